package com.alibaba.laiwang.xpn.xiaomi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.Intent;

import com.alibaba.doraemon.Doraemon;
import com.alibaba.laiwang.alive.AliveManager;
import com.alibaba.wukong.Callback;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/** What the Xiaomi receiver does with failed command results: no token, and the caller of a stop hears the code. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the job alone: the test sets up what it needs, not the whole start
public class XiaomiPushCommandTest {

    @After
    public void tearDown() {
        AliveManager.getInstance().unregisterXpn(1); // no channel, as before any test
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void aFailedRegisterGivesNoTokenAndAStopHearsTheResultCode() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowBuild.setManufacturer("Xiaomi");
        Doraemon.init(app); // as the IM's auth service does at start
        AliveManager.getInstance().init(app);
        AliveManager.getInstance().unregisterXpn(AliveManager.getInstance().getXpnType());
        AliveManager.getInstance().registerXpn(1, null, true, new String[]{"appId", "appKey"});

        ArrayList<String> arguments = new ArrayList<>();
        arguments.add("reg-id-1");
        app.sendBroadcast(new Intent("com.xiaomi.mipush.RECEIVE_MESSAGE").setPackage(app.getPackageName())
                .putExtra("mipush_type", "command").putExtra("mipush_command", "register")
                .putExtra("mipush_result_code", 22L).putStringArrayListExtra("mipush_arguments", arguments));
        ShadowLooper.idleMainLooper();
        assertNull(AliveManager.getInstance().getXpnInfo());

        List<String> stopped = new ArrayList<>();
        AliveManager.getInstance().unregisterXpn(1, new Callback<Void>() {
            @Override
            public void onSuccess(Void v) {
                stopped.add("success");
            }

            @Override
            public void onException(String code, String reason) {
                stopped.add(code + " " + reason);
            }

            @Override
            public void onProgress(Void v, int progress) {
            }
        });
        ShadowLooper.idleMainLooper();
        // the SDK stand-in has no service to answer: ERROR_SERVICE_UNAVAILABLE, passed on in decimal
        assertEquals(List.of("70000001 push service unavailable"), stopped);
    }
}
