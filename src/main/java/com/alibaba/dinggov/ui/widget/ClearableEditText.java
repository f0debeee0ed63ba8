package com.alibaba.dinggov.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The kit's edit text with a clear icon, under the name the kit's screens and layouts use; the
 * behaviour is the base library's ClearableEditText.
 */
public class ClearableEditText extends com.alibaba.android.dingtalkbase.widgets.views.ClearableEditText {

    public ClearableEditText(Context context) {
        super(context);
    }

    public ClearableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ClearableEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
