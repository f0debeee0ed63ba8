/*
 * Holds the markdown parse log tag and a log method that does nothing with its arguments.
 */
package com.alibaba.android.dingtalkim.mdrender.util;

public class MdLog {

    public static final String TAG = "Markdown-Parse";

    private static final boolean DEBUG = false;

    // Logging is disabled.
    public static void log(String tag, String message) {
    }
}
