package com.quatenex.meetingsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.alibaba.android.rimet.bundle.BundleContextImpl;
import com.example.sw_sdk.init.SWSdk;
import com.garritia.bundle.MainBundle;
import com.quatenex.meetingsdk.net.CommonBaseResponseSubscriber;
import com.quatenex.meetingsdk.net.SWHttpRequest;
import com.quatenex.meetingsdk.net.http.SWJoinConferenceBean;
import com.quatenex.meetingsdk.net.http.SWStartQuickMeetingBean;
import com.sun.net.httpserver.HttpServer;

import java.net.URLDecoder;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import standin.Servers;

/**
 * A meeting against the meeting server stand-in: user A, whose sign-in sets the SDK up with the server's settings,
 * creates it and user B joins it as the
 * meeting pages ask the SDK to, then B opens it by its number from a link and the host's meeting
 * page opens with both members; a number that no meeting has opens nothing. Only one sandbox of the
 * JVM can run the whole start (LauncherApplicationStartTest's), so the meeting bundle starts here as
 * the bundle framework starts it, in a sandbox of this test's own.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, instrumentedPackages = "standin.meeting")
public class MeetingCreateAndJoinTest {

    @Test
    public void aMeetingCreatedByAIsOpenedByItsNumberWithBothMembers() throws Exception {
        HttpServer servers = Servers.start(0);
        try {
            Application app = RuntimeEnvironment.getApplication();
            new MainBundle().onApplicationCreate(new BundleContextImpl(app, MainBundle.BUNDLE_ID, true));
            MainBundle.setLoginDing(true); // as the bundle's login event marks a sign-in
            // the meeting start, as the host's meeting.start opens it, with the meeting server's host
            String host = "127.0.0.1:" + servers.getAddress().getPort();
            Robolectric.buildActivity(VisionActivity.class, new Intent(app, VisionActivity.class)
                    .putExtra(VisionActivity.KEY_MEET_USER_INFO, "{\"baseUrl\":\"" + host + "\"}")).setup();

            VisionApp.getInstance().updateLoginInfo(user("1", "Ann")); // the signed-in user's meeting account
            for (int i = 0; i < 200 && SWSdk.getInstance().getGlobalSettings().getVvcloud_uid() != 1; i++) {
                Thread.sleep(25); // the sign-in sets the SDK up with its settings from the meeting server
                ShadowLooper.idleMainLooper();
            }
            assertEquals(1, SWSdk.getInstance().getGlobalSettings().getVvcloud_uid());
            AtomicReference<SWStartQuickMeetingBean> created = new AtomicReference<>();
            SWHttpRequest.vvcloudSWStartQuickMeeting(null, false, answer(created));
            int number = await(created).conference_number;

            VisionApp.getInstance().updateLoginInfo(user("2", "Bob"));
            AtomicReference<SWJoinConferenceBean> joined = new AtomicReference<>();
            SWHttpRequest.joinSWConference(null, String.valueOf(number), "", answer(joined));
            await(joined);

            String page = open(app, String.valueOf(number));
            String detail = URLDecoder.decode(page.substring(page.indexOf("param=") + 6), "UTF-8");
            assertTrue(detail, detail.contains("\"conference_number\":" + number) && detail.contains("Ann的会议"));
            assertTrue(detail, detail.contains("\"enterprise_user_id\":\"1\"") && detail.contains("\"enterprise_user_id\":\"2\""));

            assertNull(open(app, String.valueOf(number + 1))); // no meeting has it: refused, nothing opens
        } finally {
            servers.stop(0);
        }
    }

    private static String user(String id, String name) {
        return "{\"user\":{\"enterprise_user_id\":\"" + id + "\",\"realname\":\"" + name + "\"},\"token\":{\"value\":\"t-" + id + "\"}}";
    }

    /** Opens a meeting link as the system hands it to the app; the url of the page that opens, or null. */
    private static String open(Application app, String number) throws InterruptedException {
        shadowOf(app).clearNextStartedActivities();
        Robolectric.buildActivity(BridgeActivity.class, new Intent(Intent.ACTION_VIEW,
                Uri.parse("vvmeet://join?type=4&number=" + number))).create();
        for (int i = 0; i < 100; i++) {
            Thread.sleep(30);
            ShadowLooper.idleMainLooper();
            Intent started = shadowOf(app).getNextStartedActivity();
            if (started != null && started.hasExtra("url")) {
                return started.getStringExtra("url");
            }
        }
        return null;
    }

    private static <T> CommonBaseResponseSubscriber<T> answer(AtomicReference<T> into) {
        return new CommonBaseResponseSubscriber<T>() {
            @Override
            public void onSuccess(T bean) {
                into.set(bean);
            }

            @Override
            public void onFailure(int type, String msg) {
                throw new AssertionError(type + " " + msg);
            }
        };
    }

    private static <T> T await(AtomicReference<T> answer) throws InterruptedException {
        for (int i = 0; i < 200 && answer.get() == null; i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(true, answer.get() != null);
        return answer.get();
    }
}
