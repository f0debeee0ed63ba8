package com.alibaba.taurus.dingtalkadapter.im.messageviw;

import android.graphics.Outline;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * Rounds the card that holds a message's media or card content: the card is clipped to rounded
 * corners and may carry a foreground drawn over its content.
 */
public final class RoundLayoutHelper {

    private RoundLayoutHelper() {
    }

    /** The media thumbnail: the background drawn behind the image, the bubble arrow over it. */
    public static void applyRoundLayout(ImageView image, Drawable arrow, Drawable background, FrameLayout card, int radius) {
        if (image != null) {
            image.setBackground(background);
            image.setForeground(arrow);
        }
        setCardRadius(card, radius);
    }

    public static void setCardRadius(View card, final float radius) {
        if (card == null) {
            return;
        }
        card.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
            }
        });
        card.setClipToOutline(true);
    }

    public static void setCardForeground(FrameLayout card, int drawableRes) {
        if (card != null) {
            card.setForeground(card.getContext().getDrawable(drawableRes));
        }
    }
}
