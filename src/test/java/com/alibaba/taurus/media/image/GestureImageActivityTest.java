package com.alibaba.taurus.media.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the job alone: the test sets up what it needs, not the whole start
public class GestureImageActivityTest {

    @Test
    public void showsANonImageFileInTheZoomViewAndATapCloses() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        DinggovAppContext.application = app;
        BundlePlatform.init(app); // as LauncherApplication does
        File notImage = new File(app.getCacheDir(), "note.gif");
        try (FileOutputStream out = new FileOutputStream(notImage)) {
            out.write("GIF89a".getBytes("US-ASCII"));
        }
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        GestureImageActivity.start(caller, notImage.getPath());
        Intent started = shadowOf(caller).getNextStartedActivity();

        GestureImageActivity activity = Robolectric.buildActivity(GestureImageActivity.class, started).setup().get();
        assertEquals(View.GONE, activity.findViewById(R.id.iv_image).getVisibility());
        View zoom = activity.findViewById(R.id.tiv_image);
        assertEquals(View.VISIBLE, zoom.getVisibility());
        zoom.performClick();
        assertTrue(activity.isFinishing());
    }
}
