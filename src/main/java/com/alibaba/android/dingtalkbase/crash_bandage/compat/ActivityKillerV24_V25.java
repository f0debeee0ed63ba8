package com.alibaba.android.dingtalkbase.crash_bandage.compat;

import android.app.Activity;
import android.content.Intent;
import android.os.IBinder;
import android.os.Message;

import java.lang.reflect.Field;

/**
 * API 24 and 25: pause and stop messages carry a SomeArgs whose arg1 is the token, and
 * finishActivity's fourth argument is an int (0: keep the task).
 */
public class ActivityKillerV24_V25 extends ActivityKillerV21_V23 {

    @Override
    public void finishPauseActivity(Message message) {
        finishBySomeArgs(message.obj);
    }

    @Override
    public void finishStopActivity(Message message) {
        finishBySomeArgs(message.obj);
    }

    private void finishBySomeArgs(Object someArgs) {
        try {
            Field arg1 = someArgs.getClass().getDeclaredField("arg1");
            arg1.setAccessible(true);
            finish((IBinder) arg1.get(someArgs));
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    @Override
    protected void finish(IBinder token) throws Exception {
        Object manager = activityManager();
        manager.getClass().getMethod("finishActivity", IBinder.class, int.class, Intent.class, int.class)
                .invoke(manager, token, Activity.RESULT_CANCELED, null, 0);
    }
}
