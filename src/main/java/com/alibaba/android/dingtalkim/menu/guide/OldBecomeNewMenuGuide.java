/*
 * Runs a guide animation on two views: firstView slides up by its own height while secondView
 * slides up from below into place, over ANIMATION_DURATION. start posts the first cycle to the
 * main looper; when a cycle ends, the listener schedules the next one after START_DELAY for as
 * long as started holds. stop raises cycleToken so pending runnables do nothing, cancels the set,
 * removes the listener, resets secondView and hides firstView.
 */
package com.alibaba.android.dingtalkim.menu.guide;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

import com.alibaba.android.dingtalkbase.utils.MainLooperHandler;

/**
 * 引导气泡动画实现，动画结束后延时重复播放.
 */

public class OldBecomeNewMenuGuide implements IMenuGuide {

    private View firstView;
    private View secondView;
    /**
     * Guards against a second start and tells the end listener whether to schedule another cycle.
     */
    private boolean started;
    /**
     * Changed by stop so that runnables posted before it do nothing.
     */
    private int cycleToken;
    private static final int ANIMATION_DURATION = 1000;
    private static final int START_DELAY = 1000;

    public OldBecomeNewMenuGuide(View firstView, View secondView) {
        this.firstView = firstView;
        this.secondView = secondView;

        // One AnimatorSet is reused for every cycle, with the listener added once here.
        animatorSet = new AnimatorSet();
        animatorSet.addListener(animatorListener);
    }

    @Override
    public void start() {
        if (started) {
            return;
        }
        started = true;
        // If stop runs before this runnable executes, the token differs and nothing is animated.
        final int token = cycleToken;
        MainLooperHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if (token == cycleToken) {
                    // A delay of 0 animates at once, on this main-thread runnable.
                    runAfterDelay(0);
                }
            }
        });
    }

    private void runAfterDelay(int delay) {
        if (delay <= 0) {
            animateViews();
        } else {
            // The same token check protects the delayed repeat against a stop in between.
            final int token = cycleToken;
            MainLooperHandler.getInstance().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (token == cycleToken) {
                        animateViews();
                    }
                }
            }, delay);
        }
    }

    /**
     * 执行动画
     */
    private void animateViews() {
        // Heights are read fresh each cycle, so the views must already be measured; zero heights
        // mean no movement. For example, height1 40 and height2 100 move firstView to -40 and
        // start secondView at 100 + 20 = 120; height1 is divided as an integer, so 41 also gives
        // 20.
        int height2 = secondView.getMeasuredHeight();
        int height1 = firstView.getMeasuredHeight();
        float translateY1 = -height1;
        float offsetY = height2 + (height1 / 2);
        // Placed before the animators start so secondView begins below its resting spot.
        secondView.setTranslationY(offsetY);
        ObjectAnimator animator1 =
                ObjectAnimator.ofFloat(firstView, "translationY", translateY1);
        ObjectAnimator animator2 =
                ObjectAnimator.ofFloat(secondView, "translationY", offsetY, 0);
        // play().with() runs both animators together under the shared duration.
        animatorSet.play(animator1).with(animator2);
        animatorSet.setDuration(ANIMATION_DURATION);
        animatorSet.start();
    }

    @Override
    public void stop() {
        started = false;
        // Invalidates every runnable posted under the old token.
        cycleToken++;
        // started is cleared before cancel, so the onAnimationEnd raised by cancelling does not
        // schedule another cycle.
        animatorSet.cancel();
        animatorSet.removeListener(animatorListener);
        secondView.setTranslationY(0);
        // firstView stays hidden; start does not make it visible again.
        firstView.setVisibility(View.GONE);
    }

    private final AnimatorSet animatorSet;

    private AnimatorListenerAdapter animatorListener
            = new AnimatorListenerAdapter() {
        @Override
        public void onAnimationEnd(Animator animator) {
            super.onAnimationEnd(animator);
            // Looping stops once stop has cleared started.
            if (started) {
                runAfterDelay(START_DELAY);
            }
        }
    };

}
