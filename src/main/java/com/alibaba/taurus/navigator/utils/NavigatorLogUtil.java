/*
 * Logs through GDLogUtil under the fixed tag "TaurusNavigator" plus a caller sub-tag. Each method
 * drops the call when content is null or empty, and logException drops it even when a throwable is
 * given. logInfo logs at debug level.
 */
package com.alibaba.taurus.navigator.utils;

import android.text.TextUtils;

import com.alibaba.dinggov.util.GDLogUtil;

public class NavigatorLogUtil {

    private static final String TAG = "TaurusNavigator";

    public static void logError(String subTAG, String content) {
        if (TextUtils.isEmpty(content)) return;
        GDLogUtil.error(TAG, subTAG, content);
    }

    public static void logException(String subTAG, String content, Throwable error) {
        if (TextUtils.isEmpty(content)) return;
        GDLogUtil.errorWithThrowable(TAG, subTAG, content, error);
    }

    public static void logInfo(String subTag, String content) {
        if (TextUtils.isEmpty(content)) return;
        GDLogUtil.debug(TAG, subTag, content);
    }
}
