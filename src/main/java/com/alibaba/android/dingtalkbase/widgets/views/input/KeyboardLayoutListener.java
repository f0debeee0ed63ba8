/*
 * Detects the soft keyboard from global layout passes by comparing the root view height with the
 * bottom of the visible display frame, minus the stable bottom inset on API 23 and later. A gap
 * above 300 px counts as shown, and a gap of exactly 0 after a non-zero one counts as hidden. The
 * callback gets show, hide and height-change events, and each new height is saved under
 * "pref_keyboard_height".
 */
package com.alibaba.android.dingtalkbase.widgets.views.input;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;

import com.alibaba.android.dingtalkbase.R;
import com.alibaba.android.dingtalkbase.utils.PreferenceUtils;

public class KeyboardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public interface Callback {
        void onKeyboardHeightChange(int height);

        void onKeyboardShow();

        void onKeyboardHide();
    }

    private Activity activity;
    private int keyboardHeight;
    /**
     * Raw gap from the previous pass, used to detect transitions. It is stored even for gaps
     * between 1 and 300.
     */
    private int previousKeyboardHeight;

    private Callback callback;
    private boolean keyboardShowing = false;

    private int defaultKeyboardHeight;

    public KeyboardLayoutListener(Activity activity, Callback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    public boolean isKeyboardShowing() {
        return keyboardShowing;
    }

    @Override
    public void onGlobalLayout() {
        if (activity == null || activity.getWindow() == null || activity.getWindow().getDecorView() == null || activity.getWindow().getDecorView().getRootView() == null) {
            return;
        }

        Rect r = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(r);

        View view = activity.getWindow().getDecorView().getRootView();
        int totalHeight = view.getHeight();
        int stableInsetsBottom = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (view.getRootWindowInsets() != null) {
                stableInsetsBottom = view.getRootWindowInsets().getStableInsetBottom();
            }
        }

        // Example: root height 2340, visible bottom 1500, stable inset 126 gives 714, which is
        // treated as a shown keyboard.
        int heightDiff = totalHeight - r.bottom - stableInsetsBottom;

        // 软键盘显示
        if (heightDiff > 300) {
            updateKeyboardHeight(heightDiff);
            // Show fires only when coming from a gap of 0. A gap that grows from, say, 100 reports
            // a height but no show.
            if (previousKeyboardHeight == 0) {
                if (callback != null) {
                    callback.onKeyboardShow();
                    // keyboardShowing changes only when a callback is set.
                    keyboardShowing = true;
                }
            }
        }
        // 软键盘隐藏
        if (heightDiff == 0 && previousKeyboardHeight != 0) {
            if (callback != null) {
                callback.onKeyboardHide();
                keyboardShowing = false;
            }
        }
        previousKeyboardHeight = heightDiff;
    }

    /**
     * Clamps the height up to the keyboard_height dimension, read once and cached. It notifies and
     * persists only when the clamped value differs from the last one.
     */
    private void updateKeyboardHeight(int height) {
        if (defaultKeyboardHeight == 0) {
            defaultKeyboardHeight = activity.getResources().getDimensionPixelSize(R.dimen.keyboard_height);
        }
        if (height < defaultKeyboardHeight) {
            height = defaultKeyboardHeight;
        }

        // 高度未变
        if (this.keyboardHeight == height) {
            return;
        }

        // 软键盘高度变化
        this.keyboardHeight = height;
        if (callback != null) {
            callback.onKeyboardHeightChange(this.keyboardHeight);
        }
        PreferenceUtils.putInt(activity, "pref_keyboard_height", this.keyboardHeight);
    }

}
