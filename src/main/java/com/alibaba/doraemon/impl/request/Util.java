package com.alibaba.doraemon.impl.request;

import com.alibaba.doraemon.DoraemonLog;

public final class Util {
    private static final String TAG = "request";

    private Util() {
    }

    /** Logs the pieces joined, as one line. */
    public static void networkLog(String... pieces) {
        StringBuilder builder = new StringBuilder();
        for (String piece : pieces) {
            builder.append(piece);
        }
        DoraemonLog.outLogError(TAG, builder.toString());
    }
}
