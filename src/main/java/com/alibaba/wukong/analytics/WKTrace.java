/*
 * Wraps a doraemon Trace that may be null, so callers can log without checks; with no trace, each
 * method does nothing or returns its input.
 */
package com.alibaba.wukong.analytics;

import com.alibaba.doraemon.trace.Trace;

public class WKTrace {
    /**
     * Null when TraceUtils found no TRACE artifact; every method checks it.
     */
    public Trace trace;

    public WKTrace(Trace trace) {
        this.trace = trace;
    }

    public Runnable wrapRunnable(Runnable runnable) {
        if (trace != null) {
            return trace.wrapRunnable(runnable);
        }
        return runnable;
    }

    public void endTrace() {
        if (trace != null) {
            trace.endTrace();
        }
    }

    public void logInfo(String message) {
        if (trace != null) {
            // Always flags the line, unlike TraceUtils.logTrace, which passes false through
            // logInfoFlagged.
            trace.info(true, message);
        }
    }

    public void logInfoFlagged(boolean flagged, String message) {
        if (trace != null) {
            trace.info(flagged, message);
        }
    }

    public void logError(String message) {
        if (trace != null) {
            trace.error(message);
        }
    }

    public void logInfoPair(String key, String value) {
        if (trace != null) {
            trace.info(key, value);
        }
    }

    /** Same as {@link #logInfo(String)}. */
    public void info(String message) {
        logInfo(message);
    }

    /** Same as {@link #logError(String)}. */
    public void error(String message) {
        logError(message);
    }
}
