/*
 * Sets the calling thread's priority through android.os.Process, catching any Throwable so a
 * rejected or invalid priority does not propagate to the caller.
 */
package com.alibaba.android.dingtalk.permission.compat.util.common;

import android.os.Process;

/**
 * 安全调用工具类
 */
public class SafeCatchUtils {

    @SuppressWarnings({"CatchMayIgnoreException"})
    public static void setThreadPriorityQuietly(int priority) {
        try {
            Process.setThreadPriority(priority);
        } catch (Throwable ignore) {
        }
    }
}
