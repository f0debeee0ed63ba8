package com.example.sw_sdk.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView of the video grid that also reports a single tap and a double tap anywhere on it,
 * while scrolling and the items' own clicks keep working.
 */
public class RecyclerViewHasDoubleClick extends RecyclerView {

    public interface onDoubleClickListener {
        void onOneClick();

        void onDoubleClick();
    }

    private onDoubleClickListener mOnDoubleClickListener;
    private final GestureDetector mGestureDetector;

    public RecyclerViewHasDoubleClick(Context context) {
        this(context, null);
    }

    public RecyclerViewHasDoubleClick(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecyclerViewHasDoubleClick(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (mOnDoubleClickListener != null) {
                    mOnDoubleClickListener.onOneClick();
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (mOnDoubleClickListener != null) {
                    mOnDoubleClickListener.onDoubleClick();
                }
                return true;
            }
        });
    }

    public void setOnDoubleClickListener(onDoubleClickListener listener) {
        mOnDoubleClickListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (mOnDoubleClickListener != null) {
            mGestureDetector.onTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }
}
