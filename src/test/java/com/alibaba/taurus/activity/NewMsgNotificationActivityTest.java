package com.alibaba.taurus.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.bundle.foundation.storage.StorageActivator;
import com.alibaba.dinggov.foundation.storage.StorageOption;
import com.alibaba.dinggov.foundation.storage.StorageService;
import com.alibaba.dingtalk.dingtalkframework.api.DingTalkFramework;
import com.alibaba.dingtalk.dingtalkframework.impl.DingTalkFrameworkImpl;
import com.alibaba.dingtalk.dingtalkframework.impl.config.ConfigManagerImpl;
import com.alibaba.dingtalk.dingtalkframework.impl.plugin.PluginManagerImpl;
import com.alibaba.taurus.TaurusBundlePluginGenerator;
import com.alibaba.taurus.user.kit.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the job alone: the test sets up what it needs, not the whole start
public class NewMsgNotificationActivityTest {

    @After
    public void dropTheFramework() {
        ReflectionHelpers.setStaticField(DingTalkFramework.class, "instance", null);
        ReflectionHelpers.setStaticField(DingTalkFrameworkImpl.class, "instance", null);
        ReflectionHelpers.setStaticField(PluginManagerImpl.class, "instance", null);
        ReflectionHelpers.setStaticField(ConfigManagerImpl.class, "instance", null);
    }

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

    @Test
    public void theSettingsShowTheRowsOfTheGroupsThatTheFrameworkConfigNames() {
        Application app = RuntimeEnvironment.getApplication();
        DinggovAppContext.application = app;
        BundlePlatform.init(app);
        new StorageActivator().start(null);
        new DingTalkFrameworkImpl(app, false, new TaurusBundlePluginGenerator(app)); // as LauncherApplication starts it
        ReflectionHelpers.setStaticField(ARouter.class, "hasInit", false);
        ARouter.init(app); // the meeting row finds its item through a route
        NewMsgNotificationActivity activity = Robolectric.buildActivity(NewMsgNotificationActivity.class).setup().get();

        List<String> texts = new ArrayList<>();
        collectTexts(activity.findViewById(R.id.ll_notification_opened), texts);
        // msg_setting_container's groups: the work-message row of the notification kit among the IM rows
        assertTrue(texts.toString(), texts.contains(app.getString(com.alibaba.taurus.android.notification.core.R.string.work_msg_notification)));
    }

    private static void collectTexts(View view, List<String> texts) {
        if (view instanceof TextView) {
            texts.add(String.valueOf(((TextView) view).getText()));
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
