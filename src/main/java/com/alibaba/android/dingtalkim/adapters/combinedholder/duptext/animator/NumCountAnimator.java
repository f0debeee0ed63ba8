/*
 * Drives a ValueAnimator whose every cycle runs from 0 to 100 and reports progress, while each
 * repeat moves a counter from the start value toward the target and reports the new count.
 * animateTo works out the cycle length and the repeat count from the requested time and the
 * distance, registers a per-run listener that removes itself on end or cancel, and starts the
 * animation. If an update or repeat arrives while the view is detached from its window, the
 * animation is cancelled, onFinished is sent and the view reference is dropped.
 */
package com.alibaba.android.dingtalkim.adapters.combinedholder.duptext.animator;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.View;

import androidx.core.view.ViewCompat;

/**
 * Counts a number up step by step and reports the progress of each step.
 */
public final class NumCountAnimator extends ValueAnimator {

    private static final int MAX_PROGRESS = 100;
    /**
     * Set to the destination on every animateTo call, even when nothing is animated.
     */
    protected int target;
    private long total;
    private int current;
    private int minStep = 100;
    private View view;
    private Listener listener;

    public NumCountAnimator(View view) {
        this.view = view;
    }

    public long getTotal() {
        return total;
    }

    public int getCurrent() {
        return current;
    }

    public int getTarget() {
        return target;
    }

    public interface Listener {
        void onCount(int count);

        void onProgress(float percent);

        void onFinished();
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void setMinStep(int step) {
        if (minStep > 0) {
            minStep = step;
        }
    }

    /**
     * duration - delay between two count updates, never below minStep
     * <p>
     * repeat count - floor(delta / duration), the steps from [from] to [to]
     * are divided into that many parts
     */
    public void animateTo(final int from, final int to, final int delta) {
        target = to;
        // ds is the distance to count. If it or delta is not positive, the target goes straight to
        // onCount, no animation starts and onFinished is not sent.
        final int ds = to - from;
        total = to;
        if (delta <= 0 || ds <= 0) {
            if (listener != null) {
                listener.onCount(to);
            }
            return;
        }
        // Example: delta 1000 and ds 30 give a cycle of max(1000 / 30, 100) = 100 ms, so inc =
        // floor(1000 / 100) = 10 and d = 3.0 per step.
        final long dur = computeDuration(delta, ds);
        final int inc = computeRepeatCount(delta, dur);
        final double d = ds / (double) inc;
        setDuration(dur); // delay between next update
        // The first run is not a repeat, so inc repeats give inc count updates.
        setRepeatCount(inc); // repeat count
        // Matches MAX_PROGRESS, so onProgress receives 0.0 to 1.0 within each cycle.
        setIntValues(0, 100);

        current = from;
        addListener(new AnimatorListenerAdapter() {

            private int count = 0;

            @Override
            public void onAnimationRepeat(Animator animation) {
                super.onAnimationRepeat(animation);
                count++;
                updateCount();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                removeListener(this);
                notifyEnd();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                removeListener(this);
                notifyEnd();
            }

            private void updateCount() {
                if (!stopIfDetached()) {
                    return;
                }
                // In the example above, the fourth repeat gives (int)(3.0 * 4) = 12. Once count
                // reaches inc, the exact distance is used, so rounding cannot leave the counter
                // short of the target.
                int increment = inc <= count ? ds : (int) (d * count);
                current = from + increment;
                if (listener != null) {
                    listener.onCount(current);
                }
            }
        });
        addUpdateListener(new AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (!stopIfDetached()) {
                    return;
                }
                int aValue = (Integer) animation.getAnimatedValue();
                float percent = aValue / (float) MAX_PROGRESS;
                if (listener != null) {
                    listener.onProgress(percent);
                }
            }
        });
        start();
    }

    private void notifyEnd() {
        if (listener != null) {
            listener.onFinished();
        }
    }

    /**
     * Returns false only after tearing the animation down because the view left its window;
     * callers then skip their report.
     */
    private boolean stopIfDetached() {
        if (view != null && !ViewCompat.isAttachedToWindow(view) && isRunning()) {
            removeAllListeners();
            removeAllUpdateListeners();
            cancel();
            notifyEnd();
            view = null;
            return false;
        }
        return true;
    }

    private int computeDuration(int counts, int total) {
        if (total <= 0 || counts <= 0) {
            return minStep;
        }
        // Integer division, so a distance larger than counts yields 0 and minStep is used instead.
        return Math.max(counts / total, minStep);
    }

    private int computeRepeatCount(long counts, long duration) {
        if (duration <= 0 || counts <= 0) {
            return 1;
        }
        // Never below 1, so the counter always takes at least one step.
        return Math.max(1, (int) Math.floor(counts / (double) duration));
    }
}
