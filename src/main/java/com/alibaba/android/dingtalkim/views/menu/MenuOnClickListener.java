package com.alibaba.android.dingtalkim.views.menu;

import com.alibaba.android.dingtalkbase.tools.MenuObject;

/** Told about a tapped item of the message menu. */
public interface MenuOnClickListener {
    void onMenuClick(MenuObject menuObject);
}
