/*
 * Detects the soft keyboard appearing and disappearing by watching how the height of the window's
 * visible area changes on each global layout pass of the Activity's decor view. The first pass
 * records a baseline, and the listener is called only when the height moves by more than the
 * threshold.
 */
package com.alibaba.taurus.account.kit.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;

public class SoftKeyBoardListener {

    /**
     * This is a pixel difference. Changes of 200 or less are treated as ordinary layout changes,
     * not keyboard events.
     */
    private static final int KEYBOARD_HEIGHT_THRESHOLD = 200;

    private View decorView;

    // 纪录根视图可见高度
    private int lastHeight;

    private OnSoftKeyBoardChangeListener changeListener;

    public interface OnSoftKeyBoardChangeListener {

        void onKeyboardShown(int height, int curHeight);

        void onKeyboardHidden(int height, int curHeight);
    }

    public SoftKeyBoardListener(Activity activity) {
        decorView = activity.getWindow().getDecorView();
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(() -> onLayoutChanged());
    }

    private void onLayoutChanged() {
        //一、获取View可见区域的高度
        Rect r = new Rect();
        decorView.getWindowVisibleDisplayFrame(r);

        int currentHeight = r.height();
        System.out.println(currentHeight + "");
        //二、没有纪录时认为是初始状态,纪录高度直接返回
        if (lastHeight == 0) {
            lastHeight = currentHeight;
            return;
        }
        //三、高度没有变化
        if (lastHeight == currentHeight) {
            return;
        }

        //四、键盘弹出
        if (lastHeight - currentHeight > KEYBOARD_HEIGHT_THRESHOLD) {
                    if (changeListener != null) {
                        changeListener.onKeyboardShown(lastHeight - currentHeight, currentHeight);
                    }
                    lastHeight = currentHeight;
        }

        //五、键盘隐藏
        if (currentHeight - lastHeight > KEYBOARD_HEIGHT_THRESHOLD) {
                    if (changeListener != null) {
                        changeListener.onKeyboardHidden(currentHeight - lastHeight, currentHeight);
                    }
                    lastHeight = currentHeight;
        }

    }

    private void setChangeListener(OnSoftKeyBoardChangeListener listener) {
        changeListener = listener;
    }

    /**
     * The created instance is not returned. It stays alive through the layout listener registered
     * on the decor view's tree observer.
     */
    public static void attach(Activity activity, OnSoftKeyBoardChangeListener listener) {
        new SoftKeyBoardListener(activity).setChangeListener(listener);
    }

}
