/*
 * Reports facts about the current process, mostly by asking Doraemon. getProcessSuffix turns the
 * process name into a short tag: the part after a single colon, or "MAIN" otherwise.
 */
package com.alibaba.android.dingtalkbase.utils;

import android.content.Context;
import android.os.Process;
import android.text.TextUtils;

import com.alibaba.doraemon.Doraemon;

public class ProcessUtils {
    public static final String PROCESS_MAIN_TAG = "MAIN";
    public static final String PROCESS_ALL_TAG = "ALL";

    public ProcessUtils() {
        super();
    }

    public static int getPid() {
        return Process.myPid();
    }

    /**
     * The context argument is not used; the answer comes from Doraemon.
     */
    public static boolean isMainProcess(Context context) {
        return Doraemon.isMainProcess();
    }

    public static String getProcessName(Context context) {
        return Doraemon.getCurrentProcessName();
    }

    /**
     * Examples: "com.app:push" gives "push"; "com.app" splits into one part and "a:b:c" into
     * three, so both give "MAIN", as does a null or empty name.
     */
    public static String getProcessSuffix() {
        String processName = Doraemon.getCurrentProcessName();
        if (!TextUtils.isEmpty(processName)) {
            String[] parts = processName.split(":");
            if (parts.length == 2) {
                return parts[1];
            }
        }

        return "MAIN";
    }
}
