package com.alibaba.android.dingtalkim.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/** The row of menu buttons under a chat's input (a service account's menus), laid out side by side. */
public class MenuInputView extends LinearLayout {

    public MenuInputView(Context context) {
        this(context, null);
    }

    public MenuInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }
}
