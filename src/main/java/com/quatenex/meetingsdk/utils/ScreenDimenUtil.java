package com.quatenex.meetingsdk.utils;

import android.content.Context;
import android.content.res.Resources;

/**
 * The screen's height and the status bar's height, in pixels, from the application's resources.
 */
public class ScreenDimenUtil {

    private static ScreenDimenUtil sInstance;
    private final Resources mResources;

    private ScreenDimenUtil(Context context) {
        mResources = context.getApplicationContext().getResources();
    }

    public static synchronized ScreenDimenUtil getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new ScreenDimenUtil(context);
        }
        return sInstance;
    }

    public int getScreenHeight() {
        return mResources.getDisplayMetrics().heightPixels;
    }

    /**
     * 0 where the system names no status bar height.
     */
    public int getStatusBarHeight() {
        int id = mResources.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? mResources.getDimensionPixelSize(id) : 0;
    }
}
