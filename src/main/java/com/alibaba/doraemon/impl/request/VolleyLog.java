package com.alibaba.doraemon.impl.request;

import com.alibaba.doraemon.DoraemonLog;

import java.util.Locale;

public final class VolleyLog {
    private static final String TAG = "Volley";

    private VolleyLog() {
    }

    public static void e(Throwable tr, String format, Object... args) {
        DoraemonLog.outLogError(TAG, String.format(Locale.US, format, args) + ": " + tr);
    }
}
