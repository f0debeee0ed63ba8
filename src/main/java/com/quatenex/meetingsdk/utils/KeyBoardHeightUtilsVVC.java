/*
 * Estimates the soft keyboard height from changes in a view's visible window frame and reports it
 * to a listener. start registers this object as a global layout listener on mParentView, and
 * onGlobalLayout then runs on each layout pass. release unregisters it and drops the view and
 * listener, after which onGlobalLayout returns at once. The first measured height is kept as the
 * full window height, and later drops below it are taken as the keyboard height.
 */
package com.quatenex.meetingsdk.utils;

import android.content.Context;
import android.graphics.Rect;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;

import java.lang.ref.WeakReference;

public class KeyBoardHeightUtilsVVC implements ViewTreeObserver.OnGlobalLayoutListener {
    public static final String TAG = "KeyBoardHeightUtil";

    public View mParentView; // 需要测量的View
    public Rect mRect;
    public KeyBoardHeightChangeListener mKeyBoardChangeListener;//回调函数
    public int mWindowHeight = 0;      // 记录初始窗口最大高度
    public int mLastHeight;            // 记录上次布局, 窗口变化后的高度
    public boolean mSoftInputShowed; // 标示软键盘当前的展示状态
    public final ScreenDimenUtil util;
    public int mScreenHeight;
    public int mScreenStatusHeight;
    public int softKeyboardHeight;


    public KeyBoardHeightUtilsVVC(
            Context mContext,
            View mParentView,
            KeyBoardHeightChangeListener keyBoardChangeListener) {
        this.mParentView = mParentView;
        util = ScreenDimenUtil.getInstance(mContext);
        mScreenHeight = util.getScreenHeight();
        mScreenStatusHeight = util.getStatusBarHeight();
        Log.e(TAG, "---屏幕高度--->" + mScreenHeight);
        Log.e(TAG, "---状态栏高度--->" + mScreenStatusHeight);
        WeakReference<KeyBoardHeightChangeListener> mKeyBoardListener = new WeakReference<KeyBoardHeightChangeListener>(keyBoardChangeListener);
        this.mKeyBoardChangeListener = mKeyBoardListener.get();
    }


    // 获取当前软件盘状态
    public boolean isSoftInputShowed() {
        return mSoftInputShowed;
    }

    @Override
    public void onGlobalLayout() {
        mRect = new Rect();
        if (mParentView != null && mRect != null) {
            mParentView.getWindowVisibleDisplayFrame(mRect);//获取当前窗口可视区域大小到rect中
        } else {
            return;
        }
        int currentHeight = mRect.height();//获取当前可视界面高度

        // 记录窗口初始最大高度
        if (mWindowHeight == 0) {
            mWindowHeight = currentHeight;
        } else if (mWindowHeight != currentHeight) {
            // 当窗口高度变化时, 以高度差作为软键盘高度
            softKeyboardHeight = mWindowHeight - currentHeight;
        }

        //窗口只要有变化就执行
        if (mLastHeight != currentHeight) {
            mLastHeight = currentHeight;
            // mSoftInputShowed is updated only inside this branch, so with no listener it stays
            // false.
            if (null != mKeyBoardChangeListener) {
                // Example with a 2340 screen: a visible height of 1500 gives 840, so the keyboard
                // counts as shown and softKeyboardHeight keeps the baseline difference. A visible
                // height of 2200 gives 140, which also counts as shown and, being under 200,
                // replaces softKeyboardHeight.
                int mHeight = mScreenHeight - currentHeight;
                if (mHeight < 0) {
                    mHeight = 0;
                }
                mSoftInputShowed = mHeight > 100;
                // 差值较小时, 直接以该差值作为软键盘高度
                if (mHeight < 200) {
                    softKeyboardHeight = mHeight;
                }
                mKeyBoardChangeListener.onKeyBoardHeightChanged(currentHeight, softKeyboardHeight);
            }
        }
    }

    public void release() {
        if (mParentView != null) {
            mParentView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
        mParentView = null;
        mRect = null;
        mKeyBoardChangeListener = null;

        Log.e(TAG, "-------移除键盘监听--->");
    }

    public void start() {
        // 如果获取不到mParentView 那么就不需要监听问题
        if (mParentView != null) {
            mParentView.getViewTreeObserver().addOnGlobalLayoutListener(this);
            Log.e(TAG, "-------添加键盘监听--->");
        }
    }

}
