package com.alibaba.android.dingtalkbase.crash_bandage.compat;

import android.app.Activity;
import android.content.Intent;
import android.os.IBinder;
import android.os.Message;

import java.lang.reflect.Field;

/**
 * API 15 to 20: a launch message carries an ActivityClientRecord (its "token" field names the
 * activity), the other lifecycle messages carry the token itself, and the activity manager is
 * ActivityManagerNative.getDefault() with finishActivity(token, resultCode, data). Each later
 * killer overrides only what its API level changed.
 */
public class ActivityKillerV15_V20 implements IActivityKiller {

    @Override
    public void finishLaunchActivity(Message message) {
        try {
            finish(launchToken(message.obj));
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    @Override
    public void finishResumeActivity(Message message) {
        finishByToken(message.obj);
    }

    @Override
    public void finishPauseActivity(Message message) {
        finishByToken(message.obj);
    }

    @Override
    public void finishStopActivity(Message message) {
        finishByToken(message.obj);
    }

    protected IBinder launchToken(Object record) throws Exception {
        Field token = record.getClass().getDeclaredField("token");
        token.setAccessible(true);
        return (IBinder) token.get(record);
    }

    protected void finishByToken(Object token) {
        try {
            finish((IBinder) token);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    protected Object activityManager() throws Exception {
        return Class.forName("android.app.ActivityManagerNative").getDeclaredMethod("getDefault").invoke(null);
    }

    protected void finish(IBinder token) throws Exception {
        Object manager = activityManager();
        manager.getClass().getMethod("finishActivity", IBinder.class, int.class, Intent.class)
                .invoke(manager, token, Activity.RESULT_CANCELED, null);
    }
}
