package com.alibaba.android.dingtalkui.form.privatewidget;

import android.content.Context;
import android.util.AttributeSet;

import com.alibaba.android.dingtalkui.widget.base.AbstractTextView;

/**
 * The label of a form field, which the input form views scale and recolour.
 */
public class FormLabelTextView extends AbstractTextView {

    public FormLabelTextView(Context context) {
        super(context);
    }

    public FormLabelTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FormLabelTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
