package com.alibaba.taurus.im.settings.msg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.android.dingtalkbase.DingtalkBase;
import com.alibaba.android.dingtalkbase.StandInDDContext;
import com.alibaba.android.dingtalkbase.interfaces.BaseInterface;
import com.alibaba.android.dingtalkbase.interfaces.InterfaceFactory;
import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.bundle.foundation.storage.StorageActivator;
import com.alibaba.taurus.dingtalkadapter.user.ContactImpl;
import com.alibaba.taurus.im.kit.R;
import com.alibaba.taurus.im.settings.msg.plugin.DingMsgSettingItem;
import com.alibaba.taurus.im.settings.msg.plugin.NormalMsgSettingItem;
import com.alibaba.taurus.user.interfaze.setting.SettingItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the job alone: the test sets up what it needs, not the whole start
public class MsgNotificationSettingActivityTest {

    private Application app;
    private Activity settings;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        DinggovAppContext.application = app;
        BundlePlatform.init(app); // as LauncherApplication does
        new StorageActivator().start(null);
        StandInDDContext.install(app);
        ReflectionHelpers.setStaticField(ARouter.class, "hasInit", false); // the router keeps the first application
        ARouter.init(app);
        DingtalkBase.getInstance().registerInterface(ContactInterface.class.getName(), new ContactImpl()); // as RimetDDContext does
        settings = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        Map<String, BaseInterface> interfaces = ReflectionHelpers.getField(InterfaceFactory.getInstance(), "interfaces");
        interfaces.remove(ContactInterface.class.getName());
    }

    @Test
    public void normalMessagesRowOpensItsChannelPageThatLeadsToTheSystemChannelSettings() {
        MsgNotificationSettingActivity page = open(new NormalMsgSettingItem());
        View screen = page.getWindow().getDecorView();
        assertTrue(shows(screen, app.getString(R.string.common_message)));
        assertTrue(shows(screen, String.format(app.getString(R.string.msg_notification_vox_switch), app.getString(R.string.common_message_vox_name))));
        assertEquals(View.GONE, page.findViewById(R.id.ll_voice_and_vibrate_switch).getVisibility()); // the channel holds sound and vibration

        page.findViewById(R.id.item_message_setting_go).performClick();
        Intent system = shadowOf(page).getNextStartedActivity();
        assertEquals(Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS, system.getAction());
        assertEquals(app.getPackageName(), system.getStringExtra(Settings.EXTRA_APP_PACKAGE));
        String channelId = system.getStringExtra(Settings.EXTRA_CHANNEL_ID);
        assertNotNull(app.getSystemService(android.app.NotificationManager.class).getNotificationChannel(channelId)); // the page made it
    }

    @Test
    public void dingMessagesPageClosesWithoutTheDingService() {
        assertTrue(open(new DingMsgSettingItem()).isFinishing());
    }

    private MsgNotificationSettingActivity open(SettingItem row) {
        row.getViewObject().clickListener.onClick(new View(settings));
        Intent started = shadowOf(settings).getNextStartedActivity();
        assertEquals(MsgNotificationSettingActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(MsgNotificationSettingActivity.class, started).setup().get();
    }

    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
