package com.alibaba.lightapp.runtime.miniapp;

import android.content.res.Resources;

/**
 * The text size that mini apps are told the user has chosen: the default 16px body size scaled by
 * the system font scale.
 */
public final class FontSizeHelper {
    private static final int DEFAULT_FONT_SIZE_PX = 16;

    private FontSizeHelper() {
    }

    public static int getCurrentFontSizePx() {
        return Math.round(DEFAULT_FONT_SIZE_PX * Resources.getSystem().getConfiguration().fontScale);
    }
}
