package com.alibaba.taurus.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.bundle.foundation.storage.StorageActivator;
import com.alibaba.taurus.scan.TaurusScanActivity;
import com.alibaba.taurus.user.kit.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the job alone: the test sets up what it needs, not the whole start
public class AddContactActivityTest {

    @Test
    public void theAddressItemOpensTheScanner() {
        Application app = RuntimeEnvironment.getApplication();
        DinggovAppContext.application = app;
        BundlePlatform.init(app); // as LauncherApplication does
        new StorageActivator().start(null);
        AddContactActivity activity = Robolectric.buildActivity(AddContactActivity.class).setup().get();

        activity.findViewById(R.id.settingItemView).performClick();

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(TaurusScanActivity.class.getName(), started.getComponent().getClassName());
    }
}
