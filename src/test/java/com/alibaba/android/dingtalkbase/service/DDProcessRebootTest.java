package com.alibaba.android.dingtalkbase.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Process;

import com.alibaba.android.dingtalkbase.StandInDDContext;
import com.alibaba.android.dingtalkbase.tools.ProcessRebootManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowProcess;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the job alone: the test sets up what it needs, not the whole start
public class DDProcessRebootTest {
    private static final String PROCESS_REBOOT = "com.alibaba.android.rimet.reboot.PROCESS_REBOOT";

    private Application app;
    private int uid;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        StandInDDContext.install(app);
        uid = app.getApplicationInfo().uid;
        shadowOf(app).grantPermissions(app.getPackageName() + ".reboot.permission");
        ShadowProcess.clearKilledProcesses();
    }

    @Test
    public void rebootBroadcastWithThisAppsUidEndsARegisteredProcess() {
        ProcessRebootManager.getInstance().release(); // a manager left attached to an earlier test's app
        ProcessRebootManager.getInstance().attach(app, "MAIN");

        app.sendBroadcast(new Intent(PROCESS_REBOOT).putExtra("app-uid", uid + 1));
        ShadowLooper.idleMainLooper();
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));

        new DDProcessRebootReceiver("reboot", null)
                .onReceive(app, new Intent(PROCESS_REBOOT).putExtra("app-uid", uid));
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));

        app.sendBroadcast(new Intent(PROCESS_REBOOT).putExtra("app-uid", uid));
        ShadowLooper.idleMainLooper();
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        ProcessRebootManager.getInstance().release();
    }

    @Test
    public void rebootServiceAsksEveryProcessToExitThenRelaunchesTheApp() {
        ProcessRebootManager.getInstance().release();
        DDProcessRebootService service = Robolectric.buildService(DDProcessRebootService.class).create().get();
        service.onStartCommand(new Intent(PROCESS_REBOOT).putExtra("app-uid", uid), 0, 1);

        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        Intent reboot = sent.get(sent.size() - 1);
        assertEquals(PROCESS_REBOOT, reboot.getAction());
        assertEquals(uid, reboot.getIntExtra("app-uid", 0));
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));

        ShadowLooper.idleMainLooper();
        Intent launch = shadowOf(app).getNextStartedActivity();
        assertEquals("reboot-service", launch.getStringExtra("reboot-from"));
        assertTrue(shadowOf(service).isStoppedBySelf());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
