package com.alibaba.taurus.media.video.preview;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import androidx.viewpager.widget.ViewPager;

import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.taurus.media.video.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the job alone: the test sets up what it needs, not the whole start
public class VideoPreviewActivityTest {

    @Test
    public void pagesThroughTheRequestedVideosFromTheDefaultOne() {
        Application app = RuntimeEnvironment.getApplication();
        DinggovAppContext.application = app;
        BundlePlatform.init(app); // as LauncherApplication does
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        new VideoPreviewRequest.Builder(caller)
                .setSources(Arrays.asList(VideoPreviewSource.obtain(0, "/sdcard/a.mp4", ""),
                        VideoPreviewSource.obtain(0, "/sdcard/b.mp4", "")))
                .setDefaultPosition(1).build().start();
        Intent started = shadowOf(caller).getNextStartedActivity();

        VideoPreviewActivity activity = Robolectric.buildActivity(VideoPreviewActivity.class, started).setup().get();
        ViewPager pager = activity.findViewById(R.id.vp_video_preview);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
    }
}
