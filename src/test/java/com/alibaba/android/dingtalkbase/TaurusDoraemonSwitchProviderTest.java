package com.alibaba.android.dingtalkbase;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.alibaba.android.dingtalkbase.utils.BaseGrayUtil;
import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.doraemon.DoraemonSwitch;
import com.alibaba.taurus.config.ConfigService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

/** The base library's switches as the app installs them: RimetDDContext hands Doraemon the provider, which reads the remote config. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TaurusDoraemonSwitchProviderTest {
    private final Map<String, String> remote = new HashMap<>();
    private BaseDDContext previous;

    @Before
    public void attach() {
        Application app = RuntimeEnvironment.getApplication();
        DinggovAppContext.application = app;
        BundlePlatform.init(app);
        // the config part's service: a stand-in that answers from the map, else the default
        BundlePlatform.registerService(ConfigService.class, (ConfigService) Proxy.newProxyInstance(
                ConfigService.class.getClassLoader(), new Class<?>[]{ConfigService.class}, (proxy, method, args) -> {
                    String key = (String) args[args.length - 2];
                    Object fallback = args[args.length - 1];
                    String value = remote.get(key);
                    if (value == null) {
                        return fallback;
                    }
                    return method.getReturnType() == boolean.class ? (Object) Boolean.valueOf(value) : value;
                }));
        previous = DingtalkBase.getInstance().getDDContext();
        RimetDDContext context = new RimetDDContext();
        context.setApplication(app);
        context.attachBaseContext(); // as LauncherApplication attaches it
    }

    @After
    public void detach() {
        DoraemonSwitch.setDoraemonSwitchProvider(null);
        BundlePlatform.unregisterService(ConfigService.class);
        ReflectionHelpers.setField(DingtalkBase.getInstance(), "ddContext", previous);
    }

    @Test
    public void theLibrarySwitchesFollowTheRemoteConfig() {
        assertFalse(BaseGrayUtil.isNetworkStatusMonitorRefactorEnabled()); // its default
        assertTrue(DoraemonSwitch.appendPortToHost());
        remote.put("refactor_network_status_monitor_android", "true");
        remote.put("enable_append_port_to_host", "false");
        assertTrue(BaseGrayUtil.isNetworkStatusMonitorRefactorEnabled());
        assertFalse(DoraemonSwitch.appendPortToHost());
    }

    @Test
    public void blockedPushSwitchesDefaultToOffButTheConfigStillDecides() {
        assertFalse(DoraemonSwitch.isFeatureOpen("general", "huawei_push_profile_id_v2_android", true));
        assertFalse(DoraemonSwitch.isFeatureOpen("general", "reg_xpn_backup_request_android", true));
        assertTrue(DoraemonSwitch.isFeatureOpen("general", "other_push_switch_android", true));
        remote.put("huawei_push_profile_id_v2_android", "true");
        assertTrue(DoraemonSwitch.isFeatureOpen("general", "huawei_push_profile_id_v2_android", true));
    }
}
