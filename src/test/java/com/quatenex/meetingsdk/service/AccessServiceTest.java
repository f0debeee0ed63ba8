package com.quatenex.meetingsdk.service;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.app.Service;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the job alone: the test sets up what it needs, not the whole start
public class AccessServiceTest {

    @Test
    public void startsAsTheSystemCreatesItAndItsWatcherPassesRotationsOn() throws Exception {
        AccessService service = Robolectric.buildService(AccessService.class, new Intent()).create().get();
        assertEquals(Service.START_STICKY, service.onStartCommand(new Intent(), 0, 1));

        List<Integer> rotations = new ArrayList<>();
        AccessService.RotationWatcher watcher = new AccessService.RotationWatcher(rotations::add);
        watcher.onRotationChanged(1);
        assertEquals(List.of(1), rotations);
        new AccessService.RotationWatcher(null).onRotationChanged(3); // only logged
    }
}
