/*
 * Centers a 24dp light-gray LoadingView in a row that is always measured 48dp tall. The row's
 * width follows the parent's spec unchanged. The spinner is started when the row attaches to a
 * window and stopped when it detaches.
 */
package com.alibaba.taurus.user.kit.widget.stickyview.loading;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.alibaba.dinggov.util.AndroidUtil;

public class LoadingItemView extends FrameLayout {

    private LoadingView loadingView;

    public LoadingItemView(Context context) {
        this(context, null);
    }

    public LoadingItemView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // The size is converted to pixels here because LoadingView treats its size argument as
        // pixels.
        loadingView = new LoadingView(context, AndroidUtil.dpToPx(context, 24f), Color.LTGRAY);
        LayoutParams layoutParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        addView(loadingView, layoutParams);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Only the height is replaced; the width spec passes through, so the row fills whatever
        // width the list gives it.
        int defaultHeightMeasureSpec = MeasureSpec.makeMeasureSpec(AndroidUtil.dpToPx(getContext(), 48f), MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, defaultHeightMeasureSpec);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // LoadingView also starts itself on its own attach; a second start does nothing, because
        // start only builds an animator when there is none and restarts one only when it is not
        // started.
        loadingView.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        loadingView.stop();
    }

}
