package com.alibaba.android.dingtalkui.form.privatewidget;

import android.content.Context;
import android.util.AttributeSet;

import android.graphics.Color;

import com.alibaba.android.dingtalkui.widget.base.AbstractTextView;

/**
 * The alert line under a form field, shown in red when a check fails.
 */
public class FormAlertTextView extends AbstractTextView {

    public FormAlertTextView(Context context) {
        super(context);
        setTextColor(Color.RED);
    }

    public FormAlertTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTextColor(Color.RED);
    }

    public FormAlertTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setTextColor(Color.RED);
    }
}
