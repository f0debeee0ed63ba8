/*
 * Adds horizontal scrolling to the tab strip: the tab row sits inside a RecyclerView, and
 * selecting a tab moves an indicator under it while scrolling the RecyclerView so the chosen tab
 * ends up centered. moveTo does both at once. animateTo plays an indicator animator and a scroll
 * animator together in one AnimatorSet with the shared duration, and reports start, end and cancel
 * to the animating listener. Subclasses must assign mFramework, and a LinearLayout to mContainer,
 * before either runs.
 */
package com.alibaba.android.dingtalkui.navigate.tab;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

public abstract class AbstractScrollableTabView extends AbstractTabView {
    private static final String LOG_TAG = "AbstractScrollableTabView";

    /**
     * RecyclerView that is scrolled to center the selected tab; mContent is the view holding the
     * tab row and the indicator.
     */
    protected RecyclerView mFramework;
    protected FrameLayout mContent;

    public AbstractScrollableTabView(Context context) {
        super(context);
    }

    public AbstractScrollableTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AbstractScrollableTabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Casts mContainer, so a subclass must store a LinearLayout there or this throws
     * ClassCastException.
     */
    protected LinearLayout getContainer() {
        return (LinearLayout) mContainer;
    }

    protected View getIndicator() {
        return mIndicator;
    }

    /**
     * Scrolls relative to the current position: the animated value runs from 0 to toX and each
     * frame scrolls by the change since the last frame, so the frames sum to round(toX) minus
     * round(0). For toX = 100.7 the list moves 101 pixels in total.
     */
    private ValueAnimator createScrollAnimator(final float toX) {
        final RecyclerView framework = mFramework;
        // The ValueAnimator has no target object, so "scrollX" is only a key for reading the
        // animated value back.
        final PropertyValuesHolder translationX = PropertyValuesHolder.ofFloat("scrollX", 0, toX);
        // One-element array so the anonymous listener can update the last position; a captured
        // local must be effectively final.
        final float[] lastX = {0f};
        ValueAnimator valueAnimator = ValueAnimator.ofPropertyValuesHolder(translationX);
        valueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        valueAnimator.setDuration(mSlideDurationInMillis);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float curX = (float) animation.getAnimatedValue("scrollX");
                float offset = Math.round(curX) - Math.round(lastX[0]);
                // Both positions are rounded rather than the step itself, so rounding never adds
                // up across frames, whichever direction the list moves.
                framework.scrollBy((int) offset, 0);
                lastX[0] = curX;
            }
        });
        return valueAnimator;
    }

    /**
     * Animates the indicator's width and translation together and hands both to setIndicator each
     * frame; animateTo passes pixel widths here despite the parameter names.
     */
    private ValueAnimator createIndicatorAnimator(final float fromX, final float toX,
                                                  float fromScaleX, float toScaleX) {
        PropertyValuesHolder widthHolder = PropertyValuesHolder.ofFloat("width", fromScaleX, toScaleX);
        PropertyValuesHolder moveXHolder = PropertyValuesHolder.ofFloat("transX", fromX, toX);
        ValueAnimator valueAnimator = ValueAnimator.ofPropertyValuesHolder(widthHolder, moveXHolder);
        valueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        valueAnimator.setDuration(mSlideDurationInMillis);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float translateX = (float)animation.getAnimatedValue("transX");
                float width = (float)animation.getAnimatedValue("width");
                setIndicator(width, translateX);
            }
        });
        return valueAnimator;
    }

    /**
     * The base version applies only the translation and ignores width; it is protected so a
     * subclass can also size the indicator.
     */
    protected void setIndicator(float width, float translateX) {
        getIndicator().setTranslationX(translateX);
    }

    @Override
    protected void moveTo(int toIndex) {
        // Jumps without animation: centers the indicator under the target item, then scrolls the
        // RecyclerView so the item's center meets the RecyclerView's center.
        View toItemView = getContainer().getChildAt(toIndex);
        // 计算指示器应该的位置
        float indicatorFinalTransX = toItemView.getLeft() + toItemView.getWidth() / 2.0f
                - getIndicator().getWidth() / 2.0f;
        float indicatorFinalWidth = toItemView.getWidth();
        View selectedItem = toItemView;
        View innerFrame = selectedItem;
        int[] tmpArray2 = new int[2];// 数组元素分别代表x轴和y轴坐标值
        // Both views are measured on screen, so the offset already reflects how far the list has
        // scrolled.
        innerFrame.getLocationOnScreen(tmpArray2);
        View container = mFramework;
        int[] tmpArray3 = new int[2];
        container.getLocationOnScreen(tmpArray3);
        float centerX = tmpArray3[0] + mFramework.getWidth() / 2.0f;
        float halfWidth = innerFrame.getWidth() / 2.0f;
        // Distance from the item's center to the RecyclerView's center: item at screen x 300 with
        // width 80 and RecyclerView at screen x 0 with width 360 give 300 + 40 - 180 = 160.
        float moveX = tmpArray2[0] + halfWidth - centerX;
        setIndicator(indicatorFinalWidth, indicatorFinalTransX);
        // Adding 0.5 before the int cast, which truncates toward zero, rounds positive offsets to
        // the nearest pixel.
        moveX += 0.5f;
        mFramework.scrollBy((int) moveX, 0);
    }

    /**
     * Latest set started by animateTo, kept so the next call can cancel it first.
     */
    private AnimatorSet animatorSet;

    @Override
    protected void animateTo(int toIndex) {
        // Listener captured now, so replacing it mid-animation does not redirect this run's
        // callbacks.
        final OnTabAnimatingListener tabAnimatingListener = mOnTabAnimatingListener;
        final AnimatorSet aniSet = animatorSet;
        // Cancelling stops the old scroll animator so two sets never scroll the list at once; the
        // old set's listener then reports cancel and end.
        if (aniSet != null) {
            aniSet.cancel();
        }
        View toItemView = getContainer().getChildAt(toIndex);
        View indicator = getIndicator();
        float indicatorStartTransX = indicator.getTranslationX();
        float indicatorFinalTransX = toItemView.getLeft() + toItemView.getWidth() / 2.0f
                - indicator.getWidth() / 2.0f;
        // Visible width, counting any scale already applied to the indicator.
        float indicatorStartWidth = indicator.getWidth() * indicator.getScaleX();
        float indicatorFinalWidth = toItemView.getWidth();

        View selectedItem = toItemView;
        View innerFrame = selectedItem;
        int[] tmpArray2 = new int[2];// 数组元素分别代表x轴和y轴坐标值
        innerFrame.getLocationOnScreen(tmpArray2);
        View container = mFramework;
        int[] tmpArray3 = new int[2];
        container.getLocationOnScreen(tmpArray3);

        int containerWidth = mFramework.getWidth();
        int selectedWidth = toItemView.getWidth();

        // Same center-to-center distance as moveTo, rearranged; no 0.5 is added because the scroll
        // animator rounds each frame.
        float moveX = tmpArray2[0] - tmpArray3[0] + (selectedWidth - containerWidth) / 2.0f;

        ValueAnimator indicatorAnimator = this.createIndicatorAnimator(indicatorStartTransX, indicatorFinalTransX,
                indicatorStartWidth, indicatorFinalWidth);
        ValueAnimator scrollAnimator = this.createScrollAnimator(moveX);

        // Both animators share the duration and interpolator, so the indicator and the scroll
        // finish together.
        animatorSet = new AnimatorSet();
        animatorSet.playTogether(indicatorAnimator, scrollAnimator);
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (tabAnimatingListener != null) {
                    tabAnimatingListener.onTabAnimationStart();
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (tabAnimatingListener != null) {
                    tabAnimatingListener.onTabAnimationEnd();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                if (tabAnimatingListener != null) {
                    tabAnimatingListener.onTabAnimationCancel();
                }
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animatorSet.start();
    }
}
