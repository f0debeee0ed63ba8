package com.alibaba.doraemon;

import android.util.Log;

/**
 * A named logger of the base library: each line goes to the system log under its tag, prefixed
 * with the logger's name. The methods return what android.util.Log returns.
 */
public class Logger {

    private final String name;

    private Logger(String name) {
        this.name = name;
    }

    public static Logger getLogger(String name) {
        return new Logger(name);
    }

    private String text(String msg) {
        return "[" + name + "] " + msg;
    }

    public int v(String tag, String msg) {
        return Log.v(tag, text(msg));
    }

    public int v(String tag, String msg, Throwable tr) {
        return Log.v(tag, text(msg), tr);
    }

    public int d(String tag, String msg) {
        return Log.d(tag, text(msg));
    }

    public int d(String tag, String msg, Throwable tr) {
        return Log.d(tag, text(msg), tr);
    }

    public int i(String tag, String msg) {
        return Log.i(tag, text(msg));
    }

    public int i(String tag, String msg, Throwable tr) {
        return Log.i(tag, text(msg), tr);
    }

    public int w(String tag, String msg) {
        return Log.w(tag, text(msg));
    }

    public int w(String tag, String msg, Throwable tr) {
        return Log.w(tag, text(msg), tr);
    }

    public int e(String tag, String msg) {
        return Log.e(tag, text(msg));
    }

    public int e(String tag, String msg, Throwable tr) {
        return Log.e(tag, text(msg), tr);
    }

    public int wtf(String tag, String msg) {
        return Log.wtf(tag, text(msg));
    }

    public int wtf(String tag, String msg, Throwable tr) {
        return Log.wtf(tag, text(msg), tr);
    }

    public int wtf(String tag, Throwable tr) {
        return Log.wtf(tag, tr);
    }
}
