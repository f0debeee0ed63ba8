/*
 * Flattens a throwable into one line: its message, then every non-null stack frame, each followed
 * by two spaces.
 */
package com.android.dns.rpc.utils;

public class CommonUtils {
    public static String stackTraceToString(final Throwable t) {
        if (t == null) {
            return "";
        }

        StackTraceElement[] st = t.getStackTrace();
        // A throwable with no frames yields an empty string even if it has a message.
        if (st == null || st.length <= 0) {
            return "";
        }
        StringBuilder ret = new StringBuilder();
        ret.append(t.getMessage()).append("  ");
        for (StackTraceElement ste : st) {
            if (ste != null) {
                ret.append(ste.toString()).append("  ");
            }
        }
        return ret.toString();
    }
}
