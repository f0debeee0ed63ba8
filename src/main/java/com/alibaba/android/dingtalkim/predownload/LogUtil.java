/*
 * Thin logging wrappers that send pre-download messages to TraceUtils.logTraceError under one
 * fixed tag. Empty messages are dropped, and a throwable's stack trace can be appended.
 */
package com.alibaba.android.dingtalkim.predownload;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.android.dingtalkbase.utils.StringUtils;
import com.alibaba.android.dingtalkbase.utils.TraceUtils;

public class LogUtil {

    private static final String TAG = "PreDownload";

    private LogUtil() {
    }


    public static void log(String msg) {

        if (TextUtils.isEmpty(msg)) {
            return;
        }
        TraceUtils.logTraceError(TAG, null, msg);
    }

    public static void logMessage(String msg) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        TraceUtils.logTraceError(TAG, null, msg);

    }

    /**
     * With a non-null throwable, the stack trace text is concatenated directly after msg with no
     * separator added here. A null throwable logs msg alone.
     */
    public static void logWithException(String msg, Throwable throwable) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        if (throwable != null) {
            TraceUtils.logTraceError(TAG, null, StringUtils.concat(msg, Log.getStackTraceString(throwable)));
        } else {
            TraceUtils.logTraceError(TAG, null, msg);
        }
    }
}
