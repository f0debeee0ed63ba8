/*
 * Opens platform traces for the calendar module and offers one-shot logging helpers. startTrace
 * fetches the shared TRACE artifact, starts it under a path built from the signed-in user's open
 * id and the module name, and returns a CalendarTrace wrapper. logError runs a full start, error,
 * end cycle for a single message, while logToLogcat writes only to logcat in debug mode.
 */
package com.alibaba.android.calendar.util;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.android.dingtalkbase.utils.StringUtils;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.performance.DDStringBuilder;
import com.alibaba.doraemon.performance.DDStringBuilderProxy;
import com.alibaba.doraemon.trace.Trace;
import com.alibaba.wukong.auth.AuthService;

import java.io.File;

public class CalendarTraceUtil {
    private static final String moduleName = "calendar";
    final static boolean enabled = true;

    private static CalendarTrace startDefaultTrace() {
        return startTrace("");
    }

    /**
     * 开启一个 Trace
     * @param tag trace 的标识
     * @return 实际操作的 Trace 的封装
     */
    public static CalendarTrace startTrace(String tag) {
        final Trace instance = (Trace) Doraemon.getArtifact("TRACE");
        // The trace path is the uid, the platform file separator, then "calendar"; for example,
        // open id 123 on Android gives "123/calendar".
        final String uid = String.valueOf(AuthService.getInstance().getOpenId());
        if (null != instance) {
            instance.startTrace(tag, StringUtils.concat(new String[]{uid, File.separator, moduleName}));
        }
        // A wrapper is returned even when the artifact is null, so callers need no null check;
        // such a wrapper only writes to logcat in debug mode.
        return new CalendarTrace(instance);
    }

    /**
     * trace endTrace()
     * @param trace 操作的 trace 的封装
     */
    public static void endTrace(CalendarTrace trace) {
        if (null != trace) {
            trace.endTrace();
        }
    }

    /**
     * 拼接信息并通过一个临时 trace 记录 error 日志
     * @param messages 需要打印的信息
     */
    public static void logError(String... messages) {
        // Returns before any trace is opened when there is nothing to log.
        if (messages == null || messages.length == 0) {
            return;
        }
        final DDStringBuilder stringBuilder = DDStringBuilderProxy.getDDStringBuilder();
        for (final String message: messages) {
            stringBuilder.append(message);
        }
        final String message = stringBuilder.toString();
        CalendarTrace trace = null;
        try {
            trace = startDefaultTrace();
            if (null != trace && !TextUtils.isEmpty(message)) {
                trace.error(message);
            }
        } finally {
            // Runs in finally so the trace is closed even if writing the error throws.
            endTrace(trace);
        }
    }

    /**
     * 仅在调试模式下打印 logcat 日志，不会落地 log
     * @param messages 需要打印的信息
     */
    public static void logToLogcat(String... messages) {
        if (messages == null || messages.length == 0) {
            return;
        }
        final DDStringBuilder stringBuilder = DDStringBuilderProxy.getDDStringBuilder();
        for (final String message: messages) {
            stringBuilder.append(message);
        }
        final String message = stringBuilder.toString();
        if (Doraemon.getRunningMode() == Doraemon.MODE_DEBUG) {
            Log.e("[CalendarTrace]", message);
        }
    }

}
