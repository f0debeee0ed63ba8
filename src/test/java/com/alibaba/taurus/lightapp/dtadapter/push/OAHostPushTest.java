package com.alibaba.taurus.lightapp.dtadapter.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.android.dingtalkbase.StandInDDContext;
import com.alibaba.android.dingtalkbase.utils.PreferenceUtils;
import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.bundle.foundation.storage.StorageActivator;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.impl.statistics.StatisticProxyFetcher;
import com.alibaba.lightapp.runtime.idl.model.OAHostPushModel;
import com.alibaba.taurus.im.base.idl.BytesMsgModel;
import com.selrovel.idl.MessageWriter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** What OAHostPush makes of a pushed check-in, as the IM service hands it the "oaHostPush" channel. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the app's own start has LauncherApplicationStartTest
public class OAHostPushTest {
    private static final String GUIDE_KEY = "pref_key_ble_check_beginner_guide_v2";
    private final OAHostPush push = new OAHostPush();
    private final List<String> broadcastValues = new ArrayList<>();
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            broadcastValues.add(intent.getStringExtra("value"));
        }
    };
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        DinggovAppContext.application = app;
        BundlePlatform.init(app); // as LauncherApplication does
        new StorageActivator().start(null);
        StandInDDContext.install(app);
        Doraemon.registerArtifactFetcher("STATISTICS", new StatisticProxyFetcher()); // as RimetDDContext does
        LocalBroadcastManager.getInstance(app).registerReceiver(receiver,
                new IntentFilter("com.alibaba.lightapp.runtime.host_checkin_ACTION"));
    }

    @After
    public void tearDown() {
        LocalBroadcastManager.getInstance(app).unregisterReceiver(receiver);
    }

    @Test
    public void onlyAWholeCheckInOfTheOaHostPushChannelUnderItsDomainCapIsBroadcast() {
        assertFalse(push.accept(message("other", "d", "n", "{}")));
        assertFalse(push.accept(message(null, "d", "n", "{}")));

        assertFalse(deliver(message("oaHostPush", "attendance", "", "{\"code\":200}"))); // no name: dropped
        PreferenceUtils.putInt(app, "full", 17500001);
        assertFalse(deliver(message("oaHostPush", "full", "checkin", "{\"code\":200}"))); // over the domain's cap
        assertTrue(deliver(message("oaHostPush", "attendance", "checkin", "not json"))); // passed on unread
    }

    @Test
    public void aSuccessfulDingAtmCheckInClosesTheBeginnerGuide() {
        String[] notClosing = {
                "{\"corpId\":\"c\",\"code\":500,\"source\":\"DING_ATM\"}",
                "{\"corpId\":\"c\",\"code\":200,\"source\":\"AUTO_CHECK\"}",
                "{\"corpId\":\"c\",\"code\":200,\"source\":\"NFC\"}",
                "[\"DING_ATM\",200]"};
        for (String value : notClosing) {
            assertTrue(deliver(message("oaHostPush", "attendance", "checkin", value)));
            assertEquals(value, 0L, PreferenceUtils.getAppLong(GUIDE_KEY, 0L));
        }
        // the source is matched whatever its case, and a push without corp still counts
        assertTrue(deliver(message("oaHostPush", "attendance", "checkin", "{\"code\":200,\"source\":\"ding_atm\"}")));
        assertEquals(-1L, PreferenceUtils.getAppLong(GUIDE_KEY, 0L));
    }

    private boolean deliver(BytesMsgModel message) {
        int before = broadcastValues.size();
        assertTrue(push.accept(message));
        push.onReceivedSyncData(Collections.singletonList(message));
        ShadowLooper.idleMainLooper();
        return broadcastValues.size() > before;
    }

    private static BytesMsgModel message(String channel, String domain, String name, String value) {
        OAHostPushModel model = new OAHostPushModel();
        model.domain = domain;
        model.name = name;
        model.value = value;
        BytesMsgModel message = new BytesMsgModel();
        message.bizChannel = channel;
        message.payload = MessageWriter.pack(model);
        return message;
    }
}
