/*
 * Small static helpers for Android views: a process-wide rapid-click check, short press and
 * click-disable effects timed on the main looper, margin changes and a top-margin animation, a
 * press darkening filter for images, and letter spacing that only applies on newer systems.
 * Delayed effects are posted with MainLooperHandler and undone when the delay ends.
 */
package com.alibaba.android.dingtalkim.utils;

import android.animation.ValueAnimator;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alibaba.android.dingtalkui.utils.MainLooperHandler;

/**
 * Utils for ViewUtils related task.
 */
public class ViewUtils {

    private static final long DEFAULT_CLICK_EFFECT_MS = 150L;
    private static final long DEFAULT_CLICK_DISABLE_MS = 50L;
    private static final long CLICK_DEBOUNCE_MS = 400L;
    /**
     * Shared by every caller of isRapidClick; it only advances when a click is accepted.
     */
    private static long lastClickTime = 0L;

    /**
     * Here is synchronized, make sure every time can receive the time for checking.
     */
    public static synchronized boolean isRapidClick() {
        boolean res;
        long curTime = System.currentTimeMillis();
        // A click within 400 ms of the last accepted click is rapid and does not move the timer.
        // Tapping every 300 ms gives: 0 accepted, 300 rapid, 600 accepted.
        if (curTime - lastClickTime < CLICK_DEBOUNCE_MS) {
            res = true;
        } else {
            res = false;
            lastClickTime = curTime;
        }

        return res;
    }

    /** Sets the visibility of a view that may be missing. */
    public static void setVisibility(@Nullable View view, int visibility) {
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    /** Shows the view pressed for a moment, as feedback for a click that opens no new page. */
    public static void performClickEffect(@Nullable final View view) {
        if (view == null) {
            return;
        }
        // The view is shown pressed for 150 ms, then cleared by a runnable posted to the main
        // looper.
        view.setPressed(true);
        MainLooperHandler.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                view.setPressed(false);
            }
        }, DEFAULT_CLICK_EFFECT_MS);
    }

    public static void disableClickTemporarily(@Nullable final View view) {
        disableClickFor(view, DEFAULT_CLICK_DISABLE_MS);
    }

    public static void disableClickFor(@Nullable final View view, long disableTime) {
        if (view == null) {
            return;
        }

        // The clickable state is captured at call time and restored after the delay, so a view
        // that was not clickable stays that way.
        final boolean preClickable = view.isClickable();
        view.setClickable(false);
        MainLooperHandler.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                view.setClickable(preClickable);
            }
        }, disableTime);
    }

    public static void setMargins(@Nullable View v, int l, int t, int r, int b) {
        ViewGroup.MarginLayoutParams p = getMarginLayoutParams(v);
        if (p == null) {
            return;
        }

        // Matching margins return early, so no new layout pass is requested.
        if (p.leftMargin == l && p.topMargin == t && p.rightMargin == r && p.bottomMargin == b) {
            return ;
        }

        // Setting the params back on the view is needed when they are a new MarginLayoutParams
        // copy, because changing the copy alone does not affect the view.
        p.setMargins(l, t, r, b);
        v.setLayoutParams(p);
    }

    public static ViewGroup.MarginLayoutParams getMarginLayoutParams(@Nullable final View view) {
        ViewGroup.MarginLayoutParams p;
        if (view == null) {
            return null;
        }

        ViewGroup.LayoutParams l = view.getLayoutParams();
        if (l == null) {
            return null;
        }
        // Returns the view's own object when it already has margins, so changes to it show up on
        // the next layout. Otherwise it returns a new copy that the caller must set on the view.
        if (l instanceof ViewGroup.MarginLayoutParams) {
            p = (ViewGroup.MarginLayoutParams) l;
        } else {
            p = new ViewGroup.MarginLayoutParams(l);
        }

        return p;
    }

    public static void animateTopMargin(@Nullable final View view, int newTopMargin) {
        final ViewGroup.MarginLayoutParams p = getMarginLayoutParams(view);

        if (p == null) {
            return;
        }

        if (p.topMargin == newTopMargin) {
            return ;
        }

        // Animates from the current top margin to the target over 300 ms, writing each value and
        // setting the params again so the view lays out every frame.
        ValueAnimator alphaAni = ValueAnimator.ofInt(p.topMargin, newTopMargin);
        alphaAni.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                p.topMargin = (Integer) animation.getAnimatedValue();
                view.setLayoutParams(p);
            }
        });

        alphaAni.setDuration(300L);
        alphaAni.start();
    }

    public static void applyPressHighlight(@Nullable final ImageView imageView) {
        if (imageView == null) {
            return;
        }

        imageView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // The darkening goes on the image drawable, or on the background when there is
                    // no drawable, and is cleared on up or cancel.
                    Drawable displayDrawable = (imageView.getDrawable() == null)
                            ? imageView.getBackground() : imageView.getDrawable();
                    if (displayDrawable != null) {
                        displayDrawable.setColorFilter(0x77000000, PorterDuff.Mode.SRC_ATOP);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    displayDrawable = (imageView.getDrawable() == null)
                            ? imageView.getBackground() : imageView.getDrawable();
                    if (displayDrawable != null) {
                        displayDrawable.clearColorFilter();
                    }
                    break;
                }
                // Returning false leaves the event unconsumed, so the view's normal click handling
                // still runs.
                return false;
            }
        });
    }

    public static boolean setLetterSpacingCompat(@Nullable TextView tv, float space) {
        if (tv == null) {
            return false;
        }

        // Letter spacing needs API 21; on older systems nothing changes and false is returned.
        if (Build.VERSION.SDK_INT >= 21) {
            tv.setLetterSpacing(space);
            return true;
        }

        return false;
    }
}
