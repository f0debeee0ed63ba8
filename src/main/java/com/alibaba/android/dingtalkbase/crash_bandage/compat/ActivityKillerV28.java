package com.alibaba.android.dingtalkbase.crash_bandage.compat;

import android.os.IBinder;

/**
 * API 28 to 31: a launch arrives as a ClientTransaction (message 159), whose activity token
 * getActivityToken() gives.
 */
public class ActivityKillerV28 extends ActivityKillerV26 {

    @Override
    protected IBinder launchToken(Object transaction) throws Exception {
        return (IBinder) transaction.getClass().getDeclaredMethod("getActivityToken").invoke(transaction);
    }
}
