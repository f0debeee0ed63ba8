package com.alibaba.taurus.disk.core;

import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.alibaba.android.dingtalkbase.StandInDDContext;
import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.bundle.foundation.storage.StorageActivator;
import com.alibaba.taurus.disk.core.jsapi.DiskJsServiceImpl;
import com.alibaba.taurus.disk.core.jsapi.DiskLifecycleManager;
import com.alibaba.taurus.disk.interfaze.DiskRouteService;
import com.alibaba.taurus.disk.interfaze.DiskService;
import com.alibaba.taurus.web.core.WebServiceImpl;
import com.alibaba.taurus.web.jsapi.WebJsApiRegister;
import com.alibaba.taurus.web.message.WebAppStatusChangeMessage;
import com.alibaba.taurus.web.service.WebService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the job alone: the test sets up what it needs, not the whole start
public class DiskActivatorTest {

    @Test
    public void startRegistersTheDiskServicesItsJsApisAndItsWebAppListener() {
        Application app = RuntimeEnvironment.getApplication();
        DinggovAppContext.application = app;
        BundlePlatform.init(app); // as LauncherApplication does
        new StorageActivator().start(null);
        StandInDDContext.install(app);
        BundlePlatform.registerService(WebService.class, new WebServiceImpl()); // as WebActivator does, before the disk bundle

        new DiskActivator().start(null);

        assertTrue(BundlePlatform.getService(DiskService.class) instanceof DiskServiceImpl);
        assertTrue(BundlePlatform.getService(DiskRouteService.class) instanceof DiskRouteServiceImpl);
        assertTrue(WebJsApiRegister.findService("uploadToDisk") instanceof DiskJsServiceImpl);

        boolean[] started = new boolean[1];
        DiskLifecycleManager.Receiver receiver = new DiskLifecycleManager.Receiver() {
            @Override
            public void onWebAppStart() {
                started[0] = true;
            }

            @Override
            public void onWebAppClose() {
            }
        };
        DiskLifecycleManager.INSTANCE.addReceiver(receiver);
        WebAppStatusChangeMessage message = new WebAppStatusChangeMessage();
        message.appId = "1000000000000004"; // the disk web app
        message.appName = WebAppStatusChangeMessage.Status.APP_START;
        BundlePlatform.sendMessage(message);
        ShadowLooper.idleMainLooper();
        DiskLifecycleManager.INSTANCE.removeReceiver(receiver);
        assertTrue(started[0]);
    }
}
