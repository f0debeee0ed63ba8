package com.alibaba.doraemon.trace;

import java.io.OutputStream;
import java.util.Date;

/**
 * The TRACE artifact: a trace stream opened under a key ("uid/module") that takes info and error
 * lines until it is ended, and dumps of what was kept, by user or by key, over a time window.
 */
public interface Trace {
    void startTrace(String traceName, String traceKey);

    void endTrace();

    void info(String... messages);

    /** flagged lines are also written to the system log. */
    void info(boolean flagged, String... messages);

    void info(String key, String value);

    void error(String... messages);

    /** The runnable, run later under this trace's name and key. */
    Runnable wrapRunnable(Runnable runnable);

    /** Writes every kept line of every key of the user (keys "uid/..."), oldest first. limit caps the bytes; 0 means none. */
    void fillAll2OutputStream(String uid, OutputStream out, int limit, Date start, Date end);

    /** Writes the kept lines of one key, oldest first. */
    void fill2OutputStream(OutputStream out, String traceKey, int limit, Date start, Date end);
}
