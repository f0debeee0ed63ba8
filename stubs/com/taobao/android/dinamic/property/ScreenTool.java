// Stand-in for the older Dinamic engine (maker SDK, not served): screen sizes in pixels; values are already pixels, so convertToPx rounds them
package com.taobao.android.dinamic.property;

import android.content.Context;

public class ScreenTool {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int convertToPx(Context context, float value) {
        return Math.round(value);
    }
}
