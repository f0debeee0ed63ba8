package com.alibaba.taurus.uikit.widget.floatingview.utils;

import android.content.Context;

/**
 * Screen measures for placing floating views.
 */
public class SystemUtils {

    /**
     * The screen width in pixels.
     */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
