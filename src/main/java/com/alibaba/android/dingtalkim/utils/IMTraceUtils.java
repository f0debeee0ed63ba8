package com.alibaba.android.dingtalkim.utils;

import android.text.TextUtils;

import com.alibaba.android.dingtalkbase.utils.StringUtils;
import com.alibaba.android.dingtalkbase.utils.TraceUtils;

/**
 * Trace log of the chat screens. Every line goes to the trace "im" with the caller's tag as its
 * name, prefixed as "[tag] ", and its parts joined without separators. The other names are the
 * forms under which the chat code calls the same log.
 */
public class IMTraceUtils {

    private static final String TRACE_ID = "im";

    public static void trace(String tag, Object... parts) {
        String msg = StringUtils.getAppendString(parts);
        if (!TextUtils.isEmpty(tag)) {
            msg = StringUtils.getAppendString("[", tag, "] ", msg);
        }
        TraceUtils.logTraceError(TRACE_ID, tag, msg);
    }

    /** A line without a tag, its parts given as one array. */
    public static void trace(String[] parts) {
        trace(null, (Object[]) parts);
    }

    public static void a(String tag, Object... parts) { trace(tag, parts); }
    public static void b(String tag, Object... parts) { trace(tag, parts); }
    public static void log(String tag, Object... parts) { trace(tag, parts); }
    public static void logJoined(String tag, Object... parts) { trace(tag, parts); }
    public static void logParts(String tag, Object... parts) { trace(tag, parts); }
    public static void logTrace(String tag, Object... parts) { trace(tag, parts); }
    public static void logWarning(String tag, Object... parts) { trace(tag, parts); }
    public static void warn(String tag, Object... parts) { trace(tag, parts); }
    public static void error(String tag, Object... parts) { trace(tag, parts); }
    public static void traceAll(String tag, Object... parts) { trace(tag, parts); }
    public static void traceArgs(String tag, Object... parts) { trace(tag, parts); }
    public static void traceConcat(String tag, Object... parts) { trace(tag, parts); }
    public static void traceError(String tag, Object... parts) { trace(tag, parts); }
    public static void traceFailure(String tag, Object... parts) { trace(tag, parts); }
    public static void traceInfo(String tag, Object... parts) { trace(tag, parts); }
    public static void traceJoined(String tag, Object... parts) { trace(tag, parts); }
    public static void traceLog(String tag, Object... parts) { trace(tag, parts); }
    public static void traceMessage(String tag, Object... parts) { trace(tag, parts); }
    public static void traceMultiple(String tag, Object... parts) { trace(tag, parts); }
    public static void traceObjects(String tag, Object... parts) { trace(tag, parts); }
    public static void traceParts(String tag, Object... parts) { trace(tag, parts); }
    public static void traceStrings(String tag, Object... parts) { trace(tag, parts); }
    public static void traceWarn(String tag, Object... parts) { trace(tag, parts); }
}
