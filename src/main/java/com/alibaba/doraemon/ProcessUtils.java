package com.alibaba.doraemon;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Process;
import android.text.TextUtils;

/** The name of the current process, and whether it is the app's main one. */
public class ProcessUtils {
    public static String getCurrentProcessName(Context context) {
        String name = Application.getProcessName();
        if (!TextUtils.isEmpty(name) || context == null) {
            return name;
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null && am.getRunningAppProcesses() != null) {
            for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
                if (info.pid == Process.myPid()) {
                    return info.processName;
                }
            }
        }
        return null;
    }

    /** The main process carries the package's name; an unknown name counts as main. */
    public static boolean isMainProcess(Context context) {
        if (context == null) {
            return true;
        }
        String name = getCurrentProcessName(context);
        return TextUtils.isEmpty(name) || TextUtils.equals(name, context.getPackageName());
    }
}
