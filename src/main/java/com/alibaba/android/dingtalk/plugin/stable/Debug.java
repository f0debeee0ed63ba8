package com.alibaba.android.dingtalk.plugin.stable;

import android.util.Log;

/**
 * Error log of the plug-in framework.
 */
public final class Debug {
    private Debug() {
    }

    public static void logError(String tag, Throwable t) {
        Log.e(tag, Log.getStackTraceString(t));
    }
}
