package com.alibaba.android.dingtalkbase.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the job alone: the test sets up what it needs, not the whole start
public class DDBabysitterServiceTest {

    @Test
    public void babysitterAsksTheEudemonToExitRelaunchesItLaterAndStopsOnThree() {
        Application app = RuntimeEnvironment.getApplication();
        ServiceController<DDBabysitterService> controller = Robolectric.buildService(DDBabysitterService.class).create();
        DDBabysitterService babysitter = controller.get();

        babysitter.onStartCommand(new Intent().putExtra("resume_service_command", 1), 0, 1);
        Intent exit = shadowOf(app).getNextStartedService();
        assertEquals(DDEudemonService.class.getName(), exit.getComponent().getClassName());
        assertEquals(3, exit.getIntExtra("resume_service_command", 0));

        babysitter.onStartCommand(new Intent().putExtra("resume_service_command", 2), 0, 2);
        assertNull(shadowOf(app).getNextStartedService());
        ShadowLooper.idleMainLooper(1000, java.util.concurrent.TimeUnit.MILLISECONDS);
        Intent relaunch = shadowOf(app).getNextStartedService();
        assertEquals(DDEudemonService.class.getName(), relaunch.getComponent().getClassName());
        assertEquals(2, relaunch.getIntExtra("resume_service_command", 0));

        babysitter.onStartCommand(new Intent().putExtra("resume_service_command", 3), 0, 3);
        assertTrue(shadowOf(babysitter).isStoppedBySelf());
    }
}
