package com.alibaba.taurus.im.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.alibaba.android.ark.AIMManager;
import com.alibaba.android.ark.AIMSyncData;
import com.alibaba.android.ark.AIMSyncPlusBizEventListener;
import com.alibaba.android.ark.AIMSyncPlusPackageDataHandler;
import com.alibaba.android.ark.AIMSyncService;
import com.alibaba.android.dingtalk.auth.AuthServiceConfig;
import com.alibaba.android.dingtalk.auth.AuthServiceImpl;
import com.alibaba.android.dingtalkbase.StandInDDContext;
import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.bundle.foundation.storage.StorageActivator;
import com.alibaba.taurus.im.base.idl.ConfigModel;
import com.alibaba.taurus.im.base.idl.SysMsgModel;
import com.alibaba.taurus.im.base.listener.OnMsgReceivedListener;
import com.alibaba.wukong.auth.AuthService;
import com.alibaba.wukong.im.adapter.ImSdkAdapterInitializer;
import com.selrovel.idl.MessageWriter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * The sync handlers as the engine reaches them: IMServiceImpl hands SyncManager's protocol proxy to
 * the auth config, the signed-in engine's sync service keeps its package handler and biz listener
 * per biz type, and a pushed item goes to the handler of its (biz type, object type).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SyncManagerDispatchTest {

    private final List<Object> received = new ArrayList<>();
    private final int[] tooLong = new int[1];
    private final OnMsgReceivedListener<SysMsgModel> sysListener = listener();
    private final OnMsgReceivedListener<ConfigModel> configListener = listener();
    private AIMSyncService syncService;

    @Before
    public void signIn() throws Throwable {
        Application app = RuntimeEnvironment.getApplication();
        DinggovAppContext.application = app;
        BundlePlatform.init(app);
        new StorageActivator().start(null);
        StandInDDContext.install(app);
        ImSdkAdapterInitializer.init(app);
        // a user of its own: the engine keeps each user's manager, and registers the sync handlers when it makes it
        AuthServiceImpl auth = new AuthServiceImpl(5005L, new AuthServiceConfig.Builder(app).domain("dingtalk")
                .syncProtocolInfoProxy(SyncManager.getInstance().getProtocolInfoProxy()) // as IMServiceImpl does
                .build());
        AuthService.getInstance().setAuthServiceImpl(auth);
        auth.createCurrentIMManager();
        syncService = ReflectionHelpers.<AIMManager>callInstanceMethod(auth, "getIMManager").GetSyncService(); // the one it registered with
        SyncManager.getInstance().resetCache(); // what earlier pushes left in this process
    }

    @After
    public void signOut() {
        SyncManager.getInstance().removeMsgListener(SysMsgModel.class, sysListener);
        SyncManager.getInstance().removeMsgListener(ConfigModel.class, configListener);
        SyncManager.getInstance().resetCache();
        ImSdkAdapterInitializer.reset();
        AuthService.getInstance().setAuthServiceImpl(null);
    }

    @Test
    public void aPushedSystemMessageReachesItsListenerAndOthersAreSkippedButAcked() {
        SyncManager.getInstance().addMsgListener(SysMsgModel.class, sysListener);
        SysMsgModel message = new SysMsgModel();
        message.msgId = "m1";
        message.bizChannel = "sys";
        message.msgTime = 5L;
        int[] acks = new int[1];
        AIMSyncPlusPackageDataHandler handler = dataHandler(50);

        handler.OnReceived(new ArrayList<>(Arrays.asList(
                new AIMSyncData(4242, 50, new byte[]{1}, 0, 0, 0, false), // no handler for this type
                new AIMSyncData(50002, 50, MessageWriter.pack(message), 0, 0, 1, false))), null, () -> acks[0]++);
        assertEquals(1, acks[0]);
        assertEquals(1, received.size());
        assertEquals("m1", ((SysMsgModel) received.get(0)).msgId);

        handler.OnReceived(new ArrayList<>(), null, () -> acks[0]++); // an empty batch is acked too
        assertEquals(2, acks[0]);
        assertEquals(1, received.size());

        AIMSyncPlusBizEventListener events = ReflectionHelpers.<Map<Integer, AIMSyncPlusBizEventListener>>getField(
                syncService, "bizEventListeners").get(50);
        events.OnTooLong2(null, () -> acks[0]++);
        assertEquals(3, acks[0]);
        assertTrue(tooLong[0] > 0); // the listener hears that the round was cut short
    }

    @Test
    public void aConfigPushedBeforeAnyListenerIsReplayedToTheFirstOne() {
        ConfigModel config = new ConfigModel();
        config.bizChannel = "cfg";
        config.payload = "{\"k\":1}";
        dataHandler(50).OnReceived(new ArrayList<>(Collections.singletonList(
                new AIMSyncData(50001, 50, MessageWriter.pack(config), 0, 0, 0, false))), null, null);
        assertTrue(received.isEmpty());

        SyncManager.getInstance().addMsgListener(ConfigModel.class, configListener);
        assertEquals(1, received.size());
        assertEquals("{\"k\":1}", ((ConfigModel) received.get(0)).payload);
    }

    private AIMSyncPlusPackageDataHandler dataHandler(int bizType) {
        return ReflectionHelpers.<Map<Integer, AIMSyncPlusPackageDataHandler>>getField(syncService, "dataHandlers").get(bizType);
    }

    private <T> OnMsgReceivedListener<T> listener() {
        return new OnMsgReceivedListener<T>() {
            @Override
            public boolean accept(T model) {
                return true;
            }

            @Override
            public void onMsgReceived(List<T> models) {
                received.addAll(models);
            }

            @Override
            public void onTooLong() {
                tooLong[0]++;
            }
        };
    }
}
