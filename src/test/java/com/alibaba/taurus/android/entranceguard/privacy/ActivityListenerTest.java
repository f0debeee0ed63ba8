package com.alibaba.taurus.android.entranceguard.privacy;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Process;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the listener alone, not the whole start
public class ActivityListenerTest {

    private static void setImportance(Activity activity, int importance) {
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo();
        info.pid = Process.myPid();
        info.importance = importance;
        shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE))
                .setProcesses(Collections.singletonList(info));
    }

    @Test
    public void leavingTheAppAfterMovingBetweenTwoPagesIsSeenAsBackground() {
        Activity first = Robolectric.buildActivity(Activity.class).create().get();
        Activity second = Robolectric.buildActivity(Activity.class).create().get();
        PrivacyInfoCollector.setEnabled(true);
        ActivityListener listener = new ActivityListener();

        listener.onActivityResumed(first);
        setImportance(first, ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND);
        listener.onActivityPaused(first); // moving on to the second page
        listener.onActivityResumed(second);
        setImportance(second, ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED);
        listener.onActivityPaused(second); // the user has left the app

        assertEquals("background", PrivacyInfoCollector.collect(PrivacyInfoCollector.INFO.APP_STATE, null));
    }
}
