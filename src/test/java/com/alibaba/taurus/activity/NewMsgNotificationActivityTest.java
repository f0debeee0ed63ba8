package com.alibaba.taurus.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.widget.ToggleButton;

import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.bundle.foundation.storage.StorageActivator;
import com.alibaba.dinggov.foundation.storage.StorageOption;
import com.alibaba.dinggov.foundation.storage.StorageService;
import com.alibaba.taurus.user.kit.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the job alone: the test sets up what it needs, not the whole start
public class NewMsgNotificationActivityTest {

    @Test
    public void withNotificationsOnShowsTheSettingsAndTheSwitchStoresThePushFlag() {
        Application app = RuntimeEnvironment.getApplication();
        DinggovAppContext.application = app;
        BundlePlatform.init(app); // as LauncherApplication does
        new StorageActivator().start(null);
        NewMsgNotificationActivity activity = Robolectric.buildActivity(NewMsgNotificationActivity.class).setup().get();

        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_notification_opened).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.btn_go_notification).getVisibility());
        ToggleButton pushSwitch = activity.findViewById(R.id.item_accept_new_msg_switch);
        assertTrue(pushSwitch.isChecked());
        pushSwitch.performClick();

        StorageOption option = new StorageOption();
        option.encrypted = true;
        option.visible = false;
        option.isolation = true;
        assertFalse(BundlePlatform.getService(StorageService.class).getSpStorage(option)
                .getBoolean("enable_message_push", true));
    }
}
