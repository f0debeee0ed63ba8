package com.taobao.android.dinamicx.videoc.utils;

import android.graphics.Rect;
import android.view.View;

/**
 * View checks of the video control.
 */
public final class ViewUtils {

    private ViewUtils() {
    }

    /**
     * True when the view is shown and at least ratio (0..1) of its area is on screen.
     */
    public static boolean isVisible(View view, float ratio) {
        if (view == null || !view.isShown() || view.getWidth() <= 0 || view.getHeight() <= 0) {
            return false;
        }
        Rect rect = new Rect();
        if (!view.getGlobalVisibleRect(rect)) {
            return false;
        }
        float area = (float) view.getWidth() * view.getHeight();
        return rect.width() * (float) rect.height() >= area * ratio;
    }
}
