/*
 * Binds a menu item that can show a Lottie animation in place of its static icon. bind first runs
 * the inherited binding, then, for a LottieMenuObject with a non-empty animationName, hides the
 * inherited icon view, shows the Lottie view and starts the animation. The last started animation
 * name is kept in lottieAnimationName, so a rebind during playback can skip restarting it.
 */
package com.alibaba.android.dingtalkim.views.menu;

import android.text.TextUtils;
import android.view.View;

import com.airbnb.lottie.LottieAnimationView;
import com.alibaba.android.dingtalkbase.tools.MenuObject;
import com.alibaba.android.dingtalkim.R;
import com.alibaba.android.dingtalkim.menu.custom.LottieMenuObject;
import com.alibaba.android.dingtalkim.utils.IMTraceUtils;

public class LottieMenuViewHolder extends MenuViewHolder {

    private LottieAnimationView lottieView;
    private View redDotView;
    private String lottieAnimationName;

    public LottieMenuViewHolder(MenuAdapter adapter, View itemView) {
        super(adapter, itemView);
        lottieView = itemView.findViewById(R.id.lottie_view);
        redDotView = itemView.findViewById(R.id.iv_red_dot);
    }

    @Override
    protected void bind(MenuObject menu, boolean isChecked) {
        if (menu == null) {
            return;
        }
        // The inherited binding runs first, so the visibility choice made below is the one that is
        // finally shown.
        super.bind(menu, isChecked);
        if (menu instanceof LottieMenuObject) {
            String animationName = ((LottieMenuObject) menu).animationName;
            if (!TextUtils.isEmpty(animationName)) {
                lottieView.setVisibility(View.VISIBLE);
                iconView.setVisibility(View.GONE);
                loadLottie(animationName);
            } else {
                lottieView.setVisibility(View.GONE);
                iconView.setVisibility(View.VISIBLE);
            }
        }
        // The red dot is set for every item this holder binds, not only Lottie items.
        redDotView.setVisibility(menu.showRedDot ? View.VISIBLE : View.GONE);
    }

    private void loadLottie(String animationName) {
        IMTraceUtils.trace(null, "LottieMenuViewHolder.loadLottie:name=", animationName, ",isAnimating=", lottieView.isAnimating());
        // A running animation of the same name is left alone, so rebinding during playback does not restart it.
        if (lottieView.isAnimating() && TextUtils.equals(animationName, lottieAnimationName)) {
            return;
        }
        // The name is stored before playback starts, so the check above can match it on the next
        // rebind.
        lottieAnimationName = animationName;
        // A repeat count of 0 plays the animation once and then stops, which ends isAnimating and
        // lets a later bind restart it.
        lottieView.setRepeatCount(0);
        lottieView.setAnimation(animationName);
        lottieView.playAnimation();
        IMTraceUtils.trace(null, "LottieMenuViewHolder.loadLottie.playAnimation");
    }
}
