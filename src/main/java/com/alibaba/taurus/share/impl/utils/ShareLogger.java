/*
 * Routes share logs to GDLogUtil under the fixed "TaurusShare" module tag, with the caller's tag
 * passed second.
 */
package com.alibaba.taurus.share.impl.utils;

import com.alibaba.dinggov.util.GDLogUtil;

public class ShareLogger {
    private static final String LOG_TAG = "TaurusShare";

    public static void v(String tag, String message) {
        GDLogUtil.verbose("TaurusShare", tag, message);
    }

    /**
     * i writes at debug level, w at info and d at warn, while v and e match verbose and error.
     */
    public static void i(String tag, String message) {
        GDLogUtil.debug("TaurusShare", tag, message);
    }

    public static void w(String tag, String message) {
        GDLogUtil.info("TaurusShare", tag, message);
    }

    public static void d(String tag, String message) {
        GDLogUtil.warn("TaurusShare", tag, message);
    }

    public static void e(String tag, String message) {
        GDLogUtil.error("TaurusShare", tag, message);
    }
}
