package com.alibaba.openid.util;

import android.util.Log;

/** Debug log of the OAID lookup: the values are written after the tag, separated by spaces. */
public final class Logger {

    private static final String TAG = "OpenId";

    private Logger() {
    }

    public static void d(String tag, Object... values) {
        StringBuilder message = new StringBuilder(tag);
        if (values != null) {
            for (Object value : values) {
                message.append(' ').append(value);
            }
        }
        Log.d(TAG, message.toString());
    }
}
