package com.alibaba.taurus.account.core.service;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.foundation.network.NetworkRequest;
import com.alibaba.taurus.account.interfaze.condition.AccountObtainCondition;
import com.alibaba.taurus.config.ConfigService;
import com.alibaba.taurus.config.EnvConfig;
import com.alibaba.taurus.network.NetworkService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The account service that AccountMoziBizActivator registers for the login pages. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the job alone: the test sets up what it needs, not the whole start
public class AccountServiceImplTest {

    @Test
    public void accountStatusIsAskedForTheConditionsAccountInItsTenant() {
        Application app = RuntimeEnvironment.getApplication();
        DinggovAppContext.application = app;
        BundlePlatform.init(app); // as LauncherApplication does
        EnvConfig local = (EnvConfig) Proxy.newProxyInstance(EnvConfig.class.getClassLoader(),
                new Class<?>[]{EnvConfig.class}, (proxy, m, args) -> "getUrlByType".equals(m.getName()) ? "http://127.0.0.1:9" : null);
        BundlePlatform.registerService(ConfigService.class, (ConfigService) Proxy.newProxyInstance(
                ConfigService.class.getClassLoader(), new Class<?>[]{ConfigService.class},
                (proxy, m, args) -> "getEnvConfig".equals(m.getName()) ? local
                        : m.getReturnType() == boolean.class ? Boolean.FALSE : null));
        List<Map<String, String>> sent = new ArrayList<>();
        BundlePlatform.registerService(NetworkService.class, (NetworkService) Proxy.newProxyInstance(
                NetworkService.class.getClassLoader(), new Class<?>[]{NetworkService.class}, (proxy, m, args) -> {
                    if ("sendAsync".equals(m.getName())) {
                        sent.add(((NetworkRequest) args[0]).getParams());
                    }
                    return m.getReturnType() == boolean.class ? Boolean.FALSE : null;
                }));
        try {
            new AccountServiceImpl().fetchAccountStatus(
                    new AccountObtainCondition.Builder().account("account-1").name("tenant-1").build(), null);
            assertEquals(1, sent.size());
            assertEquals("account-1", sent.get(0).get("accountId"));
            assertEquals("tenant-1", sent.get(0).get("tenantId"));
        } finally {
            BundlePlatform.unregisterService(NetworkService.class);
            BundlePlatform.unregisterService(ConfigService.class);
        }
    }
}
