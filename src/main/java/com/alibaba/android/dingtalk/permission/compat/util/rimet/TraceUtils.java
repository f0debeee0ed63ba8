package com.alibaba.android.dingtalk.permission.compat.util.rimet;

import android.util.Log;

/**
 * The permission module's trace log.
 */
public class TraceUtils {
    private static final String TAG = "PermissionCompat";

    public static void trace(String message) {
        Log.i(TAG, String.valueOf(message));
    }
}
