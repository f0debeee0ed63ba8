/*
 * Receives crash notifications from the xCrash library and only logs them. Each log line carries
 * the log path, the crash type given at construction (such as the Java, native or ANR constants)
 * and the reported throwable text.
 */
package com.alibaba.taurus.android.metax.crash.callback;

import com.alibaba.taurus.android.metax.crash.utils.CrashLogger;

import xcrash.ICrashCallback;

public class CrashCallback implements ICrashCallback {
    private static final String LOG_TAG = "CrashCallback";
    // java 崩溃
    public static final String TYPE_JAVA = "crash_java";
    // native 崩溃
    public static final String TYPE_NATIVE = "crash_native";
    // ANR 错误
    public static final String TYPE_ANR = "crash_anr";

    public String crashType = TYPE_JAVA;

    public CrashCallback(String crashType) {
        this.crashType = crashType;
    }

    @Override
    public void onCrash(String logPath, String throwable) {
        CrashLogger.logError(LOG_TAG, "log path: " + logPath + "，crashType" + crashType + ", emergency: " + throwable);
    }
}
