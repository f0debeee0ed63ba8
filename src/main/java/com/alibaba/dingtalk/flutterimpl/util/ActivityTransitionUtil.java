/*
 * Plays a circular-reveal entrance and exit for an activity on API 21 and above.
 * showWithCircularReveal adds a full-size mask view with id bg_mask_view to the decor view and,
 * after the first layout pass, grows a circle on it from the given center while the content fades
 * in. hideWithCircularReveal finds that same mask by id, runs the reverse and finishes the
 * activity when it ends, so it only animates after show has run on the same activity and otherwise
 * just finishes.
 */
package com.alibaba.dingtalk.flutterimpl.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;

import com.alibaba.android.dingtalkui.utils.ContextUtils;
import com.alibaba.dingtalk.flutterimpl.R;

public class ActivityTransitionUtil {
    static public void showWithCircularReveal(Activity activity, final int centerX, final int centerY) {
        FrameLayout decorView = (FrameLayout) activity.getWindow().getDecorView();
        if (decorView == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= 21) {
            // The decor stays hidden until the animation is built in the layout callback, so the
            // page is never shown unanimated.
            decorView.setVisibility(View.INVISIBLE);

            final View maskView = new View(activity);
            maskView.setId(R.id.bg_mask_view);
            maskView.setBackgroundColor(ContextUtils.getColor(R.color.ui_common_line_hard_color));
            FrameLayout.LayoutParams contentLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // The mask is added as the decor's last child, so it draws over the content; the end
            // state show leaves it in (GONE, alpha 0) is what hide later undoes.
            decorView.addView(maskView, contentLayoutParams);

            final View contentView = decorView.findViewById(android.R.id.content);
            contentView.setAlpha(0);

            // View sizes are zero before layout, so the radius is computed in the first global
            // layout callback rather than here.
            ViewTreeObserver observer = decorView.getViewTreeObserver();
            if (observer.isAlive()) {
                observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // Radius is 1.1 times the longer side, e.g. a 1080x1920 mask gives 1920 *
                        // 1.1 = 2112 px.
                        float finalRadio = (float) (Math.max(maskView.getWidth(), maskView.getHeight()) * 1.1);
                        Animator animator = ViewAnimationUtils.createCircularReveal(maskView, centerX, centerY, 0, finalRadio);

                        ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(contentView, "alpha", 0f, 1f);
                        ObjectAnimator maskAlphaAnim = ObjectAnimator.ofFloat(maskView, "alpha", 1f, 0f);

                        AnimatorSet animatorSet = new AnimatorSet();
                        // Reveal, content fade-in and mask fade-out run together for 250 ms with
                        // an accelerating curve.
                        animatorSet.playTogether(animator, alphaAnim, maskAlphaAnim);
                        animatorSet.setDuration(250);
                        animatorSet.setInterpolator(new AccelerateInterpolator());
                        animatorSet.addListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                // The mask stops covering the content but stays attached, so
                                // hideWithCircularReveal can still find it by id.
                                maskView.setVisibility(View.GONE);
                                maskView.setAlpha(0);
                            }
                        });

                        if (FlutterGrayUtil.isPageAnimationBugfixEnabled()) {
                            if (! animatorSet.isStarted()) {
                                animatorSet.start();
                            }
                        } else {
                            animatorSet.start();
                        }

                        decorView.setVisibility(View.VISIBLE);

                        // Removing the listener keeps later layout passes from building and
                        // starting another animation.
                        decorView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                });
            }
        } else {
            // Below API 21 there is no circular reveal, so the decor is simply shown.
            decorView.setVisibility(View.VISIBLE);
        }
    }

    static public void hideWithCircularReveal(final Activity activity, final int centerX, final int centerY) {
        // A center of (0, 0) is treated as no reveal origin, and the activity finishes without
        // animation.
        if (Build.VERSION.SDK_INT < 21 || (centerX == 0 && centerY == 0)) {
            activity.finish();
            return;
        }

        final ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
        if (decorView == null) {
            activity.finish();
            return;
        }

        final View maskView = decorView.findViewById(R.id.bg_mask_view);
        if (maskView == null) {
            activity.finish();
            return;
        }

        // Show's end listener left the mask GONE at alpha 0, so it is made visible and opaque
        // again before the reverse runs.
        maskView.setVisibility(View.VISIBLE);
        maskView.setAlpha(1);
        final View contentView = decorView.findViewById(android.R.id.content);

        int finalRadio = Math.max(maskView.getWidth(), maskView.getHeight());
        // The circle shrinks from 1.1 times the longer side down to 0, the reverse of the show
        // radius.
        final Animator animator = ViewAnimationUtils.createCircularReveal(maskView, centerX, centerY, (float) (finalRadio * 1.1), 0);

        final ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(contentView, "alpha", 1f, 0f);
        final ObjectAnimator maskAlphaAnim = ObjectAnimator.ofFloat(maskView, "alpha", 1f, 0f);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(250);
        animatorSet.playTogether(animator, alphaAnim, maskAlphaAnim);
        animatorSet.setInterpolator(new AccelerateInterpolator());
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The decor is hidden before finish, and overridePendingTransition(0, 0) asks for
                // no window exit transition, so the reveal is the only visible exit.
                decorView.setVisibility(View.INVISIBLE);
                activity.finish();
                activity.overridePendingTransition(0, 0);
            }
        });

        if (FlutterGrayUtil.isPageAnimationBugfixEnabled()) {
            if (! animatorSet.isStarted()) {
                animatorSet.start();
            }
        } else {
            animatorSet.start();
        }
    }
}
