/*
 * Formats this package's log lines and sends them to TraceUtils.logTraceError under the
 * "dingtalkbase" tag. The caller tag is prefixed in brackets: debug "X" and msg "m" give "[X] m".
 * The varargs overloads first join their strings or objects into one message.
 */
package com.alibaba.android.dingtalkbase.activitytask;

import android.text.TextUtils;

import com.alibaba.android.dingtalkbase.utils.StringUtils;
import com.alibaba.android.dingtalkbase.utils.TraceUtils;
import com.alibaba.doraemon.utils.CommonUtils;

class ActivityTaskTraceUtils {
    private static final String TAG = "dingtalkbase";

    public static void log(final String debug, final String msg) {
        String log = msg;
        // With an empty debug tag the message is passed on without a prefix.
        if (!TextUtils.isEmpty(debug)) {
            log = StringUtils.getAppendString(new String[] { "[", debug, "] ", msg });
        }
        TraceUtils.logTraceError(TAG, debug, log);
    }

    public static void log(String debug, String... args) {
        ActivityTaskTraceUtils.log(debug, StringUtils.getAppendString(args));
    }

    public static void logObjects(String debug, final Object ... args) {
        ActivityTaskTraceUtils.log(debug, CommonUtils.getAppendString(args));
    }
}
