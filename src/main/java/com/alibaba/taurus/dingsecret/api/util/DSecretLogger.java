/*
 * Static logging front that forwards each call to GDLogUtil under the fixed top-level tag
 * "DingSecret", so callers pass only a sub-tag for their own class and the message.
 */
package com.alibaba.taurus.dingsecret.api.util;

import com.alibaba.dinggov.util.GDLogUtil;

public class DSecretLogger {

    private final static String tag = "DingSecret";

    public static void verbose(String subTag, String msg) {
        GDLogUtil.verbose(tag, subTag, msg);
    }

    public static void debug(String subTag, String msg) {
        GDLogUtil.debug(tag, subTag, msg);
    }

    public static void info(String subTag, String msg) {
        GDLogUtil.info(tag, subTag, msg);
    }

    public static void warn(String subTag, String msg) {
        GDLogUtil.warn(tag, subTag, msg);
    }

    public static void error(String subTag, String msg) {
        GDLogUtil.error(tag, subTag, msg);
    }


    /**
     * Only the verbose level also takes a Throwable; for other levels, callers must put exception
     * details into msg themselves.
     */
    public static void verboseWithThrowable(String subTag, String msg, Throwable th) {
        GDLogUtil.verboseWithThrowable(tag, subTag, msg, th);
    }
}
