package com.alibaba.android.dingtalkbase.tools;

import android.util.Log;

import com.alibaba.android.dingtalkbase.utils.TraceUtils;

/**
 * Reports faults that should not happen in a working build: logged and traced.
 */
public final class DebugTools {
    private static final String TAG = "DebugTools";

    private DebugTools() {
    }

    public static void reportError(String message) {
        Log.e(TAG, message, new IllegalStateException(message));
        TraceUtils.logTraceError("dingtalkbase", TAG, message);
    }
}
