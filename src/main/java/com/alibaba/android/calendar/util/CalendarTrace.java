/*
 * Wraps a Trace so calendar code can write info and error entries and then close the trace. Each
 * logging call joins its string arguments into one message and drops it if the result is empty.
 * Otherwise it forwards the message to the wrapped trace when there is one, and in debug mode also
 * writes it to logcat. Instances come from CalendarTraceUtil.startTrace, and endTrace is meant to
 * follow the logging calls.
 */
package com.alibaba.android.calendar.util;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.performance.DDStringBuilder;
import com.alibaba.doraemon.performance.DDStringBuilderProxy;
import com.alibaba.doraemon.trace.Trace;

/**
 * 对 Trace 的封装，由 CalendarTraceUtil 创建
 */
public class CalendarTrace {
    /**
     * May be null when no trace artifact was available; every method checks it before use.
     */
    private final Trace trace;

    /***
     * 构造函数仅包内可见，由 CalendarTraceUtil 创建
     * @param trace 需要封装的 trace 实例
     */
    CalendarTrace(final Trace trace) {
        this.trace = trace;
    }

    /**
     * 记录 info 日志
     * @param message
     */
    public void info(String... message) {
        final String newMessage = buildMessage(message);
        if (!TextUtils.isEmpty(newMessage)) {
            if (null != this.trace) {
                this.trace.info(new String[]{newMessage});
            }
            if (Doraemon.getRunningMode() == Doraemon.MODE_DEBUG) {
                Log.d("[CalendarTrace]", newMessage);
            }
        }
    }

    /**
     * 记录 error 日志
     * @param message
     */
    void error(String... message) {
        final String newMessage = buildMessage(message);
        if (!TextUtils.isEmpty(newMessage)) {
            if (null != this.trace) {
                this.trace.error(newMessage);
            }
            if (Doraemon.getRunningMode() == Doraemon.MODE_DEBUG) {
                Log.d("[CalendarTrace]", newMessage);
            }
        }
    }

    /**
     * Joins the pieces with no separator, so ("a", "b") gives "ab"; a null or empty array gives
     * "".
     */
    private String buildMessage(String[] messages) {
        if (messages == null || messages.length == 0) {
            return "";
        }
        DDStringBuilder stringBuilder = DDStringBuilderProxy.getDDStringBuilder();
        for (String message: messages) {
            stringBuilder.append(message);
        }
        return stringBuilder.toString();
    }

    void endTrace() {
        if (null != this.trace) {
            this.trace.endTrace();
        }
    }
}
