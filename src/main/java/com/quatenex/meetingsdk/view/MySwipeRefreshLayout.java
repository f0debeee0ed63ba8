/*
 * SwipeRefreshLayout that lets the refresh gesture take over only after a downward drag reaches
 * the touch slop, leaving shorter or upward moves to the child.
 */
package com.quatenex.meetingsdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public class MySwipeRefreshLayout extends SwipeRefreshLayout {
    public float mInitialDownY;


    /**
     * Starts at the system's scaled touch slop; setTouchSlop can change the threshold.
     */
    public int mTouchSlop;


    public int getTouchSlop() {
        return mTouchSlop;
    }

    public void setTouchSlop(int touchSlop) {
        this.mTouchSlop = touchSlop;
    }

    public MySwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public MySwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Remember the starting Y so each MOVE measures total drag from the press.
                mInitialDownY = ev.getY();
                break;

            case MotionEvent.ACTION_MOVE:
                final float y = ev.getY();
                final float yDiff = y - mInitialDownY;
                // Example with slop 8 and a press at y=100: a move to 105 gives 5 and returns
                // false; a move to 110 gives 10 and falls through to the parent. Upward drags are
                // negative and stop here too.
                if (yDiff < mTouchSlop) {
                    return false;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
