package com.alibaba.taurus.map.location.amapimpl.locate;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.alibaba.android.dingtalk.bundle.BundleContext;
import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.taurus.map.location.amapimpl.MainBundle;
import com.alibaba.taurus.map.location.amapimpl.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the job alone: the test sets up what it needs, not the whole start
public class LocateViewActivityTest {

    @Test
    public void showsTheRecenterButtonsAndClosesFromBack() {
        Application app = RuntimeEnvironment.getApplication();
        DinggovAppContext.application = app;
        BundlePlatform.init(app); // as LauncherApplication does
        // the host hands the plug-in its bundle context (the host's framework is not in the build)
        new MainBundle().onApplicationCreate(new BundleContext(app, MainBundle.BUNDLE_ID));
        Intent intent = new Intent(app, LocateViewActivity.class)
                .putExtra("title_point", "West Lake").putExtra("latitude", 30.27).putExtra("longitude", 120.15);

        LocateViewActivity activity = Robolectric.buildActivity(LocateViewActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();

        assertTrue(activity.findViewById(R.id.btn_location).isShown());
        assertTrue(activity.findViewById(R.id.btn_position).isShown());
        activity.findViewById(R.id.btn_location).performClick();
        activity.findViewById(R.id.icon_back).performClick();
        assertTrue(activity.isFinishing());
    }
}
