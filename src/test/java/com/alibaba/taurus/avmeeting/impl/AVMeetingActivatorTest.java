package com.alibaba.taurus.avmeeting.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;

import com.alibaba.android.dingtalkbase.StandInDDContext;
import com.alibaba.android.dingtalkbase.tools.AndTools;
import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.bundle.foundation.storage.StorageActivator;
import com.alibaba.dinggov.foundation.lifecycle.AppStateTracker;
import com.alibaba.dinggov.notification.inapp.TaurusChannel;
import com.alibaba.dingtalk.telebase.TelConfInterface;
import com.alibaba.laiwang.alive.AliveManager;
import com.alibaba.taurus.avmeeting.api.AVLiveInterface;
import com.alibaba.taurus.avmeeting.api.AVMeetingInterface;
import com.alibaba.taurus.avmeeting.api.AVMeetingService;
import com.alibaba.taurus.avmeeting.api.MessageBoxService;
import com.alibaba.taurus.avmeeting.impl.jsapi.MeetingInterceptor;
import com.alibaba.taurus.avmeeting.impl.message.MeetingMessageManager;
import com.alibaba.taurus.avmeeting.impl.plugin.CallActionItem;
import com.alibaba.taurus.avmeeting.impl.router.AVMeetingProcessor;
import com.alibaba.taurus.framework.activator.FrameworkActivator;
import com.alibaba.taurus.framework.model.ARouterDegradeProcessor;
import com.alibaba.taurus.framework.plugin.Plugin;
import com.alibaba.taurus.framework.plugin.PluginService;
import com.alibaba.taurus.im.base.plugin.ChatAddMenu;
import com.alibaba.taurus.im.base.plugin.HeaderMenuItem;
import com.alibaba.taurus.router.RouterReplaceService;
import com.alibaba.taurus.user.interfaze.plugin.profile.ProfileActionItem;
import com.alibaba.taurus.web.jsapi.JsApiCallBack;
import com.alibaba.taurus.web.jsapi.JsApiContext;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.nio.charset.StandardCharsets;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the job alone: the test sets up what it needs, not the whole start
public class AVMeetingActivatorTest {

    private int appStateBefore;

    @Before
    public void rememberTheAppState() {
        appStateBefore = ReflectionHelpers.getField(AppStateTracker.getInstance(), "appState");
    }

    @After
    public void backToTheStartState() {
        // the app state tracker and the waiting rings are singletons that outlive this test
        ReflectionHelpers.setField(AppStateTracker.getInstance(), "appState", appStateBefore);
        MeetingMessageManager.Companion.clear(); // no ring is left waiting for the app
    }

    @Test
    public void startRegistersTheMeetingServicesRoutesPluginsChannelsAndPushHandler() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        DinggovAppContext.application = app;
        BundlePlatform.init(app); // as LauncherApplication does
        new StorageActivator().start(null);
        new FrameworkActivator().start(null);
        StandInDDContext.install(app);
        AliveManager.getInstance().init(app);
        ShadowBuild.setManufacturer("Xiaomi"); // a maker whose offline push the meeting module hears

        new AVMeetingActivator().start(null);
        ShadowLooper.idleMainLooper();

        assertTrue(BundlePlatform.getService(AVMeetingService.class) instanceof AVMeetingServiceImpl);
        assertTrue(BundlePlatform.getService(MessageBoxService.class) instanceof MessageBoxServiceImpl);
        assertTrue(BundlePlatform.getService(AVMeetingInterface.class) instanceof AVMeetingImpl);
        assertNotNull(BundlePlatform.getService(AVLiveInterface.class));
        assertTrue(TelConfInterface.getInterfaceImpl().getClass().getName().endsWith("TaurusTelConfInterfaceImpl"));

        RouterReplaceService routes = new RouterReplaceService();
        assertEquals("/avmeeting/live", routes.forString("/action/avmeeting/live"));
        assertEquals("/meeting/meetingList", routes.forString("/action/main_meeting"));

        PluginService plugins = BundlePlatform.getService(PluginService.class);
        assertTrue(has(plugins.getPlugins(ARouterDegradeProcessor.class), AVMeetingProcessor.class));
        assertTrue(has(plugins.getPluginList(ProfileActionItem.class), CallActionItem.class));
        boolean videoHeaderItem = false;
        for (Plugin<HeaderMenuItem> item : plugins.getPluginList(HeaderMenuItem.class)) {
            videoHeaderItem |= "Button_clk_video_al".equals(item.get().label);
        }
        assertTrue(videoHeaderItem);
        boolean meetingMenu = false;
        for (Plugin<ChatAddMenu> menu : plugins.getPluginList(ChatAddMenu.class)) {
            meetingMenu |= app.getString(R.string.cloud_meeting).equals(menu.get().title);
        }
        assertTrue(meetingMenu);

        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertNotNull(notifications.getNotificationChannel(TaurusChannel.AV_MEETING_CLOUD.getChannelId()));
        assertNotNull(notifications.getNotificationChannel(TaurusChannel.AV_MEETING_SCREEN_SHARE.getChannelId()));

        // the offline push handler is in: a cancel that comes through it, in the background, marks its window
        ReflectionHelpers.setField(AppStateTracker.getInstance(), "appState", 2);
        JSONObject body = new JSONObject()
                .put("gov_voip_payload", new JSONObject().put("canceledWindowIds", new JSONArray().put("w-act")).toString())
                .put("startTime", AndTools.currentTimeMillis());
        AliveManager.getInstance().onReceived(1,
                new JSONObject().put("biz", "voip").put("body", body).toString().getBytes(StandardCharsets.UTF_8));
        assertTrue(MeetingMessageManager.Companion.isCanceled("w-act"));
    }

    @Test
    public void aJoinLinkWithoutAMeetingNumberIsAnsweredWithAnError() {
        Application app = RuntimeEnvironment.getApplication();
        DinggovAppContext.application = app;
        BundlePlatform.init(app); // as LauncherApplication does
        com.alibaba.fastjson.JSONObject params = new com.alibaba.fastjson.JSONObject();
        params.put("url", "dingtalk://dingtalkclient/action/avmeeting/join"); // no meetingCode
        String[] answer = new String[1];
        boolean handled = new MeetingInterceptor().intercept("pushWindow",
                new JsApiContext.Builder().setParams(params).build(), new JsApiCallBack() {
                    @Override
                    public void onSuccess(com.alibaba.fastjson.JSONObject result) {
                        answer[0] = "success";
                    }

                    @Override
                    public void onError(String error, String message) {
                        answer[0] = error + " " + message;
                    }
                });

        assertTrue(handled);
        assertEquals("-1 empty meetingCode", answer[0]); // the page is answered, not left waiting
    }

    private static boolean has(List<?> items, Class<?> type) {
        if (items == null) {
            return false;
        }
        for (Object item : items) {
            Object value = item instanceof Plugin ? ((Plugin<?>) item).get() : item;
            if (type.isInstance(value)) {
                return true;
            }
        }
        return false;
    }
}
