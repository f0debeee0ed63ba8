package com.alibaba.taurus.dingsecret.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.alibaba.android.dingtalkbase.interfaces.InterfaceFactory;
import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dingtalk.dingtalkframework.api.DingTalkFramework;
import com.alibaba.dingtalk.dingtalkframework.impl.DingTalkFrameworkImpl;
import com.alibaba.dingtalk.dingtalkframework.impl.config.ConfigManagerImpl;
import com.alibaba.dingtalk.dingtalkframework.impl.plugin.PluginManagerImpl;
import com.alibaba.taurus.TaurusBundlePluginGenerator;
import com.alibaba.taurus.dingsecret.api.model.ByteSource;
import com.alibaba.taurus.dingsecret.api.model.DecryptParams;
import com.alibaba.taurus.dingsecret.api.model.EncryptMeta;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Proxy;
import java.util.Map;

/**
 * The secret bundle's plug-in (module_dingsecretBundle, configured as module_dingsecretBundle_impl) as
 * DSecretInterfaceManager (SecurityLaunchTask, the IM activators) finds it through InterfaceFactory:
 * without it secrets stay off; once the framework is there, the manager takes the bundle's services.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the job alone: the test sets up what it needs, not the whole start
public class DSecretBundlePluginTest {

    @Before
    @After
    public void reset() { // another test, or the start, may have left a framework or the bundle
        Map<String, ?> interfaces = ReflectionHelpers.getField(InterfaceFactory.getInstance(), "interfaces");
        interfaces.remove(DSecretBundleInterface.class.getName());
        DSecretInterfaceManager.getInstance().service = null;
        ReflectionHelpers.setStaticField(DingTalkFramework.class, "instance", null);
        ReflectionHelpers.setStaticField(DingTalkFrameworkImpl.class, "instance", null);
        ReflectionHelpers.setStaticField(PluginManagerImpl.class, "instance", null);
        ReflectionHelpers.setStaticField(ConfigManagerImpl.class, "instance", null);
    }

    @Test
    public void secretsStayOffWithoutTheBundleAndComeOnWhenTheFrameworkBuildsIt() {
        Application app = RuntimeEnvironment.getApplication();
        DinggovAppContext.application = app;
        BundlePlatform.init(app); // as LauncherApplication does
        // the secret engine's service (not in this tree): ready
        BundlePlatform.registerService(DingsecretService.class, (DingsecretService) Proxy.newProxyInstance(DingsecretService.class.getClassLoader(),
                new Class<?>[]{DingsecretService.class}, (proxy, m, args) -> m.getName().equals("isReady") ? Boolean.TRUE : null));
        DSecretInterfaceManager manager = DSecretInterfaceManager.getInstance();

        // no framework config names the bundle: it is not there
        assertNull(DSecretBundleInterface.getInstance());
        manager.initService(); // as SecurityLaunchTask does
        assertFalse(manager.isSecretEnabled());
        assertFalse(manager.isServiceReady());

        new DingTalkFrameworkImpl(app, false, new TaurusBundlePluginGenerator(app)); // as LauncherApplication starts it
        manager.destroy(); // as the IM activators do at each login: takes the services afresh
        assertNotNull(DSecretBundleInterface.getInstance()); // module_dingsecretBundle -> module_dingsecretBundle_impl
        assertTrue(manager.isSecretEnabled());
        assertTrue(manager.isServiceReady());

        // the bundle's secret service answers a method it has no handler for with a failure
        EncryptMeta meta = new EncryptMeta();
        meta.encrypted = true;
        meta.method = "RSA";
        assertEquals(-1, manager.decrypt2(new DecryptParams(new ByteSource(new byte[]{1}), meta)).code);
    }
}
