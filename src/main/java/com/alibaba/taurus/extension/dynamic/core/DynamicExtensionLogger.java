/*
 * Forwards info and error messages to GDLogUtil under one fixed tag. The caller's owner and
 * message pass through unchanged, and the throwable variant also hands over the exception.
 */
package com.alibaba.taurus.extension.dynamic.core;

import com.alibaba.dinggov.util.GDLogUtil;

/**
 * Simple logger facade for dynamic extension module.
 */
public class DynamicExtensionLogger {
    private static final String TAG = "TaurusDynamicExtension";

    public static void logInfo(String owner, String message) {
        GDLogUtil.info(TAG, owner, message);
    }

    public static void logError(String owner, String message) {
        GDLogUtil.error(TAG, owner, message);
    }

    public static void logErrorWithThrowable(String owner, String message, Throwable throwable) {
        GDLogUtil.errorWithThrowable(TAG, owner, message, throwable);
    }
}
