package com.selrovel.protocol.android.log;

import android.util.Log;

import com.selrovel.protocol.log.ILog;

/**
 * The protocol's log. A message is a format with arguments, or, when it has no "%", parts that
 * are joined; a last argument that is a throwable is logged as the cause.
 */
public final class TraceLogger {

    private static final String TAG = "lwp";

    private TraceLogger() {
    }

    private static String format(String format, Object... args) {
        if (format == null || args == null || args.length == 0) {
            return String.valueOf(format);
        }
        if (format.indexOf('%') < 0) {
            StringBuilder sb = new StringBuilder(format);
            for (Object arg : args) {
                if (!(arg instanceof Throwable)) {
                    sb.append(' ').append(arg);
                }
            }
            return sb.toString();
        }
        try {
            return String.format(format, args);
        } catch (RuntimeException e) {
            StringBuilder sb = new StringBuilder(format);
            for (Object arg : args) {
                sb.append(' ').append(arg);
            }
            return sb.toString();
        }
    }

    private static Throwable cause(Object... args) {
        return args != null && args.length > 0 && args[args.length - 1] instanceof Throwable
                ? (Throwable) args[args.length - 1] : null;
    }

    public static void d(String format, Object... args) {
        Log.d(TAG, format(format, args), cause(args));
    }

    public static void i(String format, Object... args) {
        Log.i(TAG, format(format, args), cause(args));
    }

    public static void w(String format, Object... args) {
        Log.w(TAG, format(format, args), cause(args));
    }

    public static void e(String format, Object... args) {
        Log.e(TAG, format(format, args), cause(args));
    }

    /** The same lines, started by the tag of the part that writes them. */
    public static void i(ILog.LogTag tag, String format, Object... args) {
        i(tag + " " + format, args);
    }

    public static void w(ILog.LogTag tag, String format, Object... args) {
        w(tag + " " + format, args);
    }

    public static void e(ILog.LogTag tag, String format, Object... args) {
        e(tag + " " + format, args);
    }

    public static void logThrowable(String tag, String message, Throwable t) {
        Log.e(TAG, tag + " " + message, t);
    }
}
