package com.alibaba.android.dingtalkim.views.menu;

import com.alibaba.android.dingtalkbase.tools.MenuObject;

/** Sees a tapped menu item before its handler does. */
public interface MenuOnPreClickListener {
    /** True when the tap is handled here, so that the item's handler does not run. */
    boolean onPreClick(MenuObject menuObject);
}
