package com.alibaba.android.dingtalk.instant.utils;

import android.util.Log;

/**
 * The hot-patch module's log: joins the parts of a line and writes it to logcat.
 */
public class TraceUtils {
    private static final String TAG = "InstantPatcher";

    public static void printLog(String... logs) {
        if (logs == null) {
            return;
        }
        StringBuilder sb = new StringBuilder();
        for (String log : logs) {
            sb.append(log);
        }
        Log.i(TAG, sb.toString());
    }
}
