/*
 * Infers soft keyboard show and hide events from the height of an activity window's visible
 * display frame and reports them to a listener. The height is rechecked on every global layout
 * pass of the decor view. attach builds an instance and sets the listener; the layout listener
 * registered in the constructor keeps that instance referenced.
 */
package com.alibaba.dinggov.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;

public class SoftKeyboardUtils {

    public static void attach(Activity activity, OnSoftKeyBoardChangeListener listener) {
        new SoftKeyboardUtils(activity).setListener(listener);
    }

    // 阈值，键盘高度的变化至少要超过这个值才算是键盘的打开或者关闭
    private static final int KEYBOARD_HEIGHT_THRESHOLD = 200;

    /**
     * 0 means not yet measured, so the first layout pass only records the height.
     */
    private int lastHeight;
    private OnSoftKeyBoardChangeListener listener;

    private View decorView;

    public SoftKeyboardUtils(Activity activity) {
        this.decorView = activity.getWindow().getDecorView();
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(() -> checkKeyboardState());
    }

    private void checkKeyboardState() {
        Rect rect = new Rect();
        decorView.getWindowVisibleDisplayFrame(rect);
        int height = rect.height();
        System.out.println("" + height);
        if (lastHeight == 0) { // 初始化布局后，第一次执行的时候需要给 lastHeight 赋一下初值
            lastHeight = height;
            return;
        }

        if (lastHeight == height) { // 高度未改变，不处理
            return;
        }
        // Changes of 200 px or less fire nothing and leave lastHeight unchanged, so small steps
        // add up. From 1800, a pass at 1700 is ignored, then a pass at 1500 gives
        // onKeyBoardShown(300, 1500).
        if ((lastHeight - height) > KEYBOARD_HEIGHT_THRESHOLD) { // 本次高度与上次相比，变小了，说明键盘弹出了
            if (listener != null) {
                listener.onKeyBoardShown(lastHeight - height, height);
            }
            lastHeight = height;
        } else if ((height - lastHeight) > KEYBOARD_HEIGHT_THRESHOLD) { // 本次高度与上次相比，变大了，说明键盘隐藏了
            if (listener != null) {
                listener.onKeyBoardHidden(height - lastHeight, height);
            }
            lastHeight = height;
        }
    }

    private void setListener(OnSoftKeyBoardChangeListener listener) {
        this.listener = listener;
    }

    public interface OnSoftKeyBoardChangeListener {
        /**
         * deltaHeight is always above 200, the shrink or growth in pixels; visibleHeight is the
         * new frame height.
         */
        void onKeyBoardShown(int deltaHeight, int visibleHeight);

        void onKeyBoardHidden(int deltaHeight, int visibleHeight);
    }
}
