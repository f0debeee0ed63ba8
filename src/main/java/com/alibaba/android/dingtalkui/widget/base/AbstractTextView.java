package com.alibaba.android.dingtalkui.widget.base;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * The UI kit's base text view; the form and list widgets look their texts up as this type.
 */
public class AbstractTextView extends AppCompatTextView {

    public AbstractTextView(Context context) {
        super(context);
    }

    public AbstractTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AbstractTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
