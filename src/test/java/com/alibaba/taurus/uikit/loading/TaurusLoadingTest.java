package com.alibaba.taurus.uikit.loading;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.foundation.lifecycle.AppStateTracker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the job alone: the test sets up what it needs, not the whole start
public class TaurusLoadingTest {

    @Test
    public void loadingOpensInTheForegroundAndBackCancelsIt() {
        Application app = RuntimeEnvironment.getApplication();
        DinggovAppContext.application = app;
        BundlePlatform.init(app); // as LauncherApplication does
        // the tracker keeps the first application it is given; an earlier test's would hide this one's activities
        ReflectionHelpers.setField(AppStateTracker.getInstance(), "application", null);
        AppStateTracker.getInstance().init(app);
        Robolectric.buildActivity(Activity.class).setup();
        ShadowLooper.idleMainLooper();

        int[] cancelled = new int[1];
        TaurusLoading.INSTANCE.show(() -> cancelled[0]++);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(TaurusLoadingActivity.class.getName(), started.getComponent().getClassName());
        TaurusLoading.INSTANCE.show();
        assertNull(shadowOf(app).getNextStartedActivity());

        TaurusLoadingActivity loading =
                Robolectric.buildActivity(TaurusLoadingActivity.class, started).setup().get();
        ShadowLooper.idleMainLooper();
        loading.onBackPressed();

        assertEquals(1, cancelled[0]);
        assertTrue(loading.isFinishing());
    }
}
