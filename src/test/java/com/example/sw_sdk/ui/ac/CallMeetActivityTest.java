package com.example.sw_sdk.ui.ac;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.example.sw_sdk.livedatabus.LiveDataBus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the job alone: the test sets up what it needs, not the whole start
public class CallMeetActivityTest {

    @Test
    public void closesWhenTheOtherSideHangsUp() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, CallMeetActivity.class)
                .putExtra("channelName", "4711").putExtra("nick", "Me").putExtra("opposite_user", "peer-7");
        CallMeetActivity activity = Robolectric.buildActivity(CallMeetActivity.class, intent).setup().get();
        assertFalse(activity.isFinishing());

        LiveDataBus.INSTANCE.send("CALL_RING_OFF", "CALL_RING_OFF");
        assertTrue(activity.isFinishing());
    }
}
