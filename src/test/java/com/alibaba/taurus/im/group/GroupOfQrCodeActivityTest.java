package com.alibaba.taurus.im.group;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.provider.Settings;

import com.alibaba.android.dingtalkbase.StandInDDContext;
import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.bundle.foundation.storage.StorageActivator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the job alone: the test sets up what it needs, not the whole start
public class GroupOfQrCodeActivityTest {

    @Test
    public void qrCodeIsShownAtFullBrightnessAndTheUsersLevelComesBackOnPause() {
        Application app = RuntimeEnvironment.getApplication();
        DinggovAppContext.application = app;
        BundlePlatform.init(app); // as LauncherApplication does
        new StorageActivator().start(null);
        StandInDDContext.install(app);
        Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 51);
        Intent intent = new Intent(app, GroupOfQrCodeActivity.class).putExtra("groupId", "g-7");

        ActivityController<GroupOfQrCodeActivity> controller =
                Robolectric.buildActivity(GroupOfQrCodeActivity.class, intent).setup();
        GroupOfQrCodeActivity activity = controller.get();
        assertEquals(1f, activity.getWindow().getAttributes().screenBrightness, 0.001f);

        controller.pause();
        assertEquals(0.2f, activity.getWindow().getAttributes().screenBrightness, 0.001f);
    }
}
