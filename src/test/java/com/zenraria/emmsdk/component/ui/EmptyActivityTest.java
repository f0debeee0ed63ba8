package com.zenraria.emmsdk.component.ui;

import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the job alone: the test sets up what it needs, not the whole start
public class EmptyActivityTest {

    @Test
    public void finishesRightAfterCreation() {
        assertTrue(Robolectric.buildActivity(EmptyActivity.class).create().get().isFinishing());
    }
}
