package com.alibaba.android.dingtalkbase.widgets.views;

import android.content.Context;
import android.widget.TextView;

/** A TextView that rich text can measure off screen: its onMeasure is open to callers. */
public class DDMeasureTextView extends TextView {

    public DDMeasureTextView(Context context) {
        super(context);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
