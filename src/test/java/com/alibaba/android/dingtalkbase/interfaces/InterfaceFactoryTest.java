package com.alibaba.android.dingtalkbase.interfaces;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.alibaba.android.ding.base.interfaces.DingInterface;
import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dingtalk.dingtalkframework.api.DingTalkFramework;
import com.alibaba.dingtalk.dingtalkframework.impl.DingTalkFrameworkImpl;
import com.alibaba.dingtalk.dingtalkframework.impl.config.ConfigManagerImpl;
import com.alibaba.dingtalk.dingtalkframework.impl.plugin.PluginManagerImpl;
import com.alibaba.taurus.TaurusBundlePluginGenerator;
import com.alibaba.taurus.android.dingsecret.DSecretBundleImpl;
import com.alibaba.taurus.dingsecret.api.DSecretBundleInterface;
import com.alibaba.taurus.dingsecret.api.TaurusSecretService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;

/**
 * An interface that no module registered: the framework builds the implementation that its config
 * names (module_dingsecretBundle -> module_dingsecretBundle_impl) once; one whose config names none
 * keeps its default, which has no implementation.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class InterfaceFactoryTest {

    @After
    public void tearDown() {
        for (String map : new String[]{"interfaces", "defaults"}) {
            Map<String, BaseInterface> entries = ReflectionHelpers.getField(InterfaceFactory.getInstance(), map);
            entries.remove(DSecretBundleInterface.class.getName());
            entries.remove(DingInterface.class.getName());
        }
        BundlePlatform.unregisterService(TaurusSecretService.class);
        ReflectionHelpers.setStaticField(DingTalkFramework.class, "instance", null);
        ReflectionHelpers.setStaticField(DingTalkFrameworkImpl.class, "instance", null);
        ReflectionHelpers.setStaticField(PluginManagerImpl.class, "instance", null);
        ReflectionHelpers.setStaticField(ConfigManagerImpl.class, "instance", null);
    }

    @Test
    public void theConfiguredImplementationIsBuiltOnceAndAnUnconfiguredInterfaceKeepsItsDefault() {
        Application app = RuntimeEnvironment.getApplication();
        DinggovAppContext.application = app;
        BundlePlatform.init(app);
        new DingTalkFrameworkImpl(app, false, new TaurusBundlePluginGenerator(app)); // as LauncherApplication starts it

        DSecretBundleInterface bundle = DSecretBundleInterface.getInstance(); // as SecurityPhase2LaunchTask asks
        assertTrue(bundle instanceof DSecretBundleImpl);
        assertSame(bundle, DSecretBundleInterface.getInstance());
        assertFalse(DingInterface.getInterfaceImpl().hasImpl());
    }
}
