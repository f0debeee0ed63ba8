package com.alibaba.android.dingtalkim.adapters;

import com.alibaba.android.dingtalkbase.tools.AndTools;
import com.alibaba.android.dingtalkbase.tools.CloudSettingMemCache;
import com.alibaba.android.dingtalkim.R;
import com.alibaba.android.dingtalkui.dark.ThemeHelper;
import com.alibaba.android.dingtalkui.utils.ContextUtils;

/**
 * The looks of the chat page: the bubble drawable of an outgoing or incoming message, pressed or
 * not, and the drawables and colours of tips, message tails and quoted replies.
 */
public final class ChatBubbleUtils {

    private static final float BUBBLE_CORNER_DP = 8f;

    private ChatBubbleUtils() {
    }

    public static boolean isDarkMode() {
        return ThemeHelper.isDarkMode();
    }

    /** The v2 bubbles are switched on by the cloud setting im_chat/bubble_v2. */
    public static boolean isBubbleV2Enabled() {
        return "true".equals(CloudSettingMemCache.getInstance().getValue("im_chat", "bubble_v2"));
    }

    /** The white chat page goes with the v2 bubbles, and only in the light theme. */
    public static boolean isWhiteThemeEnabled() {
        return isBubbleV2Enabled() && !isDarkMode();
    }

    public static int getBubbleBackground(boolean isSelf, boolean pressed) {
        if (isSelf) {
            return pressed ? R.drawable.im_chatto_bg_pressed : R.drawable.im_chatto_bg_normal;
        }
        return pressed ? R.drawable.im_chatfrom_bg_pressed : R.drawable.im_chatfrom_bg_normal;
    }

    /** The plain bubble of a row that shows a message outside the chat (detail and search lists). */
    public static int getBubbleBackgroundRes() {
        return getBubbleBackground(false, false);
    }

    /** Corner radius of a bubble in pixels. */
    public static int getBubbleCorner() {
        return AndTools.dp2px(ContextUtils.getContext(), BUBBLE_CORNER_DP);
    }

    public static int getTipBackgroundRes() {
        return R.drawable.im_chat_tip_bg;
    }

    public static int getTipTextColor() {
        return ContextUtils.getColor(R.color.ui_common_level3_text_color);
    }

    public static int getTailBackgroundRes() {
        return R.drawable.im_chat_tip_bg;
    }

    public static int getTailTextColor() {
        return ContextUtils.getColor(R.color.ui_common_level3_text_color);
    }

    public static int getReplyBackgroundColor() {
        return ContextUtils.getColor(isDarkMode() ? R.color.ui_common_fg_z1_color : R.color.ui_common_level2_base_color);
    }
}
