/*
 * Logs data-source messages. In debug mode it uses Log.e with the module in the tag; otherwise it
 * records a trace error under the datasource tag, with the same prefix placed before the joined
 * text.
 */
package com.alibaba.android.dingtalkim.datasource;

import android.util.Log;

import com.alibaba.android.dingtalkbase.utils.StringUtils;
import com.alibaba.android.dingtalkbase.utils.TraceUtils;
import com.alibaba.doraemon.Doraemon;

public final class DataSourceTraceUtil {

    private static final String TAG = "datasource";

    public static void log(String module, String... message) {
        if (isDebugMode()) {
            Log.e("[DATA SOURCE] [" + module + "] ", StringUtils.joinStrings(message));
        } else {
            TraceUtils.logTraceError(TAG, module, StringUtils.joinStrings(new String[]{"[DATA SOURCE] [", module, "] ", StringUtils.joinStrings(message)}));
        }
    }

    public static boolean isDebugMode() {
        // Debug and release are checked separately, so a mode that is neither counts as neither
        // here.
        return Doraemon.getRunningMode() == Doraemon.MODE_DEBUG;
    }

    public static boolean isReleaseMode() {
        return Doraemon.getRunningMode() == Doraemon.MODE_RELEASE;
    }
}
