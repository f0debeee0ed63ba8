package com.alibaba.taurus.uikit.widget.floatingview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.alibaba.taurus.uikit.widget.floatingview.listener.FloatClickListener;
import com.alibaba.taurus.uikit.widget.floatingview.listener.FloatMoveListener;

/**
 * A view that floats over its parent and can be dragged; it stays the margins away from the
 * parent's edges. A touch that moves less than the touch slop is a tap.
 */
public class FloatRootView extends FrameLayout {
    protected int marginLeft;
    protected int marginTop;
    protected int marginRight;
    protected int marginBottom;

    private FloatClickListener floatClickListener;
    private FloatMoveListener floatMoveListener;
    private final int touchSlop;
    private float downRawX;
    private float downRawY;
    private float downX;
    private float downY;
    private boolean dragging;

    public FloatRootView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setClickable(true);
    }

    public void setFloatClickListener(FloatClickListener floatClickListener) {
        this.floatClickListener = floatClickListener;
    }

    public void setFloatMoveListener(FloatMoveListener floatMoveListener) {
        this.floatMoveListener = floatMoveListener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // children get taps; a drag is taken over by this view
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            startTouch(event);
            return false;
        }
        return event.getActionMasked() == MotionEvent.ACTION_MOVE && movedBeyondSlop(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startTouch(event);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragging || movedBeyondSlop(event)) {
                    dragging = true;
                    moveTo(downX + event.getRawX() - downRawX, downY + event.getRawY() - downRawY);
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    dragging = false;
                    View parent = (View) getParent();
                    if (floatMoveListener != null && parent != null) {
                        floatMoveListener.onMoveUp(parent.getWidth() - getX() - getWidth(),
                                parent.getHeight() - getY() - getHeight());
                    }
                } else if (floatClickListener != null) {
                    floatClickListener.onClick(this);
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void startTouch(MotionEvent event) {
        downRawX = event.getRawX();
        downRawY = event.getRawY();
        downX = getX();
        downY = getY();
        dragging = false;
    }

    private boolean movedBeyondSlop(MotionEvent event) {
        return Math.abs(event.getRawX() - downRawX) > touchSlop || Math.abs(event.getRawY() - downRawY) > touchSlop;
    }

    /**
     * Places the view at x, y inside its parent, kept the margins away from the edges.
     */
    protected void moveTo(float x, float y) {
        View parent = (View) getParent();
        if (parent == null) {
            setX(x);
            setY(y);
            return;
        }
        float maxX = parent.getWidth() - getWidth() - marginRight;
        float maxY = parent.getHeight() - getHeight() - marginBottom;
        setX(Math.max(marginLeft, Math.min(x, maxX)));
        setY(Math.max(marginTop, Math.min(y, maxY)));
    }
}
