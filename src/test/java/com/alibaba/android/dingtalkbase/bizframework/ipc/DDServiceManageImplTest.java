package com.alibaba.android.dingtalkbase.bizframework.ipc;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.Looper;

import com.alibaba.android.dingtalkbase.StandInDDContext;
import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.impl.statistics.StatisticProxyFetcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowApplication;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the job alone: the test sets up what it needs, not the whole start
public class DDServiceManageImplTest {

    @Test
    public void aRegisteredBinderIsHandedBackUnderItsNameWithoutWaiting() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        DinggovAppContext.application = app;
        // as RimetDDContext.initDoraemon does
        Doraemon.init(app);
        Doraemon.registerArtifactFetcher("STATISTICS", new StatisticProxyFetcher());

        ServiceController<DDServiceManageImpl> controller = Robolectric.buildService(DDServiceManageImpl.class).create();
        // as DDServiceManager's connection does with the binder that binding gives
        IBinder bound = controller.get().onBind(new Intent(app, DDServiceManageImpl.class));
        IDDServiceManager manager = ServiceManagerNative.asInterface(bound);
        // its start is announced, so that DDServiceManager reconnects
        assertEquals("com.alibaba.android.rimet.ACTION_SERVICE_BOOT",
                shadowOf(app).getBroadcastIntents().get(0).getAction());

        Binder service = new Binder();
        assertNull(manager.peekService("conversation"));
        manager.addService("conversation", service, false);

        assertSame(service, manager.peekService("conversation"));
        assertArrayEquals(new String[]{"conversation"}, manager.listServices());
        long start = System.currentTimeMillis();
        assertSame(service, manager.getService("conversation"));
        // a missing name is waited for up to 20 s: a registered one comes back at once
        assertTrue(System.currentTimeMillis() - start < 1000);
        controller.destroy();
    }

    /** A binder whose death the test brings about, as the system does when its process dies. */
    static class DyingBinder extends Binder {
        DeathRecipient recipient;

        @Override
        public void linkToDeath(DeathRecipient recipient, int flags) {
            this.recipient = recipient;
        }
    }

    @Test
    public void aServiceRegisteredAgainOutlivesItsEarlierBinder() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        DinggovAppContext.application = app;
        Doraemon.init(app);
        Doraemon.registerArtifactFetcher("STATISTICS", new StatisticProxyFetcher());
        ServiceController<DDServiceManageImpl> controller = Robolectric.buildService(DDServiceManageImpl.class).create();
        IDDServiceManager manager = ServiceManagerNative.asInterface(controller.get().onBind(new Intent(app, DDServiceManageImpl.class)));

        DyingBinder earlier = new DyingBinder();
        manager.addService("conversation", earlier, false);
        // its process restarts and registers a new binder; then the old one's death is told
        DyingBinder later = new DyingBinder();
        manager.addService("conversation", later, false);
        earlier.recipient.binderDied();
        assertSame(later, manager.peekService("conversation"));

        later.recipient.binderDied();
        assertNull(manager.peekService("conversation"));
        controller.destroy();
    }

    @Test
    public void theLogoutBroadcastIsTakenFromThisAppAlone() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        DinggovAppContext.application = app;
        Doraemon.init(app);
        Doraemon.registerArtifactFetcher("STATISTICS", new StatisticProxyFetcher());
        ServiceController<DDServiceManageImpl> controller = Robolectric.buildService(DDServiceManageImpl.class).create();

        // the app's own processes announce a logout; other apps' broadcasts are not delivered to
        // the receiver
        int registered = 0;
        for (ShadowApplication.Wrapper wrapper : shadowOf(app).getRegisteredReceivers()) {
            if (wrapper.getIntentFilter().hasAction("com.workapp.user.logout")) {
                registered++;
                assertEquals(Context.RECEIVER_NOT_EXPORTED, wrapper.flags & Context.RECEIVER_NOT_EXPORTED);
            }
        }
        assertEquals(1, registered);
        controller.destroy();
    }

    @Test
    public void aServiceAskedForBeforeItIsRegisteredIsHandedOverOnceItIs() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        DinggovAppContext.application = app;
        StandInDDContext.install(app);
        Doraemon.registerArtifactFetcher("STATISTICS", new StatisticProxyFetcher());
        // the manager in the service process: "user" is registered there later
        final Map<String, IBinder> registered = new ConcurrentHashMap<>();
        final CountDownLatch firstLookup = new CountDownLatch(1);
        ServiceManagerNative manager = new ServiceManagerNative() {
            @Override
            public IBinder getService(String serviceName) {
                IBinder service = registered.get(serviceName);
                firstLookup.countDown();
                return service;
            }

            @Override
            public IBinder peekService(String serviceName) {
                return registered.get(serviceName);
            }

            @Override
            public void addService(String serviceName, IBinder service, boolean flag) {
                registered.put(serviceName, service);
            }

            @Override
            public String[] listServices() {
                return registered.keySet().toArray(new String[0]);
            }
        };
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, DDServiceManageImpl.class), manager);
        DDServiceManager.init();
        shadowOf(Looper.getMainLooper()).idle(); // started and bound

        final List<IBinder> handed = new ArrayList<>();
        DDServiceManager.getServiceAsync("user", new DDServiceManager.ServiceCallback() {
            @Override
            public void onServiceAvailable(IBinder s) {
                handed.add(s);
            }
        });
        assertTrue(firstLookup.await(5, TimeUnit.SECONDS));
        Binder user = new Binder();
        registered.put("user", user);
        // the next request looks again
        DDServiceManager.getServiceAsync("main", new DDServiceManager.ServiceCallback() {
            @Override
            public void onServiceAvailable(IBinder s) {
            }
        });
        for (int i = 0; i < 500 && handed.isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, handed.size());
        assertSame(user, handed.get(0));
    }
}
