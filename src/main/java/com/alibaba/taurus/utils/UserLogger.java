package com.alibaba.taurus.utils;

import com.alibaba.dinggov.util.GDLogUtil;

/**
 * Log lines of the user screens, all under the "TaurusUser" module tag.
 */
public class UserLogger {
    private static final String TAG = "TaurusUser";

    public static void info(String tag, String msg) {
        GDLogUtil.info(TAG, tag, msg);
    }

    public static void e(String tag, String msg) {
        GDLogUtil.error(TAG, tag, msg);
    }
}
