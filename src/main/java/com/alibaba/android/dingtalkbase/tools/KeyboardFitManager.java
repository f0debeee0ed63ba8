/*
 * Shifts a view up when the soft keyboard would cover an anchor view, and back when it closes, by
 * comparing the root view's height with the visible window frame on every global layout.
 * lastKeyboardHeight carries state between callbacks so the shift happens once per opening;
 * unregister() removes the listener.
 */
package com.alibaba.android.dingtalkbase.tools;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * 适配输入法弹出和收起时的 View 移动逻辑；需要做浮空处理的界面使用
 *
 */
public class KeyboardFitManager implements ViewTreeObserver.OnGlobalLayoutListener {

    // 上次记录的虚拟键盘高度
    private int lastKeyboardHeight = 0;

    // 监听的根布局，布局变化的监听在该布局上
    private View rootView;

    // 软键盘遮挡界面时上移界面内容高度的参照布局，弹出软键盘后图像内容最底线不能被键盘遮挡；参照布局为图像内容最底线所属布局
    private View anchorView;

    // 上移的布局
    private View moveView;

    /**
     * With any null argument the fields stay null, no listener is added and onGlobalLayout does
     * nothing.
     */
    public KeyboardFitManager(View rootView, View anchorView, View moveView) {
        if (rootView == null || anchorView == null || moveView == null) {
            return;
        }

        this.rootView = rootView;
        this.anchorView = anchorView;
        this.moveView = moveView;

        rootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    public void unregister() {
        if (rootView != null) {
            rootView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        }
    }

    @Override
    public void onGlobalLayout() {
        if (rootView == null || anchorView == null || moveView == null) {
            return;
        }

        Rect rect = new Rect();

        // 获取可见区域
        rootView.getWindowVisibleDisplayFrame(rect);
        int screenHeight = rootView.getHeight();
        // Example: root height 2000 and visible bottom 1200 give 800; if the anchor ends 200 px
        // above the root's bottom, 800 > 200 and moveView shifts by 200 - 800 = -600.
        int nowKeyboardHeight = screenHeight - rect.bottom;

        // Heights from 1 to 300 count as neither open nor closed, leaving translation and
        // lastKeyboardHeight unchanged.
        if (nowKeyboardHeight > 300) {
            //显示软键盘
            if (lastKeyboardHeight == 0 && nowKeyboardHeight > (rootView.getBottom() - anchorView.getBottom())) {
                // 第一个判定条件避免重复的软键盘弹出事件重复对界面进行上移
                // 第二个判断条件是判断键盘遮挡内容再做处理
                moveView.setTranslationY((rootView.getBottom() - anchorView.getBottom()) - nowKeyboardHeight);
            }
            lastKeyboardHeight = nowKeyboardHeight;
        }
        if (nowKeyboardHeight == 0) {
            //隐藏软键盘
            if (lastKeyboardHeight != 0) {
                moveView.setTranslationY(0);
            }
            lastKeyboardHeight = nowKeyboardHeight;
        }
    }

}
