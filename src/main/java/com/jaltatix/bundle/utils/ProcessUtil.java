/*
 * Finds the name of the process this code runs in by matching its pid against the running app
 * processes, and treats the process whose name equals the package name as the main one.
 */
package com.jaltatix.bundle.utils;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

public class ProcessUtil {
    public static String getCurrentProcessName(Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager activityManager = (ActivityManager)
                context.getApplicationContext()
                        .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = activityManager.getRunningAppProcesses();
        // Stays empty when no running process has this pid, so callers get an empty name rather
        // than null.
        String processName = "";
        if(runningAppProcesses == null){
            return "";
        }
        for (ActivityManager.RunningAppProcessInfo process
                : activityManager.getRunningAppProcesses()) {
            if (process.pid == pid) {
                processName = process.processName;
            }
        }
        return processName;
    }

    public static boolean isMainProcess(Context context) {
        try {
            String packageName = context.getPackageName();
            String currentProcessName = getCurrentProcessName(context);
            if (packageName.equals(currentProcessName)) {
                return true;
            }
        } catch (Exception e) {
            // Any failure during the lookup is reported as not being the main process.
            e.printStackTrace();
            return false;
        }
        return false;
    }
}
