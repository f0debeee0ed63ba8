package com.alibaba.dingtalk.dingtalkframework.impl.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.alibaba.android.dingtalk.extension.extensionpoint.lock.EpTaurusLock;
import com.alibaba.android.dingtalk.extension.plugin.JsServicePlugin;
import com.alibaba.android.dingtalk.extension.service.LogService;
import com.alibaba.android.dingtalk.extension.slot.ExtensionJSBridgeContainer;
import com.alibaba.android.taurus.extension.service.TaurusLogService;
import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dingtalk.dingtalkframework.api.DingTalkFramework;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.PluginManager;
import com.alibaba.dingtalk.dingtalkframework.impl.DingTalkFrameworkImpl;
import com.alibaba.dingtalk.dingtalkframework.impl.config.ConfigManagerImpl;
import com.alibaba.taurus.TaurusBundlePluginGenerator;

import cn.solvebex.amap.MapPlugin;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

/**
 * The framework registry as LauncherApplication fills it (GeneratedCodeImpl plus the bundles' extensions):
 * an extension point that no bundle here implements gives the empty stand-in, which its callers tell apart
 * (LockCheckProcessor then uses the app's own verify); a switched-off bundle group builds nothing.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ExtensionPointsTest {

    @Before
    public void startFramework() {
        Application app = RuntimeEnvironment.getApplication();
        DinggovAppContext.application = app;
        BundlePlatform.init(app);
        new DingTalkFrameworkImpl(app, false, new TaurusBundlePluginGenerator(app)); // as LauncherApplication starts it
    }

    @After
    public void stopFramework() {
        ReflectionHelpers.setStaticField(DingTalkFramework.class, "instance", null);
        ReflectionHelpers.setStaticField(DingTalkFrameworkImpl.class, "instance", null);
        ReflectionHelpers.setStaticField(PluginManagerImpl.class, "instance", null);
        ReflectionHelpers.setStaticField(ConfigManagerImpl.class, "instance", null);
    }

    @Test
    public void aReleaseFrameworkIsReadyOnceStarted() {
        assertTrue(DingTalkFramework.getInstance().isReady()); // started with debuggable false
    }

    @Test
    public void anUnimplementedExtensionPointIsTheEmptyStandInAConfiguredOneIsReal() {
        PluginManager plugins = PluginManager.getInstance();
        EpTaurusLock lock = plugins.getPlugin(EpTaurusLock.class);
        assertTrue(plugins.isPluginInstance(lock));
        assertFalse(lock.isEnabled());

        LogService log = plugins.getPlugin(LogService.class); // its config names the app's log service
        assertTrue(log instanceof TaurusLogService);
        assertFalse(plugins.isPluginInstance(log));
    }

    @Test
    public void aSwitchedOffBundleGroupBuildsNothingUntilSwitchedOnAgain() {
        PluginManager plugins = PluginManager.getInstance();
        int all = bridges(plugins).size();
        int maps = maps(plugins);
        assertTrue(maps > 0);

        plugins.loadPlugin("ptx1afj6"); // the map bundle's id, as DynamicExtensionManager disables a group
        assertEquals(0, maps(plugins));
        assertEquals(all - maps, bridges(plugins).size()); // the other bundles' bridges stay

        plugins.unloadPlugin("ptx1afj6");
        assertEquals(maps, maps(plugins));
    }

    private static List<? extends JsServicePlugin> bridges(PluginManager plugins) {
        return plugins.getPlugin(ExtensionJSBridgeContainer.class).getPlugins();
    }

    private static int maps(PluginManager plugins) {
        int count = 0;
        for (JsServicePlugin plugin : bridges(plugins)) {
            count += plugin instanceof MapPlugin ? 1 : 0;
        }
        return count;
    }
}
