/*
 * Supplies only the animation start and distance for the base builder. A left drawer (direction 1)
 * starts at margin + width; otherwise the start is screen width minus margin. The delta is the
 * negated start, so the scroll always ends at 0.
 */
package com.alibaba.android.dingtalkbase.widgets.views.drawer;

import android.content.Context;
import android.util.AttributeSet;

public class DtHorizontalDrawerContainerBuilder extends BaseDtDrawerContainerBuilder {
    public DtHorizontalDrawerContainerBuilder(Context context) {
        this(context, null);
    }

    public DtHorizontalDrawerContainerBuilder(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DtHorizontalDrawerContainerBuilder(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void countAnimationParam() {
        if (1 == mHorizontalDirection) {
            mStartX = mDrawerContentMarginLeft + mDrawerContentWidth;
            mDeltaX = -mStartX;
        } else {
            mStartX = mScreenWidth - mDrawerContentMarginLeft;
            mDeltaX = -mStartX;
        }

    }

}
