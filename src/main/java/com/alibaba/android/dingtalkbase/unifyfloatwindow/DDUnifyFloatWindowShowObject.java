/*
 * Describes one float window to be shown: its window and content views, WindowManager layout
 * params, the heights and Y position that the animator manager reads and writes, its current
 * level, and an optional ShowDelegate. The delegate answers three questions: whether another
 * object may replace this one, whether this one may be dismissed, and whether it should really be
 * shown. It also receives show and hide notices. With no delegate the answers are false, true and
 * true, and notices are dropped. setLevel turns each level change into one of the
 * UnifyFloatWindowAnimatorManager ANIMATOR_TYPE constants, which getAnimatorType returns later.
 */
package com.alibaba.android.dingtalkbase.unifyfloatwindow;

import android.view.View;
import android.view.WindowManager;

public class DDUnifyFloatWindowShowObject {
    /**
     * An object whose type is set to null is refused by every other object's canReplaceWith.
     */
    private SHOW_TYPE mShowType = SHOW_TYPE.COMMON;
    private ShowDelegate mDelegate;

    /**
     * Root view passed with mLayoutParams to WindowManager.updateViewLayout when the animator
     * manager moves the window.
     */
    private View mWindowView;

    /**
     * The view that the animator manager scales and translates along Y.
     */
    private View mContentView;
    // 非通用型
    private Object mExtra;
    private String mTag;
    /**
     * Its y field is rewritten on each frame of a window move.
     */
    private WindowManager.LayoutParams mLayoutParams;
    // windowView 原高度
    private int mOriginHeight;
    // windowView 当前位置
    private int mCurrentWindowYPosition;

    private float mWindowHeight;
    /**
     * The scale animators divide this by mOriginHeight for the target scaleY and subtract
     * mOriginHeight from it to get heightDiff.
     */
    private float mFirstLevelHeight;

    /**
     * Starting at UNKNOWON lets the first change to LARGE map to ANIMATOR_TYPE_INIT.
     */
    private UnifyFloatWindowLevel mLevel = UnifyFloatWindowLevel.UNKNOWON;

    private int mAnimatorType = UnifyFloatWindowAnimatorManager.ANIMATOR_TYPE_NONE;

    public enum SHOW_TYPE {
        COMMON,
        CALENDAR,
        DING,
        TASK,
        CHECK_IN
    }

    public abstract static class ShowDelegate {
        public abstract void onShow();
        public abstract void onHide();
        /**
         * Reached from canReplaceWith below when the incoming object has a show type.
         */
        public abstract boolean canReplaceWith(DDUnifyFloatWindowShowObject object);
        public boolean canDismiss() {
            return true;
        }

        /** Checked right before showing: false drops the window without showing it. */
        public boolean shouldRealShow() {
            return true;
        }
    }

    public View getWindowView() {
        return mWindowView;
    }

    public void setWindowView(View mWindowView) {
        this.mWindowView = mWindowView;
    }

    public View getContentView() {
        return mContentView;
    }

    public void setContentView(View mContentView) {
        this.mContentView = mContentView;
    }

    public WindowManager.LayoutParams getLayoutParams() {
        return mLayoutParams;
    }

    public void setLayoutParams(WindowManager.LayoutParams params) {
        mLayoutParams = params;
    }

    protected int getOriginHeight() {
        return mOriginHeight;
    }

    protected void setOriginHeight(int mOriginHeight) {
        this.mOriginHeight = mOriginHeight;
    }

    protected int getCurrentWindowYPosition() {
        return mCurrentWindowYPosition;
    }

    protected void setCurrentWindowYPosition(int mCurrentWindowYPosition) {
        this.mCurrentWindowYPosition = mCurrentWindowYPosition;
    }

    protected float getWindowHeight() {
        return mWindowHeight;
    }

    protected void setWindowHeight(float mWindowHeight) {
        this.mWindowHeight = mWindowHeight;
    }

    protected float getFirstLevelHeight() {
        return mFirstLevelHeight;
    }

    protected void setFirstLevelHeight(float mFirstLevelHeight) {
        this.mFirstLevelHeight = mFirstLevelHeight;
    }

    public SHOW_TYPE getShowType() {
        return mShowType;
    }

    public Object getExtra() {
        return mExtra;
    }

    public String getTag() {
        return mTag;
    }

    public void setShowType(SHOW_TYPE showType) {
        this.mShowType = showType;
    }

    public void setDelegate(ShowDelegate delegate) {
        this.mDelegate = delegate;
    }

    public void setExtra(Object extra) {
        this.mExtra = extra;
    }

    public void setTag(String mTag) {
        this.mTag = mTag;
    }

    /**
     * 获取当前展示的window的层级
     */
    protected UnifyFloatWindowLevel getLevel() {
        return mLevel;
    }

    /**
     * Picks the animator type from the old and new level before storing the new one. Setting the
     * same level returns early and keeps the previous type. UNKNOWON to LARGE gives INIT, and any
     * other move to LARGE gives LARGE. Otherwise, a level declared later in UnifyFloatWindowLevel
     * than the current one gives PROMOTE and an earlier one gives DEMOTE.
     */
    protected void setLevel(UnifyFloatWindowLevel level) {
        if (mLevel == level) return;
        if (mLevel == UnifyFloatWindowLevel.UNKNOWON && level == UnifyFloatWindowLevel.LARGE) {
            mAnimatorType = UnifyFloatWindowAnimatorManager.ANIMATOR_TYPE_INIT;
        } else if (level == UnifyFloatWindowLevel.LARGE) {
            mAnimatorType = UnifyFloatWindowAnimatorManager.ANIMATOR_TYPE_LARGE;
        } else if (mLevel.ordinal() < level.ordinal()) {
            mAnimatorType = UnifyFloatWindowAnimatorManager.ANIMATOR_TYPE_PROMOTE;
        } else if (mLevel.ordinal() > level.ordinal()) {
            mAnimatorType = UnifyFloatWindowAnimatorManager.ANIMATOR_TYPE_DEMOTE;
        }
        this.mLevel = level;
    }

    protected int getAnimatorType() {
        return mAnimatorType;
    }

    /**
     * Any later real change through setLevel overwrites this value, since two distinct levels
     * always match one branch there.
     */
    protected void setAnimatorType(int animatorType) {
        this.mAnimatorType = animatorType;
    }

    /**
     * A null object, or one with a null show type, is refused before the delegate is asked.
     * Without a delegate the answer is false.
     */
    public boolean canReplaceWith(DDUnifyFloatWindowShowObject object) {
        if (object == null || object.getShowType() == null) {
            return false;
        }

        if (mDelegate != null) {
            return mDelegate.canReplaceWith(object);
        }
        return false;
    }

    public boolean canDismiss() {
        if (mDelegate != null) {
            return mDelegate.canDismiss();
        }
        return true;
    }

    public boolean shouldRealShow() {
        return mDelegate == null || mDelegate.shouldRealShow();
    }

    public void notifyShow() {
        if (mDelegate != null) {
            mDelegate.onShow();
        }
    }

    public void notifyHide() {
        if (mDelegate != null) {
            mDelegate.onHide();
        }
    }

    @Override
    public String toString() {
        // Lists show type, tag, geometry, level and animator type only; views, layout params,
        // extra, window height and delegate are left out.
        return "DDUnifyFloatWindowShowObject{" +
                ", mShowType=" + mShowType +
                ", mTag='" + mTag + '\'' +
                ", mOriginHeight=" + mOriginHeight +
                ", mCurrentWindowYPosition=" + mCurrentWindowYPosition +
                ", mFirstLevelHeight=" + mFirstLevelHeight +
                ", mLevel=" + mLevel +
                ", mAnimatorType=" + mAnimatorType +
                '}';
    }
}
