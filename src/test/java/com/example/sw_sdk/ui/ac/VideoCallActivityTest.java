package com.example.sw_sdk.ui.ac;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.app.Application;

import com.example.sw_sdk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the job alone: the test sets up what it needs, not the whole start
public class VideoCallActivityTest {

    @Test
    public void showsTheLocalAndRemoteVideoContainers() {
        VideoCallActivity activity = Robolectric.buildActivity(VideoCallActivity.class).setup().get();
        assertNotNull(activity.findViewById(R.id.local_video_view_container));
        assertNotNull(activity.findViewById(R.id.remote_video_view_container));
        assertFalse(activity.isFinishing());
    }
}
