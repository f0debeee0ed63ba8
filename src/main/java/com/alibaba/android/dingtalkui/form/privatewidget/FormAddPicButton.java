package com.alibaba.android.dingtalkui.form.privatewidget;

import android.content.Context;
import android.util.AttributeSet;

import com.alibaba.android.dingtalkui.widget.base.AbstractImageView;

/**
 * The add-picture button of a photo form field: the platform's plus icon.
 */
public class FormAddPicButton extends AbstractImageView {

    public FormAddPicButton(Context context) {
        super(context);
        setImageResource(android.R.drawable.ic_input_add);
    }

    public FormAddPicButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setImageResource(android.R.drawable.ic_input_add);
    }

    public FormAddPicButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setImageResource(android.R.drawable.ic_input_add);
    }
}
