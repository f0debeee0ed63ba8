package com.alibaba.doraemon.impl.health.utils;

import com.alibaba.doraemon.DoraemonLog;

/**
 * Writes the health statistics' traces to Doraemon's log, as "[sub] message" under the tag.
 */
public final class TraceUtils {

    private TraceUtils() {
    }

    public static void trace(String tag, String sub, String message) {
        DoraemonLog.outLogError(tag, "[" + sub + "] " + message);
    }
}
