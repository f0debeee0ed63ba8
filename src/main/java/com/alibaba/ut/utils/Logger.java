package com.alibaba.ut.utils;

import android.util.Log;

/** The analytics bridge's log. */
public final class Logger {

    private static final String DEFAULT_TAG = "UTAnalytics";

    private Logger() {
    }

    /** Debug line; a null tag logs under the bridge's own tag. */
    public static void d(String tag, String msg) {
        Log.d(tag == null ? DEFAULT_TAG : tag, String.valueOf(msg));
    }
}
