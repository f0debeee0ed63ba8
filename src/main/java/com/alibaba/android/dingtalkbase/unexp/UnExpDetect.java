package com.alibaba.android.dingtalkbase.unexp;

import android.app.Activity;
import android.util.Log;

/** Detects unexpected page states: a page reported as entered while its activity is missing or already going away. */
public class UnExpDetect {
    private static final String TAG = "UnExpDetect";

    /** Returns true, after logging it, when the page's state is unexpected. */
    public static boolean detectPage(Activity activity, String pageName) {
        if (activity == null) {
            Log.w(TAG, "page " + pageName + " entered without an activity");
            return true;
        }
        if (activity.isFinishing() || activity.isDestroyed()) {
            Log.w(TAG, "page " + pageName + " entered while " + activity.getClass().getName() + " is finishing");
            return true;
        }
        return false;
    }
}
