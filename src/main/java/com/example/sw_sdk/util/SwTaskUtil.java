/*
 * Brings the app to the front by starting ToForegroundActivity, but only when isRunningForeground
 * finds that the app's own process is not in the foreground.
 */
package com.example.sw_sdk.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;

import com.example.sw_sdk.ui.ac.ToForegroundActivity;

import java.util.List;

public class SwTaskUtil {

    /**
     * Returns early when the app is already in the foreground, so no activity is launched for
     * nothing.
     */
    public static void setTopApp(Context context) {
        if (isRunningForeground(context)) {
            return;
        }
        Intent intent = new Intent(context, ToForegroundActivity.class);
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a context that
        // is not an Activity, such as a Service; an Activity context can launch into its own task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }


    /**
     * Returns true only when a running process has IMPORTANCE_FOREGROUND and the same process name
     * as this app's ApplicationInfo, so other apps in the foreground do not count.
     */
    public static boolean isRunningForeground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo appProcess : processInfos) {
            if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                if (appProcess.processName.equals(context.getApplicationInfo().processName)) {
                    return true;
                }
            }
        }
        return false;
    }

}
