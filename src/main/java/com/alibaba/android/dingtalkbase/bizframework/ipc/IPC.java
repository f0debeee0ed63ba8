package com.alibaba.android.dingtalkbase.bizframework.ipc;

import android.util.Log;

import com.alibaba.android.dingtalkbase.DingtalkBase;
import com.alibaba.android.dingtalkbase.utils.PreferenceUtils;
import com.alibaba.android.dingtalkbase.utils.TraceUtils;

/**
 * Log and process-category helpers of the IPC service manager.
 */
public final class IPC {
    private static final String TAG = "IPC";
    static final String CATEGORY_MAIN_PROCESS = "com.alibaba.android.rimet.CATEGORY_MAIN_PROCESS";
    static final String CATEGORY_CHANNEL_PROCESS = "com.alibaba.android.rimet.CATEGORY_CHANNEL_PROCESS";
    private static final String PREF_PROCESS_CATEGORY = "pref_key_process_category";

    private IPC() {
    }

    public static void log(String message) {
        log(message, false);
    }

    /** Errors also go to the trace log. */
    public static void log(String message, boolean isError) {
        if (isError) {
            Log.e(TAG, message);
            TraceUtils.logTraceError("ipc", TAG, message);
        } else {
            Log.i(TAG, message);
        }
    }

    /**
     * The main process is of the main category. Another process takes the category stored when
     * the main process was launched for a missing service, and the channel category before that.
     */
    public static String getProcessCategory(boolean isMainProcess) {
        if (isMainProcess) {
            return CATEGORY_MAIN_PROCESS;
        }
        return PreferenceUtils.getString(DingtalkBase.getInstance().getContext(), PREF_PROCESS_CATEGORY, CATEGORY_CHANNEL_PROCESS);
    }
}
