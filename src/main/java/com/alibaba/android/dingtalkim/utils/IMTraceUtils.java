package com.alibaba.android.dingtalkim.utils;

import android.text.TextUtils;

import com.alibaba.android.dingtalkbase.utils.StringUtils;
import com.alibaba.android.dingtalkbase.utils.TraceUtils;

/**
 * Trace log of the chat screens. Every line goes to the trace "im" with the caller's tag as its
 * name, prefixed as "[tag] ", and its parts joined without separators.
 */
public class IMTraceUtils {

    private static final String TRACE_ID = "im";

    public static void trace(String tag, Object... parts) {
        String msg = StringUtils.getAppendString(parts);
        if (!TextUtils.isEmpty(tag)) {
            msg = StringUtils.getAppendString("[", tag, "] ", msg);
        }
        TraceUtils.logTraceError(TRACE_ID, tag, msg);
    }

    /** A line without a tag, its parts given as one array. */
    public static void trace(String[] parts) {
        trace(null, (Object[]) parts);
    }

}
