package com.alibaba.android.dingtalkui.widget.base;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * The UI kit's base edit text; the input form views look their input up as this type.
 */
public class AbstractEditText extends AppCompatEditText {

    public AbstractEditText(Context context) {
        super(context);
    }

    public AbstractEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AbstractEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
