package com.example.sw_sdk.util;

import android.content.Context;

/**
 * Converts density-independent sizes to pixels for the given context's screen.
 */
public class PixelUtils {

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
