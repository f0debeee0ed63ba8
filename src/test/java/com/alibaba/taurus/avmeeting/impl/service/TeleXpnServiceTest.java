package com.alibaba.taurus.avmeeting.impl.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.alibaba.android.dingtalkbase.StandInDDContext;
import com.alibaba.android.dingtalkbase.tools.AndTools;
import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.bundle.foundation.storage.StorageActivator;
import com.alibaba.dinggov.foundation.lifecycle.AppStateTracker;
import com.alibaba.laiwang.alive.AliveManager;
import com.alibaba.taurus.avmeeting.api.model.VideoPayload;
import com.alibaba.taurus.avmeeting.impl.message.MeetingMessageManager;
import com.alibaba.taurus.avmeeting.impl.ui.VideoMeetingConfirmActivity;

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

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the job alone: the test sets up what it needs, not the whole start
public class TeleXpnServiceTest {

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
    public void voipPushRingsAndWaitsForTheAppOtherBizIsDroppedAndACancelMarksItsWindows() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        DinggovAppContext.application = app;
        BundlePlatform.init(app); // as LauncherApplication does
        new StorageActivator().start(null);
        StandInDDContext.install(app);
        AliveManager.getInstance().init(app); // as XPNManager does
        ShadowBuild.setManufacturer("Xiaomi"); // the push handler is set up on Huawei, Xiaomi and Honor only
        // a push rings while the app is in the background
        ReflectionHelpers.setField(AppStateTracker.getInstance(), "appState", 2);
        MeetingMessageManager.Companion.clear();
        TeleXpnService.getInstance().init(); // as AVMeetingActivator.start does

        push("voip", new JSONObject().put("meetingType", "video").put("realMeetingId", "m-1")
                .put("meetingCode", "c-1").put("windowId", "w-ring").put("remindMsg", "Ann is calling"));
        push("other", new JSONObject().put("meetingType", "video").put("realMeetingId", "m-2")
                .put("meetingCode", "c-2").put("windowId", "w-other"));
        push("voip", new JSONObject().put("canceledWindowIds", new JSONArray().put("w1")));
        ShadowLooper.idleMainLooper();

        assertTrue(pending("w-ring"));
        Notification ring = null;
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        for (Notification notification : shadowOf(notifications).getAllNotifications()) {
            if ("Ann is calling".equals(String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TEXT)))) {
                ring = notification;
            }
        }
        assertNotNull(ring); // the incoming call is shown, and a tap opens its confirm screen
        assertEquals(VideoMeetingConfirmActivity.class.getName(),
                shadowOf(ring.contentIntent).getSavedIntent().getComponent().getClassName());
        assertFalse(pending("w-other"));
        assertTrue(MeetingMessageManager.Companion.isCanceled("w1"));
        assertFalse(MeetingMessageManager.Companion.isCanceled("w-ring"));
    }

    private static void push(String biz, JSONObject payload) throws Exception {
        JSONObject body = new JSONObject()
                .put("gov_voip_payload", payload.toString())
                .put("startTime", AndTools.currentTimeMillis());
        byte[] data = new JSONObject().put("biz", biz).put("body", body).toString().getBytes(StandardCharsets.UTF_8);
        AliveManager.getInstance().onReceived(1, data);
    }

    private static boolean pending(String windowId) {
        for (VideoPayload payload : MeetingMessageManager.Companion.pendingPayloads()) {
            if (windowId.equals(payload.windowId)) {
                return true;
            }
        }
        return false;
    }
}
