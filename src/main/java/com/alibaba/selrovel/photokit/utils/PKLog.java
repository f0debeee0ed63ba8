package com.alibaba.selrovel.photokit.utils;

import android.util.Log;

/** The photo kit's log; the parts of a message are joined. */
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

    public static void d(String tag, Object... parts) {
        Log.d(PREFIX + tag, join(parts));
    }

    public static void info(String tag, Object... parts) {
        Log.i(PREFIX + tag, join(parts));
    }

    public static void error(String tag, Object... parts) {
        Log.e(PREFIX + tag, join(parts));
    }
}
