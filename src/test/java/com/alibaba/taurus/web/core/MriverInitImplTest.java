package com.alibaba.taurus.web.core;

import static org.junit.Assert.assertEquals;

import android.Manifest;
import android.app.Activity;
import android.app.Application;

import com.alibaba.ariver.kernel.api.extension.ExtensionPoint;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.permission.api.proxy.BridgeActionPermissionConverter;
import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.bundle.foundation.storage.StorageActivator;
import com.alibaba.dinggov.foundation.account.CommonAccountMessage;
import com.alibaba.taurus.mpaas.MpaasInitServiceImpl;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.mpaas.mriver.api.integration.Mriver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/** The mini-app container's set-up, as mPaaS finds it: the class that the manifest names under "mpaas.init.param". */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the job alone: the test sets up what it needs, not the whole start
public class MriverInitImplTest {
    private Application agentApp;
    private Map<String, String> config;
    private Map<Class<?>, Object> proxies;
    private Map<String, Object> points;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        DinggovAppContext.application = app;
        BundlePlatform.init(app); // as LauncherApplication does
        new StorageActivator().start(null);
        agentApp = LauncherApplicationAgent.getInstance().getApplicationContext();
        config = new HashMap<>(ReflectionHelpers.<Map<String, String>>getStaticField(Mriver.class, "CONFIG"));
        proxies = new HashMap<>(ReflectionHelpers.<Map<Class<?>, Object>>getStaticField(RVProxy.class, "PROXIES"));
        points = new HashMap<>(ReflectionHelpers.<Map<String, Object>>getStaticField(ExtensionPoint.class, "REGISTRY"));
    }

    @After
    public void tearDown() {
        LauncherApplicationAgent.getInstance().setApplication(agentApp);
        ReflectionHelpers.<Map<String, String>>getStaticField(Mriver.class, "CONFIG").clear();
        ReflectionHelpers.<Map<String, String>>getStaticField(Mriver.class, "CONFIG").putAll(config);
        ReflectionHelpers.<Map<Class<?>, Object>>getStaticField(RVProxy.class, "PROXIES").clear();
        ReflectionHelpers.<Map<Class<?>, Object>>getStaticField(RVProxy.class, "PROXIES").putAll(proxies);
        ReflectionHelpers.<Map<String, Object>>getStaticField(ExtensionPoint.class, "REGISTRY").clear();
        ReflectionHelpers.<Map<String, Object>>getStaticField(ExtensionPoint.class, "REGISTRY").putAll(points);
        Mriver.setUserId(null);
    }

    @Test
    public void mpaasStartSetsUpTheMiniAppContainerAndItsUserFollowsTheAccount() {
        new MpaasInitServiceImpl().setupWithAppInfo(RuntimeEnvironment.getApplication(), false, "debug", ""); // as LauncherApplication does

        assertEquals("YES", Mriver.getConfig("mr_showShareMenuItem", null));
        // a mini app's API asks for the permissions not yet granted, and bluetooth discovery for the scan one too
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        assertEquals(Arrays.asList(Manifest.permission.CAMERA, "android.permission.BLUETOOTH_SCAN"),
                RVProxy.get(BridgeActionPermissionConverter.class).convert(page, "startBluetoothDevicesDiscovery", null,
                        new String[]{Manifest.permission.CAMERA}));

        BundlePlatform.sendMessage(new CommonAccountMessage(3)); // signed out
        assertEquals("", Mriver.getUserId());
        BundlePlatform.sendMessage(new CommonAccountMessage(2)); // other account messages leave it
        assertEquals("", Mriver.getUserId());
    }
}
