package com.example.sw_sdk.ui.ac;

import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // until LauncherApplication is in the build
public class ToForegroundActivityTest {

    @Test
    public void finishesRightAfterBringingTheAppForward() {
        assertTrue(Robolectric.buildActivity(ToForegroundActivity.class).create().get().isFinishing());
    }
}
