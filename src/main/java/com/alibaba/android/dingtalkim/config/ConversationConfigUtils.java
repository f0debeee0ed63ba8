package com.alibaba.android.dingtalkim.config;

import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;

import com.alibaba.android.dingtalkim.models.SubConversationConfig;

/** Picks what a sub-conversation config's custom buttons show for the screen's current theme. */
public class ConversationConfigUtils {
    public static final String THEME_DARK = "dark";
    public static final String THEME_LIGHT = "light";

    /** The theme the buttons are drawn for: dark when the context is in night mode. */
    public static String getBizData(Context context) {
        if (context == null) {
            return THEME_LIGHT;
        }
        int night = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        return night == Configuration.UI_MODE_NIGHT_YES ? THEME_DARK : THEME_LIGHT;
    }

    /** The button's icon URL for the theme; the dark icon falls back to the plain one. */
    public static String getButtonIcon(SubConversationConfig.CustomButton button, String bizData) {
        if (button == null) {
            return null;
        }
        if (THEME_DARK.equals(bizData) && !TextUtils.isEmpty(button.darkIcon)) {
            return button.darkIcon;
        }
        return button.icon;
    }
}
