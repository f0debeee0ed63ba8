/*
 * Widens a view's touchable area by setting a TouchDelegate on its parent, and tests whether a
 * MotionEvent lies inside a view's hit rectangle.
 */
package com.alibaba.android.dingtalkim.imtools;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewParent;

/**
 * 真正意义上的触摸工具类
 */
public class TouchUtils {

    private static final int DEFAULT_EXPAND_PX = 5;

    private TouchUtils() {
    }

    /**
     * 扩大点击区域, 使手指触摸的时候不需要准确的点中控件
     *
     * @param touchView 目标点击控件
     */
    public static void expandTouchArea(View touchView) {
        // Uses 5 px on every side.
        expandTouchArea(touchView, DEFAULT_EXPAND_PX, DEFAULT_EXPAND_PX, DEFAULT_EXPAND_PX, DEFAULT_EXPAND_PX);
    }

    /**
     * 扩大点击区域, 使手指触摸的时候不需要准确的点中控件
     *
     * @param touchView   目标点击控件
     * @param expandTopPx 向上扩大的px, 如果为0就不扩大
     * @param expandBotPx 向下扩大的px, 如果为0就不扩大
     * @param expandLefPx 向左扩大的px, 如果为0就不扩大
     * @param expandRigPx 向右扩大的px, 如果为0就不扩大
     */
    public static void expandTouchArea(final View touchView, final int expandTopPx, final int expandBotPx, final int expandLefPx, final int expandRigPx) {
        if (touchView == null) {
            return;
        }
        ViewParent parentView = touchView.getParent();
        // A TouchDelegate lives on the parent, so the view needs a View parent. A parent holds one
        // delegate, so expanding a second child of the same parent replaces the first.
        if (parentView == null || !(parentView instanceof View)) {
            return;
        }
        final View parent = (View) parentView;
        View vp = parent;
        // Posted so the hit rectangle, in the parent's coordinates, is read after pending layout.
        // The view is also re-enabled.
        vp.post(new Runnable() {
            @Override
            public void run() {
                Rect bounds = new Rect();
                touchView.setEnabled(true);
                touchView.getHitRect(bounds);
                bounds.top -= expandTopPx;
                bounds.bottom += expandBotPx;
                bounds.left -= expandLefPx;
                bounds.right += expandRigPx;
                TouchDelegate delegate = new TouchDelegate(bounds, touchView);
                parent.setTouchDelegate(delegate);
            }
        });
    }

    public static boolean isTouchInView(MotionEvent event, View view) {
        if (view != null && event != null) {
            Rect rect = new Rect();
            // getHitRect gives parent coordinates. The event's X/Y must therefore come from the
            // view's parent for the result to be correct.
            view.getHitRect(rect);
            return rect.contains((int) event.getX(), (int) event.getY());
        } else {
            return false;
        }
    }

}
