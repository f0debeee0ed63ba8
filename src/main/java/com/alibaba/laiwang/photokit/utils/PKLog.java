package com.alibaba.laiwang.photokit.utils;

import android.util.Log;

/**
 * The photo kit's log. The parts of a message are joined; the *Format methods format their
 * first part with the rest. Paths and urls are masked to their last segment, as they may name
 * the user's files.
 */
public final class PKLog {

    private static final String PREFIX = "photokit.";

    private PKLog() {
    }

    private static String join(Object... parts) {
        StringBuilder sb = new StringBuilder();
        if (parts != null) {
            for (Object part : parts) {
                sb.append(part);
            }
        }
        return sb.toString();
    }

    private static String format(String format, Object... args) {
        if (format == null) {
            return "null";
        }
        try {
            return String.format(format, args);
        } catch (RuntimeException e) {
            return format + join(args);
        }
    }

    public static void d(String tag, Object... parts) {
        Log.d(PREFIX + tag, join(parts));
    }

    public static void debug(String tag, String format, Object... args) {
        Log.d(PREFIX + tag, format(format, args));
    }

    public static void verbose(String tag, Object... parts) {
        Log.v(PREFIX + tag, join(parts));
    }

    public static void info(String tag, Object... parts) {
        Log.i(PREFIX + tag, join(parts));
    }

    public static void infoFormat(String tag, String format, Object... args) {
        Log.i(PREFIX + tag, format(format, args));
    }

    public static void warn(String tag, Object... parts) {
        Log.w(PREFIX + tag, join(parts));
    }

    public static void error(String tag, Object... parts) {
        Log.e(PREFIX + tag, join(parts));
    }

    public static void errorFormat(String tag, String format, Object... args) {
        Log.e(PREFIX + tag, format(format, args));
    }

    public static void logError(String tag, Object... parts) {
        error(tag, parts);
    }

    /** Logs a failure that must be seen (a fault, not an expected miss). */
    public static void f(String tag, Object... parts) {
        Log.wtf(PREFIX + tag, join(parts));
    }

    /** The last segment of a path, so that logs don't show the user's folders. */
    public static String maskPath(String path) {
        if (path == null) {
            return "null";
        }
        int slash = path.lastIndexOf('/');
        return slash < 0 || slash == path.length() - 1 ? path : "..." + path.substring(slash);
    }

    /** A url without its query, which may hold tokens, and with its path masked. */
    public static String maskUrl(String url) {
        if (url == null) {
            return "null";
        }
        int query = url.indexOf('?');
        return maskPath(query < 0 ? url : url.substring(0, query));
    }

    public static String formatUrl(String url) {
        return maskUrl(url);
    }
}
