/*
 * Abstract base for image form rows; it adds nothing to AbstractFormView and forwards each of the
 * three standard view constructors to it unchanged.
 */
package com.alibaba.android.dingtalkui.form.image;

import android.content.Context;
import android.util.AttributeSet;

import com.alibaba.android.dingtalkui.form.AbstractFormView;

public abstract class AbstractImageFormView extends AbstractFormView {
    public AbstractImageFormView(Context context) {
        super(context);
    }

    public AbstractImageFormView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AbstractImageFormView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
