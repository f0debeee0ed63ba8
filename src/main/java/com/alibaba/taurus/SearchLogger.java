/*
 * Sends search log calls to GDLogUtil under one fixed tag, passing the module name through as a
 * separate argument.
 */
package com.alibaba.taurus;

import com.alibaba.dinggov.util.GDLogUtil;

public class SearchLogger {
    private static String tag = "TaurusSearch";

    /**
     * Simple class name, e.g. SearchLogger.class gives "SearchLogger".
     */
    public static String getTagName(Class<?> clazz) {
        return clazz.getSimpleName();
    }

    /**
     * Each level method returns a fixed code: 0, except the error variant, which returns -1.
     */
    public static int logVerbose(String module, String message) {
        GDLogUtil.verbose(tag, module, message);
        return 0;
    }

    public static int logDebug(String module, String message) {
        GDLogUtil.debug(tag, module, message);
        return 0;
    }

    public static int logInfo(String module, String message) {
        GDLogUtil.info(tag, module, message);
        return 0;
    }

    public static int logWarning(String module, String message) {
        GDLogUtil.warn(tag, module, message);
        return 0;
    }

    /**
     * Notice has no level of its own; it logs at debug with a null throwable.
     */
    public static int logNotice(String module, String message) {
        return logDebugWithThrowable(module, message, null);
    }

    public static int logErrorWithThrowable(String module, String message, Throwable throwable) {
        GDLogUtil.error(tag, module, message, throwable);
        return -1;
    }

    public static int logDebugWithThrowable(String module, String message, Throwable throwable) {
        GDLogUtil.debugWithThrowable(tag, module, message, throwable);
        return 0;
    }

    /**
     * The tag argument is ignored; the fixed tag is used and the message is logged at debug.
     */
    public static int logTagged(String ignoredTag, String module, String message, Throwable throwable) {
        return logDebugWithThrowable(module, message, throwable);
    }
}
