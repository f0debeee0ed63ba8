package com.example.sw_sdk.widget.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.example.sw_sdk.init.Constant;
import com.example.sw_sdk.ui.utils.ScreenUtils;

/**
 * Root of the floating meeting bar, shown in its own window. Dragging it moves the window; when
 * let go it sticks to the nearer side of the screen and tells its listener which side, so the
 * bar can fold itself there.
 */
public class AttachLayoutWindow extends LinearLayout {

    public interface AttachWindowMovingListener {
        void movingListener();

        void moveArrow(int direction);

        void moveDirection(int isLeft);

        void autoCollapse(boolean isRight);
    }

    private AttachWindowMovingListener mListener;
    private int mRootWidth;
    private int mRootHeight;
    private final int mTouchSlop;
    private float mLastRawX;
    private float mLastRawY;
    private float mDownRawX;
    private float mDownRawY;
    private boolean mDragging;

    public AttachLayoutWindow(Context context) {
        this(context, null);
    }

    public AttachLayoutWindow(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setListener(AttachWindowMovingListener listener) {
        mListener = listener;
    }

    public void setNowActivity(Activity activity) {
        setRootSize(activity);
    }

    /**
     * The area the window may move in: the whole display.
     */
    public void setRootSize(Activity activity) {
        if (activity == null) {
            return;
        }
        mRootWidth = ScreenUtils.getHasVirtualKeyWidth(activity);
        mRootHeight = ScreenUtils.getHasVirtualKeyHeight(activity);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownRawX = mLastRawX = ev.getRawX();
                mDownRawY = mLastRawY = ev.getRawY();
                mDragging = false;
                return false;
            case MotionEvent.ACTION_MOVE:
                checkDragging(ev);
                return mDragging;
            default:
                return false;
        }
    }

    /**
     * A move past the touch slop from the DOWN point makes the gesture a drag.
     */
    private void checkDragging(MotionEvent ev) {
        if (Math.abs(ev.getRawX() - mDownRawX) > mTouchSlop || Math.abs(ev.getRawY() - mDownRawY) > mTouchSlop) {
            mDragging = true;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownRawX = mLastRawX = event.getRawX();
                mDownRawY = mLastRawY = event.getRawY();
                return true;
            case MotionEvent.ACTION_MOVE:
                checkDragging(event);
                moveBy((int) (event.getRawX() - mLastRawX), (int) (event.getRawY() - mLastRawY));
                mLastRawX = event.getRawX();
                mLastRawY = event.getRawY();
                if (mListener != null) {
                    mListener.movingListener();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mDragging = false;
                    boolean isRight = goEdge();
                    if (mListener != null) {
                        mListener.moveDirection(isRight ? Constant.RIGHT_DIRECTION : Constant.LEFT_DIRECTION);
                        mListener.autoCollapse(isRight);
                    }
                }
                return true;
            default:
                return true;
        }
    }

    /**
     * Moves the window to the nearer side of the screen; true for the right side.
     */
    public boolean goEdge() {
        WindowManager.LayoutParams params = windowParams();
        if (params == null) {
            return false;
        }
        int width = getWidth();
        boolean isRight = params.x + width / 2 > rootWidth() / 2;
        params.x = isRight ? Math.max(0, rootWidth() - width) : 0;
        update(params);
        return isRight;
    }

    private void moveBy(int dx, int dy) {
        WindowManager.LayoutParams params = windowParams();
        if (params == null) {
            return;
        }
        params.x = Math.max(0, Math.min(params.x + dx, rootWidth() - getWidth()));
        params.y = Math.max(0, Math.min(params.y + dy, rootHeight() - getHeight()));
        update(params);
    }

    private int rootWidth() {
        return mRootWidth > 0 ? mRootWidth : getResources().getDisplayMetrics().widthPixels;
    }

    private int rootHeight() {
        return mRootHeight > 0 ? mRootHeight : getResources().getDisplayMetrics().heightPixels;
    }

    private WindowManager.LayoutParams windowParams() {
        ViewGroup.LayoutParams params = getLayoutParams();
        return params instanceof WindowManager.LayoutParams ? (WindowManager.LayoutParams) params : null;
    }

    private void update(WindowManager.LayoutParams params) {
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        if (wm != null && isAttachedToWindow()) {
            wm.updateViewLayout(this, params);
        }
    }
}
