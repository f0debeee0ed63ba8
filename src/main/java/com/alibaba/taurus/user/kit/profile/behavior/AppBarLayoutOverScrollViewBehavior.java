/*
 * Stretches the view tagged "overScroll" when the user keeps pulling down on an expanded app bar,
 * then springs it back on release. onLayoutChild finds the tagged views and records rest sizes,
 * onNestedPreScroll routes qualifying scrolls to applyOverScroll, and onStopNestedScroll calls
 * releaseOverScroll. The animating flag hands all scrolling to the parent until the spring-back
 * animation ends.
 */
package com.alibaba.taurus.user.kit.profile.behavior;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.alibaba.taurus.user.kit.profile.widget.DisInterceptNestedScrollView;
import com.google.android.material.appbar.AppBarLayout;

public class AppBarLayoutOverScrollViewBehavior extends AppBarLayout.Behavior implements Animator.AnimatorListener {

    private static final String overScrollTag = "overScroll";
    private static final String toolbarTag = "toolbar";

    private Toolbar toolbar;

    /**
     * Rest bottom of the app bar, bar bottom for the current stretch, and unscaled height of the
     * tagged view, in pixels.
     */
    private int baseBottom;
    private int targetBottom;
    private int overScrollHeight;

    private float scale;
    private View overScrollView;
    /**
     * Accumulated pull distance, kept within 0..maxStretch; any positive value means the view is
     * stretched.
     */
    private float stretch;
    private boolean animating = false;
    /**
     * Chooses animated (true) or instant (false) reset on release; every onStartNestedScroll sets
     * it back to true.
     */
    private boolean animateBack;

    private static final float maxStretch = 1500;
    private final int threshold = 100;


    @Override
    public boolean onNestedPreFling(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, float velocityX, float velocityY) {
        return handleNestedPreFling(coordinatorLayout, child, target, velocityX, velocityY);
    }

    public boolean handleNestedPreFling(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, float velocityX, float velocityY) {
        if (velocityY > 100) {
            //快速 fling 时不执行回弹动画，交由父类处理
            animateBack = false;
        }

        return super.onNestedPreFling(coordinatorLayout, child, target, velocityX, velocityY);
    }

    @Override
    public boolean onLayoutChild(CoordinatorLayout parent, AppBarLayout abl, int layoutDirection) {
        boolean handled = super.onLayoutChild(parent, abl, layoutDirection);
        if (toolbar == null) {
            toolbar = parent.findViewWithTag(toolbarTag);
        }
        // Lookups repeat on each layout until the tagged view appears; rest sizes are measured
        // once, at that layout.
        if(overScrollView == null) {
            overScrollView = parent.findViewWithTag(overScrollTag);
            if (overScrollView != null) {
                initOverScroll(abl);
            }
        }
        return handled;
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout parent, AppBarLayout child, View directTargetChild, View target, int nestedScrollAxes, int type) {
        animateBack = true;
        // Scrolls from DisInterceptNestedScrollView are accepted on any axis without the parent's
        // checks.
        if (target instanceof DisInterceptNestedScrollView) {
            return true;
        }
        return super.onStartNestedScroll(parent, child, directTargetChild, target, nestedScrollAxes, type);
    }

    @Override
    public void onStopNestedScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, int type) {
        releaseOverScroll(child);
        super.onStopNestedScroll(coordinatorLayout, child, target, type);
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout parent, AppBarLayout child, View target, int dx, int dy, int[] consumed, int type) {
        // Pulling down (dy < 0) with the bar at or past its rest bottom grows the stretch; pushing
        // up (dy > 0) while still stretched shrinks it first, so the bar only collapses once the
        // view is back to normal.
        if(!animating && overScrollView != null && ((dy < 0 && child.getBottom() >= baseBottom) || (dy > 0 && child.getBottom() > baseBottom))) {
            applyOverScroll(child, target, dy);
        } else {
            super.onNestedPreScroll(parent, child, target, dx, dy, consumed, type);
        }
    }


    private void initOverScroll(AppBarLayout child) {
        child.setClipChildren(false);
        baseBottom = child.getHeight();
        overScrollHeight = overScrollView.getHeight();
    }

    private void applyOverScroll(AppBarLayout child, View target, int dy) {
        // Example: dy = -300 gives stretch 300 and scale 1.2; with overScrollHeight 400 the bottom
        // becomes baseBottom + 200 * 0.2 = baseBottom + 40, the halving being integer division.
        // The target's scroll is reset so content stays put while the header grows.
        stretch += -dy;
        stretch = Math.max(0f, Math.min(stretch, maxStretch));
        scale = Math.max(1f, 1f + stretch / maxStretch);//overscroll view scales up to at most 2x
        overScrollView.setScaleX(scale);
        overScrollView.setScaleY(scale);
        targetBottom = baseBottom + (int)(overScrollHeight / 2 * (scale - 1));
        child.setBottom(targetBottom);
        target.setScrollY(0);
    }


    private void releaseOverScroll(AppBarLayout child)  {
        // stretch is zeroed at once so the next gesture starts from nothing; the instant branch
        // clears animating immediately.
        if (animating) return;
        if (stretch > 0) {
            animating = true;
            stretch = 0f;
            if (animateBack) {
                ValueAnimator animator = ValueAnimator.ofFloat(scale, 1f).setDuration(200);
                animator.addUpdateListener(animation -> updateAnimatedOverScroll(child, animation));
                animator.addListener(this);
                animator.start();
            } else {
                overScrollView.setScaleX(1f);
                overScrollView.setScaleY(1f);
                child.setBottom(baseBottom);
                animating = false;
            }
        }
    }

    private void updateAnimatedOverScroll(AppBarLayout view, ValueAnimator animation) {
        float value = (float) animation.getAnimatedValue();
        overScrollView.setScaleX(value);
        overScrollView.setScaleY(value);
        // Bottom moves with the animated fraction from targetBottom to baseBottom, e.g. halfway
        // from baseBottom + 40 gives baseBottom + 20.
        view.setBottom((int)(targetBottom - (float) (targetBottom - baseBottom) * animation.getAnimatedFraction()));
    }

    @Override
    public void onAnimationStart(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Lets onNestedPreScroll apply overscroll again.
        animating = false;
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }

    public AppBarLayoutOverScrollViewBehavior() {
        super();
    }

    /**
     * Needed when the behavior is set through app:layout_behavior in XML.
     */
    public AppBarLayoutOverScrollViewBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
