package com.alibaba.android.dingtalkui.utils;

import android.graphics.Color;

/** Colour arithmetic of the UI kit's themes. */
public class ColorUtils {

    /** The colour with its alpha set to alpha (0-255). */
    public static int applyAlpha(int color, int alpha) {
        return (color & 0x00FFFFFF) | ((alpha & 0xFF) << 24);
    }

    /** The colour with its alpha scaled by fraction (0-1), e.g. 0.4f for a disabled look. */
    public static int applyAlphaFraction(int color, float fraction) {
        float f = Math.max(0f, Math.min(1f, fraction));
        return applyAlpha(color, Math.round(Color.alpha(color) * f));
    }

    /** overlay drawn over base (source-over), as a pressed state darkens a background. */
    public static int blendColors(int base, int overlay) {
        float a = Color.alpha(overlay) / 255f;
        int r = Math.round(Color.red(overlay) * a + Color.red(base) * (1 - a));
        int g = Math.round(Color.green(overlay) * a + Color.green(base) * (1 - a));
        int b = Math.round(Color.blue(overlay) * a + Color.blue(base) * (1 - a));
        int alpha = Math.round(255 * (a + Color.alpha(base) / 255f * (1 - a)));
        return Color.argb(alpha, r, g, b);
    }

    /**
     * The colour for the current day or night look. The kit's colours come from resources that
     * already have night values, so they are used as they are.
     */
    public static int adaptColor(int color) {
        return color;
    }
}
