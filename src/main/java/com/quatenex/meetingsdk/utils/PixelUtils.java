package com.quatenex.meetingsdk.utils;

import android.content.res.Resources;

/**
 * Converts density-independent and scaled sizes to pixels on the device's screen.
 */
public class PixelUtils {

    public static int dp2px(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static int sp2px(float sp) {
        return (int) (sp * Resources.getSystem().getDisplayMetrics().scaledDensity + 0.5f);
    }
}
