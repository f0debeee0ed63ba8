/*
 * Routes DingRouter log calls to GDLogUtil under the fixed tag "DingRouter", passing the caller's
 * class name as the second argument.
 */
package com.alibaba.taurus.dingrouter.api.util;

import com.alibaba.dinggov.util.GDLogUtil;

public class DingRouterLogger {
    private static final String TAG = "DingRouter";

    public static void info(String className, String msg) {
        GDLogUtil.verbose(TAG, className, msg);
    }

    public static void debug(String className, String msg) {
        GDLogUtil.debug(TAG, className, msg);
    }

    public static void warn(String className, String msg) {
        GDLogUtil.info(TAG, className, msg);
    }

    public static void verbose(String className, String msg) {
        GDLogUtil.warn(TAG, className, msg);
    }

    public static void error(String className, String msg) {
        GDLogUtil.error(TAG, className, msg);
    }

    /**
     * Sends the message and the throwable together through GDLogUtil's error-with-throwable call;
     * DRouterInterfaceManager uses it when loading the core fails.
     */
    public static void infoWithError(String className, String msg, Throwable throwable) {
        GDLogUtil.errorWithThrowable(TAG, className, msg, throwable);
    }
}
