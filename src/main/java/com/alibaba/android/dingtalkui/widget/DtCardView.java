package com.alibaba.android.dingtalkui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The frame of a chat card (file, location, card messages). Its rounding and background are set by
 * the message view that holds it.
 */
public class DtCardView extends FrameLayout {

    public DtCardView(Context context) {
        super(context);
    }

    public DtCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DtCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
