package com.alibaba.android.dingtalkbase.widgets.views.emoji;

/** Told which text context menu item (cut, copy or paste) the user picked, before it runs. */
public interface OnTextContextMenuClickListener {
    enum Menu {
        CUT, COPY, PASTE
    }

    void onMenuClick(Menu menu);
}
