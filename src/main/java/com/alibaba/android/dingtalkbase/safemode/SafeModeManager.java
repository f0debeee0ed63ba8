package com.alibaba.android.dingtalkbase.safemode;

import android.app.Application;
import android.util.Log;

/**
 * Safe mode as the base library sees it. The app shell records the launches and, after a crash
 * loop, runs its safe-mode page in a process whose name ends in "safemode"; init notes once per
 * process whether the base is starting in that process.
 */
public class SafeModeManager {
    private static final String TAG = "SafeModeManager";
    private static volatile boolean initialized;
    private static volatile boolean inSafeMode;

    public static synchronized void init(Application application) {
        if (initialized || application == null) {
            return;
        }
        initialized = true;
        String process = Application.getProcessName();
        inSafeMode = process != null && process.endsWith("safemode");
        Log.i(TAG, "base started in " + process + ", safe mode: " + inSafeMode);
    }

    public static boolean isInSafeMode() {
        return inSafeMode;
    }
}
