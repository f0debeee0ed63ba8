package com.example.sw_sdk.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.RelativeLayout;

/**
 * A button of the floating meeting bar. A tap (finger lifted where it went down) is reported to
 * its listener; a drag is left to the bar around it, which moves the window.
 */
public class TouchControlButton extends RelativeLayout {

    public interface TouchListener {
        void singleUpCallBack();
    }

    private TouchListener mListener;
    private final int mTouchSlop;
    private float mDownX;
    private float mDownY;

    public TouchControlButton(Context context) {
        this(context, null);
    }

    public TouchControlButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setListener(TouchListener listener) {
        mListener = listener;
    }

    /**
     * Acts as if the button had been tapped.
     */
    public void callClick() {
        if (mListener != null) {
            mListener.singleUpCallBack();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getRawX();
                mDownY = event.getRawY();
                return true;
            case MotionEvent.ACTION_UP:
                if (Math.abs(event.getRawX() - mDownX) <= mTouchSlop && Math.abs(event.getRawY() - mDownY) <= mTouchSlop) {
                    callClick();
                }
                return true;
            default:
                return true;
        }
    }
}
