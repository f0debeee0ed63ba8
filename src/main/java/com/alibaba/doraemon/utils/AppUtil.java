package com.alibaba.doraemon.utils;

import android.app.ActivityManager;

/** The app's state as the system sees it. */
public class AppUtil {
    /** True when no activity or foreground service of this process is in front of the user. */
    public static boolean isAppBackgroundCompat() {
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo();
        ActivityManager.getMyMemoryState(info);
        return info.importance > ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND_SERVICE;
    }
}
