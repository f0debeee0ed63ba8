package com.alibaba.android.dingtalkim.xpn;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.doraemon.Doraemon;
import com.alibaba.laiwang.alive.AliveManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the job alone: the test sets up what it needs, not the whole start
public class TaurusHmsPushServiceTest {

    @Test
    public void onlyAnInvitationMessageRingsInsideTheApp() {
        Application app = RuntimeEnvironment.getApplication();
        Doraemon.init(app); // as the IM's auth service does at start
        AliveManager.getInstance().init(app);
        AtomicInteger rings = new AtomicInteger();
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                rings.incrementAndGet();
            }
        }, new IntentFilter("com.alibaba.taurus.offline.ring"));

        push("{\"biz\":\"im\",\"body\":{\"text\":\"新消息\"}}");
        assertEquals(0, rings.get());
        push("{\"biz\":\"meeting\",\"body\":{\"text\":\"是否加入会议\"}}");
        assertEquals(1, rings.get());
    }

    private static void push(String data) {
        Intent intent = new Intent("com.huawei.push.action.MESSAGING_EVENT").putExtra("message_body", data);
        Robolectric.buildService(TaurusHmsPushService.class, intent).create().startCommand(0, 1);
        ShadowLooper.idleMainLooper();
    }
}
