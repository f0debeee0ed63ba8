package com.alibaba.android.dingtalkbase.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.alibaba.android.dingtalkbase.StandInDDContext;
import com.alibaba.doraemon.ArtifactFetcher;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.lifecycle.LifecycleMonitor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the job alone: the test sets up what it needs, not the whole start
public class DDEudemonServiceTest {

    private static ArtifactFetcher fetcher(Object artifact) {
        return new ArtifactFetcher() {
            @Override
            public void init(Context context) {
            }

            @Override
            public Object getArtifact() {
                return artifact instanceof Class ? new com.alibaba.doraemon.threadpool.Thread() : artifact;
            }
        };
    }

    @Test
    public void anExitRequestWhileInTheForegroundOnlyStopsTheBabysitter() {
        Application app = RuntimeEnvironment.getApplication();
        StandInDDContext.install(app);
        // the artifacts the app's DD context registers with Doraemon
        Doraemon.registerArtifactFetcher("LIFECYCLE", fetcher(new LifecycleMonitor(app)));
        Doraemon.registerArtifactFetcher("THREAD", fetcher(com.alibaba.doraemon.threadpool.Thread.class));
        Robolectric.buildActivity(Activity.class).setup(); // the app is in the foreground

        DDEudemonService eudemon = Robolectric.buildService(DDEudemonService.class).create().get();
        eudemon.onStartCommand(new Intent().putExtra("resume_service_command", 3), 0, 1);
        ShadowLooper.idleMainLooper(29, TimeUnit.SECONDS);
        assertNull(shadowOf(app).getNextStartedService());

        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Intent stop = shadowOf(app).getNextStartedService();
        assertEquals(DDBabysitterService.class.getName(), stop.getComponent().getClassName());
        assertEquals(3, stop.getIntExtra("resume_service_command", 0));
    }
}
