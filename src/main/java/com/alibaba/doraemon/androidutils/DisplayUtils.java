package com.alibaba.doraemon.androidutils;

import android.content.Context;

/** Sizes of the screen the context shows on. */
public class DisplayUtils {
    /** The screen's width in pixels. */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
