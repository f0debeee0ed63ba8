package com.alibaba.taurus.activity;

import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.bundle.foundation.storage.StorageActivator;
import com.alibaba.taurus.config.core.ConfigActivator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the job alone: the test sets up what it needs, not the whole start
public class LoginActivityTest {

    @Test
    public void loginOpensTheAccountLoginForm() {
        Application app = RuntimeEnvironment.getApplication();
        DinggovAppContext.application = app;
        BundlePlatform.init(app); // as LauncherApplication does
        new StorageActivator().start(null);
        new ConfigActivator().start(null);

        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        assertTrue(String.valueOf(activity.getSupportFragmentManager().findFragmentById(com.alibaba.taurus.account.kit.R.id.root)),
                activity.getSupportFragmentManager().findFragmentById(com.alibaba.taurus.account.kit.R.id.root)
                        instanceof com.alibaba.taurus.account.kit.login.account.AccountLoginFragment);
    }
}
