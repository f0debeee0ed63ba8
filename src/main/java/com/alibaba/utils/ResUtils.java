/*
 * Looks up colors, strings and drawables through the application's Resources rather than an
 * Activity's.
 */
package com.alibaba.utils;

import android.graphics.drawable.Drawable;

import com.alibaba.dinggov.DinggovAppContext;

public class ResUtils {
    public static int getColor(int id) {
        //noinspection deprecation
        return DinggovAppContext.getApplication().getResources().getColor(id);
    }

    public static String getString(int id) {
        return DinggovAppContext.getApplication().getResources().getString(id);
    }

    /**
     * The theme-less overload is used, so drawables are not styled by any Activity theme.
     */
    public static Drawable getDrawable(int id) {
        //noinspection deprecation
        return DinggovAppContext.getApplication().getResources().getDrawable(id);
    }
}
