/*
 * Process helpers for the daemon service: isValidCaller accepts every caller, and
 * getCurProcessName finds this process's name by matching its pid against the running app
 * processes.
 */
package com.zenraria.emmsdk.service.daemon;

import android.app.ActivityManager;
import android.content.Context;

public class DaemonNative {
	private static final String TAG = "DaemonNative";

	public static boolean isValidCaller(Context context) {
		return true;
	}

	public static String getCurProcessName(Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager.getRunningAppProcesses()) {
            if (appProcess.pid == pid) {
                return appProcess.processName;
            }
        }
        // Reached when no listed process has this pid.
        return null;
    }
}
