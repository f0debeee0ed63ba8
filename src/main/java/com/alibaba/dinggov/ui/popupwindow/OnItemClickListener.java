package com.alibaba.dinggov.ui.popupwindow;

import android.view.View;
import android.widget.PopupWindow;

/** Click on an item of a bubble window: its view, content key, position, and the window. */
public interface OnItemClickListener {
    void onClick(View view, String content, int position, PopupWindow popupWindow);
}
