package com.alibaba.android.dingtalkim.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.provider.Settings;

import com.alibaba.android.dingtalkbase.StandInDDContext;
import com.alibaba.android.dingtalkim.R;
import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the job alone: the test sets up what it needs, not the whole start
public class CameraRecPermissionGuideActivityTest {

    @Test
    public void settingsButtonOpensThisAppsDetailsAndCloses() {
        Application app = RuntimeEnvironment.getApplication();
        DinggovAppContext.application = app;
        BundlePlatform.init(app); // as LauncherApplication does
        StandInDDContext.install(app);

        CameraRecPermissionGuideActivity guide = Robolectric.buildActivity(CameraRecPermissionGuideActivity.class).setup().get();
        assertTrue(guide.findViewById(R.id.btn_permission_guide_setting).isShown());
        guide.findViewById(R.id.btn_permission_guide_setting).performClick();

        Intent settings = shadowOf(guide).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + app.getPackageName(), settings.getDataString());
        assertTrue(guide.isFinishing());
    }
}
