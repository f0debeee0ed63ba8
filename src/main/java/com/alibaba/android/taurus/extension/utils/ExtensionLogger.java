/*
 * Thin static wrapper over GDLogUtil that passes the fixed TaurusExtension tag first and the
 * caller's tag second, with one method per level.
 */
package com.alibaba.android.taurus.extension.utils;

import com.alibaba.dinggov.util.GDLogUtil;

public class ExtensionLogger {

    private static final String logTag = "TaurusExtension";

    public static void info(String tag, String msg) {
        GDLogUtil.info(logTag, tag, msg);
    }

    public static void debug(String tag, String msg) {
        GDLogUtil.debug(logTag, tag, msg);
    }

    public static void warn(String tag, String msg) {
        GDLogUtil.warn(logTag, tag, msg);
    }

    public static void verbose(String tag, String msg) {
        GDLogUtil.verbose(logTag, tag, msg);
    }

    public static void error(String tag, String msg) {
        GDLogUtil.error(logTag, tag, msg);
    }

    /**
     * Uses GDLogUtil.errorWithThrowable; this is the only method here that passes a throwable on.
     */
    public static void logWithException(String tag, String msg, Throwable tr) {
        GDLogUtil.errorWithThrowable(logTag, tag, msg, tr);
    }
}
