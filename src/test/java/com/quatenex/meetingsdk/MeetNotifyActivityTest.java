package com.quatenex.meetingsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.quatenex.meetingsdk.net.NetworkConfig;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the job alone: the test sets up what it needs, not the whole start
public class MeetNotifyActivityTest {

    @Test
    public void showsTheInviteAndJoiningOpensTheMeetingsPage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the SDK keeps the first application it is given; an earlier test's would hide this one's settings
        ReflectionHelpers.setStaticField(VisionApp.class, "instance", null);
        VisionApp.getInstance().initMeetingSdk(app);
        List<String> pages = new CopyOnWriteArrayList<>();
        VisionApp.getInstance().setInteractWithDingDingLisenter(pages::add);
        List<String> requests = new CopyOnWriteArrayList<>();
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            ByteArrayOutputStream sent = new ByteArrayOutputStream();
            exchange.getRequestBody().transferTo(sent);
            requests.add(exchange.getRequestURI().getPath() + " " + sent.toString(StandardCharsets.UTF_8));
            byte[] body = "{\"code\":0,\"data\":{\"conference_number\":880012,\"title\":\"Weekly\"}}"
                    .getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> new TestScheduler()); // the countdown stays at 10
        try {
            // the meeting server stand-in on this machine, stored as the meeting start stores its host
            NetworkConfig.savePHost("127.0.0.1:" + server.getAddress().getPort());
            Intent intent = new Intent(app, MeetNotifyActivity.class)
                    .putExtra("inviteName", "Li Lei")
                    .putExtra("conferenceNumber", "880012");
            MeetNotifyActivity notify = Robolectric.buildActivity(MeetNotifyActivity.class, intent).setup().get();

            assertEquals("Li Lei", ((TextView) notify.findViewById(R.id.tv_name)).getText().toString());
            assertEquals("00:10", ((TextView) notify.findViewById(R.id.tv_timer)).getText().toString());

            notify.findViewById(R.id.ll_ok).performClick();
            assertTrue(notify.isFinishing());
            for (int i = 0; i < 400 && pages.isEmpty(); i++) {
                Thread.sleep(25);
                ShadowLooper.idleMainLooper();
            }
            String lookup = requests.get(0);
            assertTrue(lookup, lookup.startsWith("/ucsys/con/api/v1/vvcloud/conference/detail_by_conference_number "));
            // the number goes base64-coded: "880012" is ODgwMDEy
            assertTrue(lookup, lookup.contains("ODgwMDEy"));
            assertEquals(1, pages.size());
            String page = pages.get(0);
            String marker = "/index.html#/swindexloading?param=";
            assertTrue(page, page.contains(marker));
            String param = URLDecoder.decode(page.substring(page.indexOf(marker) + marker.length()), "UTF-8");
            assertTrue(param, param.contains("\"conference_number\":880012"));
        } finally {
            RxJavaPlugins.reset();
            server.stop(0);
        }
    }

    @Test
    public void theInviteCountsDownAndClosesAfterTenSeconds() {
        Application app = RuntimeEnvironment.getApplication();
        ReflectionHelpers.setStaticField(VisionApp.class, "instance", null);
        VisionApp.getInstance().initMeetingSdk(app);
        TestScheduler clock = new TestScheduler();
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);
        try {
            Intent intent = new Intent(app, MeetNotifyActivity.class).putExtra("inviteName", "Li Lei");
            MeetNotifyActivity notify = Robolectric.buildActivity(MeetNotifyActivity.class, intent).setup().get();

            clock.advanceTimeBy(1, TimeUnit.SECONDS);
            ShadowLooper.idleMainLooper();
            assertEquals("00:09", ((TextView) notify.findViewById(R.id.tv_timer)).getText().toString());
            clock.advanceTimeBy(9, TimeUnit.SECONDS);
            ShadowLooper.idleMainLooper();
            assertTrue(notify.isFinishing());
        } finally {
            RxJavaPlugins.reset();
        }
    }
}
