package com.alibaba.taurus.media.image.preview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import androidx.viewpager.widget.ViewPager;

import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.taurus.media.image.R;
import com.alibaba.taurus.media.image.api.ImageHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the job alone: the test sets up what it needs, not the whole start
public class ImagePreviewActivityTest {

    static final List<Object> shown = new ArrayList<>();

    @Test
    public void opensOnTheRequestedImageAndReportsIt() {
        Application app = RuntimeEnvironment.getApplication();
        DinggovAppContext.application = app;
        BundlePlatform.init(app); // as LauncherApplication does
        shown.clear();
        List<ImagePreviewSource> sources = Arrays.asList(
                ImagePreviewSource.obtain(0, "/no/such/first.png"),
                ImagePreviewSource.obtain(0, "/no/such/second.png"));
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        new ImagePreviewRequest.Builder(caller).setSources(sources).setDefaultPosition(1)
                .setImageHandler(new ImageHandler() {
                    @Override
                    public void handlerAfterSaveToPhone(ImagePreviewSource previewSource, int position) {
                    }

                    @Override
                    public void onPreviewImageChanged(ImagePreviewSource previewSource, int position) {
                        shown.add(previewSource.getPath());
                        shown.add(position);
                    }
                }).build().start();
        Intent started = shadowOf(caller).getNextStartedActivity();

        ImagePreviewActivity preview = Robolectric.buildActivity(ImagePreviewActivity.class, started).setup().get();
        ViewPager pager = preview.findViewById(R.id.vp_image_preview);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        assertEquals(Arrays.asList("/no/such/second.png", 1), shown);
    }
}
