package com.alibaba.taurus.mpaas;

import static org.junit.Assert.assertSame;

import android.app.Application;
import android.content.Context;

import com.alibaba.dinggov.bundle.basic.BundlePlatform;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the job alone: the test sets up what it needs, not the whole start
public class H5TaurusActivityTest {

    @Test
    public void leakProneServicesComeFromTheApplication() {
        BundlePlatform.init(org.robolectric.RuntimeEnvironment.getApplication()); // as LauncherApplication does
        H5TaurusActivity activity = Robolectric.buildActivity(H5TaurusActivity.class).setup().get();
        Application app = activity.getApplication();
        assertSame(app.getSystemService(Context.POWER_SERVICE), activity.getSystemService(Context.POWER_SERVICE));
        assertSame(app.getSystemService(Context.CONNECTIVITY_SERVICE),
                activity.getSystemService(Context.CONNECTIVITY_SERVICE));
    }
}
