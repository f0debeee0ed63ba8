/*
 * Extra warning and info output under DagLog's tag, printed only when DagLog is enabled.
 */
package com.alibaba.android.dingtalk.anrcanary.dag;

import android.util.Log;

/**
 * 测试用的Log，受DagLog的开关控制
 */

public class DagTestLog {

    public static void logTestWarning(String msg) {
        if (DagLog.enabled) {
            Log.w(DagLog.TAG, msg);
        }
    }

    public static void logTestInfo(String msg) {
        if (DagLog.enabled) {
            Log.i(DagLog.TAG, msg);
        }
    }
}
