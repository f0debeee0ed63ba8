package com.alibaba.android.dingtalkbase.crash_bandage.compat;

import android.app.ActivityManager;

/** API 26 and later: the activity manager is ActivityManager.getService(). */
public class ActivityKillerV26 extends ActivityKillerV24_V25 {

    @Override
    protected Object activityManager() throws Exception {
        return ActivityManager.class.getDeclaredMethod("getService").invoke(null);
    }
}
