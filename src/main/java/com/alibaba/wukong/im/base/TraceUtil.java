/*
 * Thin facade over the analytics trace API that fixes the channel to "im". Short-lived traces come
 * from getTrace, take log lines through logInfo and logWarn, and are closed with submitTrace. The
 * tagged methods write standalone lines that start with "[tag]". Each Args variant joins its
 * arguments into a single string first and then delegates to its tagged counterpart.
 */
package com.alibaba.wukong.im.base;

import com.alibaba.doraemon.utils.CommonUtils;
import com.alibaba.wukong.analytics.TraceUtils;
import com.alibaba.wukong.analytics.WKTrace;

public class TraceUtil {

    /**
     * Starts a trace under the given category; pair each call with submitTrace.
     */
    public static WKTrace getTrace(String category) {
        return TraceUtils.startTrace(category, "im");
    }

    /**
     * Joins the parts into one string and logs them at info level on the trace.
     */
    public static void logInfo(WKTrace trace, Object... position) {
        trace.logInfo(CommonUtils.getAppendString(position));
    }

    /**
     * The tag is sent both as the log tag and as a "[tag]" prefix on the message.
     */
    public static void logInfoTagged(String tag, String message) {
        TraceUtils.logTrace(tag, CommonUtils.getAppendString("[", tag, "]", message) , "im");
    }

    public static void logInfoArgs(String tag, Object... position) {
        logInfoTagged(tag, CommonUtils.getAppendString(position));
    }

    /**
     * Despite the name, this writes at error level on the trace.
     */
    public static void logWarn(WKTrace trace, Object... position) {
        trace.logError(CommonUtils.getAppendString(position));
    }

    /**
     * Error level line with a "[tag]" prefix.
     */
    public static void logWarnTagged(String tag, String message) {
        TraceUtils.logTraceError(tag, CommonUtils.getAppendString("[", tag, "]", message), "im");
    }

    public static void logWarnArgs(String tag, Object... position) {
        logWarnTagged(tag, CommonUtils.getAppendString(position));
    }

    /**
     * Plain alias for logInfoTagged.
     */
    public static void info(String tag, String message) {
        logInfoTagged(tag, message);
    }

    /** Recorded at error level, with the throwable's description after the message. */
    public static void error(String tag, String message, Throwable e) {
        logWarnTagged(tag, CommonUtils.getAppendString(message, ": ", e));
    }

    /**
     * Sends an info line with the type, subtype and channel to the "im" trace stream.
     */
    public static void logInfoWithChannel(String type, String subType, String channel){
        TraceUtils.logTraceInfo(type,subType,channel,"im");
    }

    /**
     * Ends a trace started by getTrace.
     */
    public static void submitTrace(WKTrace trace) {
        TraceUtils.endTrace(trace);
    }

}
