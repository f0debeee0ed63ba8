package com.alibaba.android.encrypt.utils;

import com.alibaba.android.dingtalkbase.utils.TraceUtils;

/** The encryption module's trace: its lines go to the "encrypt" trace of the signed-in user. */
public class EncryptTraceUtils {
    private static final String TRACE_ID = "encrypt";

    /** The messages are joined as they are, e.g. ("x = ", path). */
    public static void log(String tag, String... messages) {
        StringBuilder sb = new StringBuilder();
        if (messages != null) {
            for (String message : messages) {
                sb.append(message);
            }
        }
        TraceUtils.logTraceError(TRACE_ID, tag, sb.toString());
    }
}
