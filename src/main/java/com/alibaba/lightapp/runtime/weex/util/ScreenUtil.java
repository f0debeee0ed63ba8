package com.alibaba.lightapp.runtime.weex.util;

import android.app.Activity;
import android.content.res.Resources;
import android.util.TypedValue;

/**
 * Heights of the system bars above a page, in pixels.
 */
public final class ScreenUtil {

    private ScreenUtil() {
    }

    /** The status bar height from the system dimension, 0 when it has none. */
    public static int getStatusBarHeight(Activity activity) {
        Resources resources = activity.getResources();
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }

    /** The height of the activity's title bar (its theme's actionBarSize), 0 when it has none. */
    public static int getCustomizedToolbarHeight(Activity activity) {
        TypedValue value = new TypedValue();
        if (activity.getTheme().resolveAttribute(android.R.attr.actionBarSize, value, true)) {
            return TypedValue.complexToDimensionPixelSize(value.data, activity.getResources().getDisplayMetrics());
        }
        return 0;
    }
}
