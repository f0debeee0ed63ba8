package com.alibaba.android.dingtalkbase.utils;

import android.util.Log;

/**
 * The error handling of the JSON proxies: a failure is logged, and the proxy then answers null
 * (or 0) to its caller.
 */
public class BaseJson {
    private static final String TAG = "BaseJson";

    protected static void handleError(Throwable e) {
        handleErrorQuiet(e, false);
    }

    /** quiet logs the failure in one line, without its stack. */
    protected static void handleErrorQuiet(Throwable e, boolean quiet) {
        if (quiet) {
            Log.w(TAG, "json failed: " + e);
        } else {
            Log.e(TAG, "json failed", e);
        }
    }
}
