package com.alibaba.android.dingtalkui.form;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.alibaba.android.dingtalkui.widget.base.AbstractImageView;
import com.alibaba.android.dingtalkui.widget.base.AbstractTextView;

/**
 * Base of the form fields: it inflates the subclass's layout into itself, then findViews picks up
 * the label and the must-fill indicator (subclasses add their own views), all before the
 * subclass's constructor body runs.
 */
public abstract class AbstractFormView extends LinearLayout {

    protected AbstractTextView mLabel;
    protected AbstractImageView mMustFillIndicator;

    public AbstractFormView(Context context) {
        this(context, null);
    }

    public AbstractFormView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AbstractFormView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(getLayoutId(), this, true);
        findViews();
    }

    public abstract int getLayoutId();

    public abstract AbstractTextView getLabelViewInParent();

    public abstract AbstractImageView getMustFillIndicatorViewInParent();

    public void findViews() {
        mLabel = getLabelViewInParent();
        mMustFillIndicator = getMustFillIndicatorViewInParent();
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        if (mLabel != null) {
            mLabel.setEnabled(enabled);
        }
    }
}
