package com.alibaba.taurus.task;

import com.alibaba.dinggov.util.GDLogUtil;

/**
 * Log lines of the task framework, under the "TaurusTask" module tag.
 */
public class TaskLogger {
    private static final String TAG = "TaurusTask";

    public static void debug(String tag, String msg) {
        GDLogUtil.debug(TAG, tag, msg);
    }

    public static void debug(String tag, String msg, Throwable throwable) {
        GDLogUtil.errorWithThrowable(TAG, tag, msg, throwable);
    }

    public static void error(String tag, String msg) {
        GDLogUtil.error(TAG, tag, msg);
    }
}
