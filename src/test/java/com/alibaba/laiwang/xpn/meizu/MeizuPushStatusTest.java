package com.alibaba.laiwang.xpn.meizu;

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

/** What the Meizu receiver does with failed statuses: no token, and the caller of a stop hears the vendor's answer. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the job alone: the test sets up what it needs, not the whole start
public class MeizuPushStatusTest {

    @After
    public void tearDown() {
        AliveManager.getInstance().unregisterXpn(64); // no channel, as before any test
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void aFailedRegisterGivesNoTokenAndAStopHearsTheVendorsCode() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowBuild.setManufacturer("Meizu");
        Doraemon.init(app); // as the IM's auth service does at start
        AliveManager.getInstance().init(app);
        AliveManager.getInstance().unregisterXpn(AliveManager.getInstance().getXpnType());
        AliveManager.getInstance().registerXpn(64, null, true, new String[]{"appId", "appKey"});

        // the SDK's answer to a refused registration: a code, no push id
        app.sendBroadcast(new Intent("com.meizu.flyme.push.intent.MESSAGE").setPackage(app.getPackageName())
                .putExtra("mz_method", "register_status").putExtra("mz_code", "110002").putExtra("mz_message", "refused"));
        ShadowLooper.idleMainLooper();
        assertNull(AliveManager.getInstance().getXpnInfo());

        List<String> stopped = new ArrayList<>();
        AliveManager.getInstance().unregisterXpn(64, recordingInto(stopped));
        ShadowLooper.idleMainLooper();
        assertEquals(List.of("503 push service unavailable"), stopped); // the SDK stand-in has no service to answer
    }

    @Test
    public void aStopWithoutKeysTellsTheCallerWhy() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowBuild.setManufacturer("Meizu");
        Doraemon.init(app);
        AliveManager.getInstance().init(app);
        MeizuPushChannel.getInstance().saveAppId(null); // as on a fresh install: no keys given yet
        MeizuPushChannel.getInstance().saveAppKey(null);

        List<String> stopped = new ArrayList<>();
        AliveManager.getInstance().unregisterXpn(64, recordingInto(stopped));
        ShadowLooper.idleMainLooper();
        assertEquals(List.of("appId or appKey null appId or appKey null"), stopped);
    }

    private static Callback<Void> recordingInto(List<String> stopped) {
        return new Callback<Void>() {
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
        };
    }
}
