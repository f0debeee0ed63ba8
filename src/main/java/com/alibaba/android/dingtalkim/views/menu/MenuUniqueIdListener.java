package com.alibaba.android.dingtalkim.views.menu;

import android.view.View;

/** Names what a menu is opened on (for a chat row, its message), so a second open on it is known. */
public interface MenuUniqueIdListener {
    String getUniqueId(View anchor);
}
