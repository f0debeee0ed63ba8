package com.alibaba.android.dingtalkui.form.privatewidget;

import android.content.Context;
import android.util.AttributeSet;

import com.alibaba.android.dingtalkui.widget.base.AbstractEditText;

/**
 * The input of a multi-line form field; it grows with its text.
 */
public class FormAdjustableEditText extends AbstractEditText {

    public FormAdjustableEditText(Context context) {
        super(context);
    }

    public FormAdjustableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FormAdjustableEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
