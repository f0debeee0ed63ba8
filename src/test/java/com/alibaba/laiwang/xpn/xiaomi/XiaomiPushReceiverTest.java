package com.alibaba.laiwang.xpn.xiaomi;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;

import com.alibaba.doraemon.Doraemon;
import com.alibaba.laiwang.alive.AliveManager;
import com.alibaba.laiwang.xpn.XpnMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the job alone: the test sets up what it needs, not the whole start
public class XiaomiPushReceiverTest {

    @Test
    public void registerResultGivesTheTokenAndJsonMessagesReachTheHandlers() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowBuild.setManufacturer("Xiaomi");
        Doraemon.init(app); // as the IM's auth service does at start
        AliveManager.getInstance().init(app);
        List<XpnMessage> received = new ArrayList<>();
        AliveManager.getInstance().registerXpnMessageHandler((type, message) -> received.add(message));
        AliveManager.getInstance().registerXpn(1, null, true, new String[]{"appId", "appKey"});

        ArrayList<String> arguments = new ArrayList<>();
        arguments.add("reg-id-1");
        send(app, new Intent().putExtra("mipush_type", "command").putExtra("mipush_command", "register")
                .putExtra("mipush_result_code", 0L).putStringArrayListExtra("mipush_arguments", arguments));
        assertEquals(1, AliveManager.getInstance().getXpnInfo().xpnType);
        assertEquals("reg-id-1", AliveManager.getInstance().getXpnInfo().xpnToken);

        send(app, new Intent().putExtra("mipush_type", "pass_through").putExtra("mipush_content", "not json"));
        assertEquals(0, received.size());
        send(app, new Intent().putExtra("mipush_type", "pass_through")
                .putExtra("mipush_content", "{\"biz\":\"b\",\"body\":{\"k\":\"v\"}}"));
        assertEquals(1, received.size());
        assertEquals("b", received.get(0).getBiz());
        assertEquals("v", received.get(0).getBody().optString("k"));
    }

    private static void send(Application app, Intent intent) {
        app.sendBroadcast(intent.setAction("com.xiaomi.mipush.RECEIVE_MESSAGE").setPackage(app.getPackageName()));
        ShadowLooper.idleMainLooper();
    }
}
