package com.alibaba.android.dingtalkim.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

/**
 * A LinearLayout that can keep touches from its children: while interception is on, every touch
 * goes to the layout itself, so its own click and long-click handle the whole area.
 */
public class InterceptableLinearLayout extends LinearLayout {

    private boolean interceptTouchEvent;

    public InterceptableLinearLayout(Context context) {
        super(context);
    }

    public InterceptableLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InterceptableLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void interceptTouchEvent(boolean intercept) {
        this.interceptTouchEvent = intercept;
    }

    public boolean isInterceptTouchEvent() {
        return interceptTouchEvent;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return interceptTouchEvent || super.onInterceptTouchEvent(event);
    }
}
