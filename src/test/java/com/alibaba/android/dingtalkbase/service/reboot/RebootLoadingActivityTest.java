package com.alibaba.android.dingtalkbase.service.reboot;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.alibaba.android.dingtalkbase.StandInDDContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the job alone: the test sets up what it needs, not the whole start
public class RebootLoadingActivityTest {

    @Test
    public void aRequestForAnotherAppFinishesAtOnce() {
        Application app = RuntimeEnvironment.getApplication();
        StandInDDContext.install(app);
        Intent intent = new Intent(app, RebootLoadingActivity.class)
                .setAction("com.alibaba.android.rimet.reboot.PROCESS_REBOOT")
                .putExtra("app-uid", app.getApplicationInfo().uid + 1);

        // never destroyed: its onDestroy ends the process
        RebootLoadingActivity loading = Robolectric.buildActivity(RebootLoadingActivity.class, intent).create().get();
        assertTrue(loading.isFinishing());
        assertFalse(loading.isDestroyed());
    }
}
