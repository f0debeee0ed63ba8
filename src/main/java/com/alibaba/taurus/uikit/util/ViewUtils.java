package com.alibaba.taurus.uikit.util;

import android.graphics.Rect;
import android.view.TouchDelegate;
import android.view.View;

/** View helpers of the UI kit. */
public final class ViewUtils {

    private ViewUtils() {
    }

    /** Widens the view's touch area by dp on every side; see {@link #expandTouchArea(View, int, int, int, int)}. */
    public static void expandTouchArea(View view, int dp) {
        expandTouchArea(view, dp, dp, dp, dp);
    }

    /**
     * Widens the view's touch area by the given dp on each side, through a TouchDelegate on its
     * parent, set once the view is laid out. A parent holds one delegate, so the last view
     * expanded in a parent wins.
     */
    public static void expandTouchArea(final View view, final int left, final int top, final int right, final int bottom) {
        if (view == null || !(view.getParent() instanceof View)) {
            return;
        }
        final View parent = (View) view.getParent();
        parent.post(() -> {
            float density = view.getResources().getDisplayMetrics().density;
            Rect bounds = new Rect();
            view.getHitRect(bounds);
            bounds.left -= Math.round(left * density);
            bounds.top -= Math.round(top * density);
            bounds.right += Math.round(right * density);
            bounds.bottom += Math.round(bottom * density);
            parent.setTouchDelegate(new TouchDelegate(bounds, view));
        });
    }
}
