/*
 * Plus-one version of the consecutive-click animator. It inflates its layout, points the Lottie
 * view at plus_one.json with the images_plus assets, and maps the click total to a frame range and
 * repeat count. From the second click on, it floats a number showing count minus one upward while
 * fading it. The number sits to the left of the Lottie view and does not scale.
 */
package com.alibaba.android.dingtalkim.plusonescene.animator;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.LayoutInflater;

import com.airbnb.lottie.LottieAnimationView;
import com.alibaba.android.dingtalkbase.widgets.animator.BaseConsecutiveClickAnimator;
import com.alibaba.android.dingtalkbase.widgets.animator.LottieFrameModel;
import com.alibaba.android.dingtalkbase.widgets.animator.NumImageView;
import com.alibaba.android.dingtalkim.R;

public class ConsecutivePlusOneAnimator extends BaseConsecutiveClickAnimator {
    private NumImageView numImageView;

    public ConsecutivePlusOneAnimator(Context context) {
        super(context);
        LayoutInflater.from(getContext()).inflate(R.layout.im_consecutive_click_plus_one_animator, this);
        numImageView = findViewById(R.id.img_num_animator);
    }

    @Override
    public int getLayoutId() {
        return R.layout.im_consecutive_click_plus_one_animator;
    }

    @Override
    public void initLottieView(LottieAnimationView lottieView) {

        lottieView.setImageAssetsFolder("images_plus");
        lottieView.setAnimation("plus_one.json");
    }

    @Override
    public void updateNumWithAnimator(int count) {
        // Read before the super call, so the check below sees the value from before this update.
        int curNum = mCurrentNum;
        super.updateNumWithAnimator(count);

        // Example: the third click, with a number already shown, floats "2"; the first click never
        // shows the number.
        if (count >= 2 && curNum > 0) {
            numImageView.setNum(count - 1);
            numImageView.setVisibility(VISIBLE);

            // Rises 135 px while fading from 0.5 to 0.1 over 120 ms, then hides so the next click
            // starts from the base position.
            ObjectAnimator transY = ObjectAnimator.ofFloat(numImageView, "translationY",
                    0, -135.0f);
            ObjectAnimator alpha = ObjectAnimator.ofFloat(numImageView, "alpha", 0.5f, 0.1f);
            AnimatorSet set = new AnimatorSet();
            set.play(transY).with(alpha);
            set.setDuration(120L);
            set.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    numImageView.setVisibility(GONE);
                }
            });
            set.start();
        }
    }

    @Override
    public void updateFrame(LottieFrameModel model, int all) {
        // Totals map to frames: zero or less gives 0–0 once, 1 gives 0–4, 2–3 give 4–15, 4–19 loop
        // 16–64, 20–22 give 65–75, 23–39 loop 76–143, 40–41 give 144–168, and 42 or more loop
        // 188–210. For example, 25 clicks loop frames 76–143.
        int start = 0;
        int end = 0;
        int repeatCount = 1;
        if (all > 0) {
            if (all == 1) {
                end = 4;
            } else {
                if (all < 4) {
                    start = 4;
                    end = 15;
                } else {
                    if (all < 20) {
                        start = 16;
                        end = 64;
                        // Integer.MAX_VALUE makes the segment repeat until a later update sets
                        // other frames.
                        repeatCount = Integer.MAX_VALUE;
                    } else {
                        if (all <= 22) {
                            start = 65;
                            end = 75;
                        } else {
                            if (all < 40) {
                                start = 76;
                                end = 143;
                                repeatCount = Integer.MAX_VALUE;
                            } else {
                                if (all < 42) {
                                    start = 144;
                                    end = 168;
                                } else {
                                    start = 188;
                                    end = 210;
                                    repeatCount = Integer.MAX_VALUE;
                                }
                            }
                        }
                    }
                }
            }
        }

        model.startFrame = start;
        model.endFrame = end;
        model.repeatCount = repeatCount;
    }

    @Override
    public boolean isNumAtLeftOfLottie() {
        return true;
    }

    @Override
    public boolean isNumScaleAnimatorEnable() {
        return false;
    }

}
