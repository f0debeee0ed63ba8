package com.example.sw_sdk.ui.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.WindowManager;

/**
 * Screen sizes and densities for the meeting screens: dp to px, the visible and the real display
 * size (with the navigation bar), the status and navigation bar heights and the orientation.
 */
public class ScreenUtils {

    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * The whole display, navigation bar included: {width, height}.
     */
    public static int[] getRealWidthAndHeight(Context context) {
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) {
            wm.getDefaultDisplay().getRealMetrics(metrics);
        } else {
            metrics = context.getResources().getDisplayMetrics();
        }
        return new int[]{metrics.widthPixels, metrics.heightPixels};
    }

    public static int getHasVirtualKeyWidth(Context context) {
        return getRealWidthAndHeight(context)[0];
    }

    public static int getHasVirtualKeyHeight(Context context) {
        return getRealWidthAndHeight(context)[1];
    }

    public static int getStatusHeight(Context context) {
        return dimen(context, "status_bar_height");
    }

    public static int getNavigationBarHeight(Context context) {
        return hasNavBar(context) ? dimen(context, "navigation_bar_height") : 0;
    }

    /**
     * True when the real display is larger than the area the app may draw in, that is a
     * navigation bar takes room.
     */
    public static boolean hasNavBar(Context context) {
        int[] real = getRealWidthAndHeight(context);
        return real[0] > getScreenWidth(context) || real[1] > getScreenHeight(context);
    }

    public static boolean isLandscape(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    private static int dimen(Context context, String name) {
        Resources res = context.getResources();
        int id = res.getIdentifier(name, "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }
}
