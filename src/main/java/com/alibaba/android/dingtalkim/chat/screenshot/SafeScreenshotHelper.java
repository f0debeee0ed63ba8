package com.alibaba.android.dingtalkim.chat.screenshot;

import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;

import com.alibaba.android.dingtalkim.chat.screenshot.pixelreplacement.DrawableReplacement;
import com.alibaba.android.dingtalkim.chat.screenshot.pixelreplacement.TextMosaicReplacement;

import java.util.HashMap;
import java.util.Map;

/**
 * Gives the params of a safe screenshot's replacements: each sender's avatar becomes a solid
 * circle of its own colour (the same sender keeps one colour in a screenshot, so senders can still
 * be told apart), and a sender's name a bar that tells own messages from others'.
 */
public class SafeScreenshotHelper {

    private static final int[] AVATAR_COLORS = {0xFF3296FA, 0xFF15BC83, 0xFFFF943E, 0xFFF25643, 0xFF8E6CF0, 0xFF00B2C2};
    private static final int SELF_TEXT_COLOR = 0xFF3296FA;
    private static final int OTHER_TEXT_COLOR = Color.GRAY;

    private final Map<Long, Integer> senderColors = new HashMap<>();

    /** Senders get the colours in the order they first show. */
    public DrawableReplacement.DrawableParams getAvatarParams(long senderId) {
        Integer color = senderColors.get(senderId);
        if (color == null) {
            color = AVATAR_COLORS[senderColors.size() % AVATAR_COLORS.length];
            senderColors.put(senderId, color);
        }
        ShapeDrawable circle = new ShapeDrawable(new OvalShape());
        circle.getPaint().setColor(color);
        return new DrawableReplacement.DrawableParams(circle);
    }

    public static TextMosaicReplacement.TextParams getTextParams(boolean isSelf) {
        return new TextMosaicReplacement.TextParams(isSelf ? SELF_TEXT_COLOR : OTHER_TEXT_COLOR);
    }
}
