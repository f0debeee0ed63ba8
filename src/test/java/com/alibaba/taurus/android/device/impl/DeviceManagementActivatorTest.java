package com.alibaba.taurus.android.device.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.bundle.foundation.account.mozi.login.LoginManager;
import com.alibaba.dinggov.bundle.foundation.account.mozi.session.UserInfo;
import com.alibaba.dinggov.bundle.foundation.storage.StorageActivator;
import com.alibaba.dinggov.foundation.account.CommonAccountMessage;
import com.alibaba.dinggov.foundation.network.NetworkRequest;
import com.alibaba.taurus.android.device.interfaze.DeviceManagementService;
import com.alibaba.taurus.config.ConfigService;
import com.alibaba.taurus.config.EnvConfig;
import com.alibaba.taurus.network.NetworkService;
import com.alibaba.taurus.network.ServiceCallBack;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Device management as AccountLaunchTask starts it: it reports this device when an account signs in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the job alone: the test sets up what it needs, not the whole start
public class DeviceManagementActivatorTest {

    private final Map<String, String> appConfig = new HashMap<>();
    private final List<NetworkRequest> uploads = new ArrayList<>();
    private Object deviceBefore;

    @Before
    public void platform() {
        Application app = RuntimeEnvironment.getApplication();
        DinggovAppContext.application = app;
        BundlePlatform.init(app); // as LauncherApplication does
        new StorageActivator().start(null);
        deviceBefore = com.alibaba.dinggov.util.DeviceInfo.getInstance();
        com.alibaba.dinggov.util.DeviceInfo.init(app); // as DinggovAppContext.init does
        EnvConfig env = (EnvConfig) Proxy.newProxyInstance(EnvConfig.class.getClassLoader(), new Class<?>[]{EnvConfig.class},
                (proxy, m, args) -> m.getReturnType() == String.class ? "http://127.0.0.1:1" : null);
        // the config and network bundles are other parts: stand-ins that serve the app config and keep what is sent
        BundlePlatform.registerService(ConfigService.class, (ConfigService) Proxy.newProxyInstance(ConfigService.class.getClassLoader(),
                new Class<?>[]{ConfigService.class}, (proxy, m, args) -> "getStringConfigWithFallback".equals(m.getName())
                        ? appConfig.getOrDefault((String) args[1], (String) args[2]) : "getEnvConfig".equals(m.getName()) ? env : null));
        BundlePlatform.registerService(NetworkService.class, (NetworkService) Proxy.newProxyInstance(NetworkService.class.getClassLoader(),
                new Class<?>[]{NetworkService.class}, (proxy, m, args) -> {
                    if ("sendAsyncWithCallback".equals(m.getName())) {
                        uploads.add((NetworkRequest) args[0]);
                        ((ServiceCallBack<Boolean>) args[2]).onSuccess(true);
                    }
                    return null;
                }));
    }

    @After
    public void signOut() {
        ReflectionHelpers.setStaticField(com.alibaba.dinggov.util.DeviceInfo.class, "instance", deviceBefore);
        ReflectionHelpers.setField(ReflectionHelpers.getField(LoginManager.getInstance(), "session"), "userInfo", null);
    }

    @Test
    public void aNewAccountIsReportedAtOnceTheSameOneOnlyAfterTheIntervalAndALogoutForgetsIt() {
        appConfig.put("dg_mine_device_manage_enable", "TRUE");
        new DeviceManagementActivator().start(null);
        assertTrue(BundlePlatform.getService(DeviceManagementService.class) instanceof DeviceServiceImpl);

        signIn("u-1");
        assertEquals(1, uploads.size());
        assertEquals("/rpc/api/security/sync_device_info.json", uploads.get(0).getPath());
        assertEquals("Android", uploads.get(0).getParams().get("os_type"));

        signIn("u-1"); // reported a moment ago: the day's interval has not passed
        assertEquals(1, uploads.size());
        appConfig.put("device_info_upload_interval_time", "0");
        signIn("u-1");
        assertEquals(2, uploads.size());

        appConfig.put("device_info_upload_interval_time", "86400000");
        BundlePlatform.sendMessage(new CommonAccountMessage(3)); // logout
        ShadowLooper.idleMainLooper();
        signIn("u-1"); // after a logout the account counts as new
        assertEquals(3, uploads.size());
    }

    @Test
    public void switchedOffByTheAppConfigItRegistersNothingAndReportsNothing() {
        appConfig.put("dg_mine_device_manage_enable", "false");
        new DeviceManagementActivator().start(null);
        assertNull(BundlePlatform.getService(DeviceManagementService.class));
        signIn("u-1");
        assertEquals(0, uploads.size());
    }

    private static void signIn(String userId) {
        UserInfo me = new UserInfo(); // the signed-in account, as the account bundle keeps it
        me.userId = userId;
        LoginManager.getInstance().setUserInfo(me);
        BundlePlatform.sendMessage(new CommonAccountMessage(1));
        ShadowLooper.idleMainLooper();
    }
}
