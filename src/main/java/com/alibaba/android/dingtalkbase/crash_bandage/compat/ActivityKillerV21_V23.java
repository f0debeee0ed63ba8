package com.alibaba.android.dingtalkbase.crash_bandage.compat;

import android.app.Activity;
import android.content.Intent;
import android.os.IBinder;

/** API 21 to 23: finishActivity takes a fourth argument, whether to finish the whole task. */
public class ActivityKillerV21_V23 extends ActivityKillerV15_V20 {

    @Override
    protected void finish(IBinder token) throws Exception {
        Object manager = activityManager();
        manager.getClass().getMethod("finishActivity", IBinder.class, int.class, Intent.class, boolean.class)
                .invoke(manager, token, Activity.RESULT_CANCELED, null, false);
    }
}
