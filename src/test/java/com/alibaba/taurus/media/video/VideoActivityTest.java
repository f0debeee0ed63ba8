package com.alibaba.taurus.media.video;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.taurus.media.video.preview.VideoPreviewSource;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the job alone: the test sets up what it needs, not the whole start
public class VideoActivityTest {

    @Test
    public void playsTheLaunchedLocalFileInAVideoFragment() {
        Application app = RuntimeEnvironment.getApplication();
        DinggovAppContext.application = app;
        BundlePlatform.init(app); // as LauncherApplication does
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        VideoActivity.launch(caller, "/sdcard/clip.mp4");
        Intent started = shadowOf(caller).getNextStartedActivity();

        VideoActivity activity = Robolectric.buildActivity(VideoActivity.class, started).setup().get();
        VideoFragment fragment = (VideoFragment) activity.getSupportFragmentManager().findFragmentById(R.id.root);
        VideoPreviewSource source = (VideoPreviewSource) fragment.getArguments().getSerializable("SOURCE");
        assertEquals("/sdcard/clip.mp4", source.getPath());
        assertEquals(0, source.getSourceType());
    }
}
