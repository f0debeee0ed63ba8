/*
 * Static logging facade that passes every call to GDLogUtil under the fixed tag "TaurusWeb", with
 * the caller's subTag and message forwarded unchanged. The info and i methods log at debug level,
 * so they are indistinguishable from debug in output. The e and i methods are short aliases for
 * error and info. infoWithThrowable also goes to the debug-level throwable variant.
 */
package com.alibaba.taurus.web.model;

import com.alibaba.dinggov.util.GDLogUtil;

public class WebLogger {
    private final static String TAG = "TaurusWeb";

    /**
     * Routes to GDLogUtil.debug, not an info level, so info and debug output match.
     */
    public static void info(String subTag, String message) {
        GDLogUtil.debug(TAG, subTag, message);
    }

    public static void debug(String subTag, String message) {
        GDLogUtil.debug(TAG, subTag, message);
    }

    public static void warn(String subTag, String message) {
        GDLogUtil.warn(TAG, subTag, message);
    }

    public static void error(String subTag, String message) {
        GDLogUtil.error(TAG, subTag, message);
    }

    public static void verbose(String subTag, String message) {
        GDLogUtil.verbose(TAG, subTag, message);
    }

    public static void e(String subTag, String message) {
        error(subTag, message);
    }

    public static void i(String subTag, String message) {
        info(subTag, message);
    }

    public static void infoWithThrowable(String subTag, String message, Throwable throwable) {
        GDLogUtil.debugWithThrowable(TAG, subTag, message, throwable);
    }
}
