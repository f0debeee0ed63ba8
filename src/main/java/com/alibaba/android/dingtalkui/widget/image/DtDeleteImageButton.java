package com.alibaba.android.dingtalkui.widget.image;

import android.content.Context;
import android.util.AttributeSet;

import com.alibaba.android.dingtalkui.widget.base.AbstractImageView;

/**
 * The delete corner of a photo in a form's photo grid: the platform's clear icon.
 */
public class DtDeleteImageButton extends AbstractImageView {

    public DtDeleteImageButton(Context context) {
        super(context);
        setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
    }

    public DtDeleteImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
    }

    public DtDeleteImageButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
    }
}
