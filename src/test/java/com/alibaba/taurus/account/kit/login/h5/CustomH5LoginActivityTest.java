package com.alibaba.taurus.account.kit.login.h5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.view.ViewGroup;
import android.webkit.CookieManager;

import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.bundle.foundation.storage.StorageActivator;
import com.alibaba.taurus.account.kit.R;
import com.alibaba.taurus.config.ConfigService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Proxy;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the job alone: the test sets up what it needs, not the whole start
public class CustomH5LoginActivityTest {

    @Test
    public void tenantSwitchClearsEarlierLoginCookiesAndNoEnabledPluginLeavesThePageEmpty() {
        Application app = RuntimeEnvironment.getApplication();
        DinggovAppContext.application = app;
        BundlePlatform.init(app); // as LauncherApplication does
        new StorageActivator().start(null); // as the bundle platform does
        // ConfigActivator is not in the build yet: a tenant config that asks for the cookies to be cleared.
        BundlePlatform.registerService(ConfigService.class, (ConfigService) Proxy.newProxyInstance(
                ConfigService.class.getClassLoader(), new Class<?>[]{ConfigService.class},
                (proxy, m, args) -> "getStringConfigWithFallback".equals(m.getName())
                        ? ("enableClearH5loginCookie".equals(args[1]) ? "true" : args[2])
                        : m.getReturnType() == boolean.class ? Boolean.FALSE : null));
        CookieManager.getInstance().setCookie("https://login.example", "SESSION=old");
        assertEquals("SESSION=old", CookieManager.getInstance().getCookie("https://login.example"));
        try {
            CustomH5LoginActivity activity = Robolectric.buildActivity(CustomH5LoginActivity.class).setup().get();

            assertNull(CookieManager.getInstance().getCookie("https://login.example"));
            assertFalse(activity.isFinishing());
            assertEquals(0, ((ViewGroup) activity.findViewById(R.id.root)).getChildCount());
        } finally {
            BundlePlatform.unregisterService(ConfigService.class);
        }
    }
}
