package com.alibaba.alimei.framework.perf;

import android.util.Log;

/** The SDK's trace of faults worth keeping: written to the log, the cloud space's under its own tag. */
public final class TraceUtil {

    private static final String TAG = "AlimeiTrace";
    private static final String SPACE_TAG = "AlimeiSpaceTrace";

    private TraceUtil() {
    }

    /** Traces the message under the tag, or under the SDK's tag when none is given. */
    public static void trace(String tag, String message) {
        Log.w(TAG, tag == null ? String.valueOf(message) : tag + ": " + message);
    }

    /** Traces a fault of the cloud space (its database, its files). */
    public static void spaceTrace(String tag, String message) {
        Log.w(SPACE_TAG, tag == null ? String.valueOf(message) : tag + ": " + message);
    }
}
