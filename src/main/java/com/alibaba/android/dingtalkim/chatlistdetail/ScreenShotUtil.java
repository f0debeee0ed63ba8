package com.alibaba.android.dingtalkim.chatlistdetail;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewParent;

/**
 * Geometry for covering parts of a chat row in a screenshot.
 */
public class ScreenShotUtil {

    private ScreenShotUtil() {
    }

    /**
     * The rect that view takes inside root, in root's coordinates. A view that does not sit under
     * root (or either being null) gives an empty rect.
     */
    public static Rect getViewRect(View root, View view) {
        Rect rect = new Rect();
        if (root == null || view == null) {
            return rect;
        }
        int left = 0;
        int top = 0;
        View current = view;
        while (current != root) {
            left += current.getLeft();
            top += current.getTop();
            ViewParent parent = current.getParent();
            if (!(parent instanceof View)) {
                return rect;
            }
            current = (View) parent;
            if (current != root) {
                // A scrolled parent shifts what it holds.
                left -= current.getScrollX();
                top -= current.getScrollY();
            }
        }
        rect.set(left, top, left + view.getWidth(), top + view.getHeight());
        return rect;
    }
}
