package com.alibaba.android.dingtalkbase.widgets.dialog;

import android.view.View;
import android.widget.PopupWindow;

/** The app's popup window. */
public class DDPopupWindow extends PopupWindow {
    public DDPopupWindow() {
        super();
    }

    public DDPopupWindow(View contentView, int width, int height) {
        super(contentView, width, height);
    }

    public DDPopupWindow(int width, int height) {
        super(width, height);
    }
}
