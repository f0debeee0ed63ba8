/*
 * Scrolls a list inside another scrollable container and decides, per touch, whether this list or
 * its parent should handle the gesture. dispatchTouchEvent runs first on every event: it blocks
 * parent interception on down, and on move it keeps the gesture only while the list can still
 * scroll along the main drag axis. onInterceptTouchEvent then takes the move stream away from
 * child items once the finger has moved past a fixed pixel threshold. Both paths keep their own
 * start points across events in instance fields.
 */
package com.example.sw_sdk.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ViewParent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

//自定义RecyclerView：按下时禁止父控件拦截，移动时根据自身在主要移动方向上能否继续滚动决定是否允许父控件拦截；
//在onInterceptTouchEvent中，当移动距离大于固定值时拦截ACTION_MOVE事件。

public class CustomRecyclerView extends RecyclerView {

    /**
     * Fixed pixel threshold, not scaled by screen density, that a move must pass in either axis
     * before child touches are intercepted.
     */
    private int mTouchSlop = 30;
    /**
     * View-local touch-down point recorded in dispatchTouchEvent and used to pick the drag axis
     * and scroll direction.
     */
    private int startX, startY;
    /**
     * Latest raw screen coordinates seen in onInterceptTouchEvent.
     */
    private int move_x, move_y;
    /**
     * Raw screen touch-down point recorded in onInterceptTouchEvent, compared against move_x and
     * move_y.
     */
    private int downX, downY;

    public CustomRecyclerView(@NonNull Context context) {
        super(context);
    }

    public CustomRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        ViewParent parent = getParent();
        // Runs before the normal dispatch, so the parent's disallow flag is already updated when
        // the event travels on.
        operatDispatchTouchEvent(e, parent);
        return super.dispatchTouchEvent(e);

    }

    private ViewParent getViewParent(ViewParent parent) {
        return parent.getParent();
    }

    /**
     * The parent is told to leave the gesture alone on down and is released on up or cancel, so
     * the flag never outlives one gesture.
     */
    private void operatDispatchTouchEvent(MotionEvent event, ViewParent parent) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                Log.e("dispatchTouchEvent=====", "parent===" + parent);
                startX = (int) event.getX();
                startY = (int) event.getY();
                parent.requestDisallowInterceptTouchEvent(true);
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                int mLastX = (int) event.getX();
                int mLastY = (int) event.getY();
                // Ties go to the vertical branch; for example down at (100,200) and move to
                // (40,210) gives 60 against 10, so the horizontal check runs.
                if (Math.abs(mLastX - startX) > Math.abs(mLastY - startY)) {//x方向移动距离>y方向
                    // The delta is start minus current, so dragging left by 60 asks whether the
                    // list can scroll 60 toward its end; if it is already at that edge the parent
                    // may take over.
                    if (canScrollHorizontally(startX - mLastX)) {//recycler还能继续滚动
                        parent.requestDisallowInterceptTouchEvent(true);
                    } else {       //recycler不能继续滚动  parent 拦截事件
                        parent.requestDisallowInterceptTouchEvent(false);
                    }
                } else {
                    if (canScrollVertically(startY - mLastY)) {//recycler还能继续滚动
                        parent.requestDisallowInterceptTouchEvent(true);
                    } else {       //recycler不能继续滚动  parent 拦截事件
                        parent.requestDisallowInterceptTouchEvent(false);
                    }
                }
                break;
            }
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP: {
                parent.requestDisallowInterceptTouchEvent(false);
                break;
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                // Raw coordinates are used here, unlike the view-local ones in dispatchTouchEvent,
                // so this threshold measures distance on screen.
                downX = (int) ev.getRawX();
                downY = (int) ev.getRawY();
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                move_x = (int) ev.getRawX();
                move_y = (int) ev.getRawY();

                int absx = Math.abs(move_x - downX);
                int absy = Math.abs(move_y - downY);
                Log.e("onInterceptTouchEvent", "absx===" + absx +
                        ",mTouchSlop===" + mTouchSlop + ",absy===" + absy);

                // For example down at (500,800) and move to (520,835) gives 20 and 35; 35 exceeds
                // 30, so this view takes the gesture and its own onTouchEvent receives the rest.
                if (absx > mTouchSlop || absy > mTouchSlop) {
                    return true;
                }
                break;
            }
        }
        return super.onInterceptTouchEvent(ev);
    }
}
