/*
 * Static logging wrappers that route every device-management message to GDLogUtil under the shared
 * "DeviceManagement" tag. The caller's mark becomes the second argument.
 */
package com.alibaba.taurus.android.device.impl.utils;

import com.alibaba.dinggov.util.GDLogUtil;

public class DeviceManagementLogger {

    /**
     * Shared first argument for every call, so all output of this module can be filtered by a
     * single tag.
     */
    private static final String TAG = "DeviceManagement";

    public static void info(String mark, String message) {
        GDLogUtil.verbose(TAG, mark, message);
    }

    public static void warn(String mark, String message) {
        GDLogUtil.warn(TAG, mark, message);
    }

    public static void debug(String mark, String message) {
        GDLogUtil.debug(TAG, mark, message);
    }

    public static void verbose(String mark, String message) {
        GDLogUtil.info(TAG, mark, message);
    }

    public static void error(String mark, String message) {
        GDLogUtil.error(TAG, mark, message);
    }

    public static void infoWithThrowable(String mark,
                                         String msg, Throwable e) {
        GDLogUtil.errorWithThrowable(TAG, mark, msg, e);
    }

}
