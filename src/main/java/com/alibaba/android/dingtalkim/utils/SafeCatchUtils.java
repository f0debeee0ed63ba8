package com.alibaba.android.dingtalkim.utils;

import android.app.Activity;

/**
 * Calls that some systems refuse with an exception (a translucent activity may not fix its
 * orientation on Android 8.0), made safely.
 */
public class SafeCatchUtils {

    /** Sets the activity's orientation, ignoring a refusal. */
    public static void setRequestedOrientation(Activity activity, int orientation) {
        if (activity == null) {
            return;
        }
        try {
            activity.setRequestedOrientation(orientation);
        } catch (IllegalStateException ignore) {
        }
    }
}
