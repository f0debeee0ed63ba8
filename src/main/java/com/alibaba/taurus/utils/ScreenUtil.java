package com.alibaba.taurus.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Tells when the soft keyboard opens or closes over an activity: on each layout of the watched
 * view, the part of the window hidden below the visible frame counts as the keyboard once it
 * exceeds a quarter of the window's height.
 */
public class ScreenUtil {

    private final Activity activity;

    public ScreenUtil(Activity activity) {
        this.activity = activity;
    }

    public void addInputActionListener(View targetView, final OnInputActionListener listener) {
        final View root = activity.getWindow().getDecorView();
        targetView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            private boolean shown;

            @Override
            public void onGlobalLayout() {
                Rect visible = new Rect();
                root.getWindowVisibleDisplayFrame(visible);
                int height = root.getHeight();
                boolean show = height > 0 && height - visible.bottom > height / 4;
                if (show != shown) {
                    shown = show;
                    if (show) {
                        listener.onInputShow();
                    } else {
                        listener.onInputHide();
                    }
                }
            }
        });
    }

    public interface OnInputActionListener {
        void onInputShow();

        void onInputHide();
    }
}
