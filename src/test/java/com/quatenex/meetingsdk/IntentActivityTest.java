package com.quatenex.meetingsdk;

import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the job alone: the test sets up what it needs, not the whole start
public class IntentActivityTest {

    @Test
    public void closesAsSoonAsItOpens() {
        assertTrue(Robolectric.buildActivity(IntentActivity.class).setup().get().isFinishing());
    }
}
