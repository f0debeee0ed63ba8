package com.zenraria.emmsdk.component.ui;

import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // until LauncherApplication is in the build
public class EmptyActivityTest {

    @Test
    public void finishesRightAfterCreation() {
        assertTrue(Robolectric.buildActivity(EmptyActivity.class).create().get().isFinishing());
    }
}
