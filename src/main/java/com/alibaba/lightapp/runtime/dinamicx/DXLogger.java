package com.alibaba.lightapp.runtime.dinamicx;

import android.util.Log;

/**
 * Log of the DinamicX runtime: the parts of a message are joined with spaces, under the caller's
 * tag; traceE logs an error.
 */
public class DXLogger {

    public static void trace(String tag, Object... msgs) {
        Log.i(tag, join(msgs));
    }

    public static void traceE(String tag, Object... msgs) {
        Log.e(tag, join(msgs));
    }

    private static String join(Object... msgs) {
        StringBuilder builder = new StringBuilder();
        for (Object msg : msgs) {
            if (builder.length() > 0) {
                builder.append(' ');
            }
            builder.append(msg);
        }
        return builder.toString();
    }
}
