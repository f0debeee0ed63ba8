package com.alibaba.taurus.cdocuments.localpreview;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.taurus.cdocuments.impl.R;
import com.alibaba.taurus.media.image.GestureImageFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the job alone: the test sets up what it needs, not the whole start
public class PreviewActivityTest {

    @Test
    public void showsAPictureFileInTheGestureImageFragment() {
        Application app = RuntimeEnvironment.getApplication();
        DinggovAppContext.application = app;
        BundlePlatform.init(app); // as LauncherApplication does
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        PreviewActivity.Companion.start(caller, 214, "/sdcard/scan.gif", false, null);
        Intent started = shadowOf(caller).getNextStartedActivity();

        PreviewActivity activity = Robolectric.buildActivity(PreviewActivity.class, started).setup().get();
        ShadowLooper.idleMainLooper();
        Fragment fragment = activity.getSupportFragmentManager().findFragmentById(R.id.root);
        assertEquals(GestureImageFragment.class, fragment.getClass());
        assertEquals("/sdcard/scan.gif", fragment.getArguments().getString("PATH"));
        assertEquals(View.VISIBLE, fragment.getView().findViewById(com.alibaba.taurus.media.image.R.id.tiv_image).getVisibility());
        assertEquals(View.GONE, fragment.getView().findViewById(com.alibaba.taurus.media.image.R.id.iv_image).getVisibility());
    }
}
