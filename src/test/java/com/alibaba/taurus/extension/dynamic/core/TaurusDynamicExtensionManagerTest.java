package com.alibaba.taurus.extension.dynamic.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.alibaba.android.dingtalk.openapi.home.extensionpoint.HomeTopBarContainers;
import com.alibaba.android.rimet.extension.dynamic.DynamicExtensionManager;
import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dingtalk.dingtalkframework.api.DingTalkFramework;
import com.alibaba.dingtalk.dingtalkframework.impl.DingTalkFrameworkImpl;
import com.alibaba.dingtalk.dingtalkframework.impl.config.ConfigManagerImpl;
import com.alibaba.dingtalk.dingtalkframework.impl.plugin.PluginManagerImpl;
import com.alibaba.taurus.TaurusBundlePluginGenerator;
import com.alibaba.taurus.android.ding.components.home.DingHomeTopBar;
import com.alibaba.taurus.extension.dynamic.DynamicExtensionService;
import com.alibaba.taurus.extension.dynamic.core.field.FieldCacheManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileWriter;
import java.util.List;
import java.util.Map;

/**
 * The server's field extensions as the external-pre launch task starts them: the field source
 * injects the cached manifest into the framework's containers, so a native extension bound to a
 * point (the ding kit's top bar on the IM home's top bar) shows there.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TaurusDynamicExtensionManagerTest {

    private File cache;

    @After
    public void tearDown() {
        cache.delete();
        DynamicExtensionManager.Companion.getInstance().removeBizType("taurus");
        FieldCacheManager.INSTANCE.getExtensionPointConfigs().clear();
        ReflectionHelpers.setField(TaurusDynamicExtensionManager.INSTANCE, "initialized", false);
        BundlePlatform.unregisterService(DynamicExtensionService.class);
        ReflectionHelpers.setStaticField(DingTalkFramework.class, "instance", null);
        ReflectionHelpers.setStaticField(DingTalkFrameworkImpl.class, "instance", null);
        ReflectionHelpers.setStaticField(PluginManagerImpl.class, "instance", null);
        ReflectionHelpers.setStaticField(ConfigManagerImpl.class, "instance", null);
    }

    @Test
    public void theCachedFieldsReachTheirExtensionPointsAtTheStart() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        DinggovAppContext.application = app;
        BundlePlatform.init(app); // as LauncherApplication does
        new DingTalkFrameworkImpl(app, false, new TaurusBundlePluginGenerator(app)); // as LauncherApplication starts it
        File dir = new File((String) ReflectionHelpers.getField(FieldCacheManager.INSTANCE, "cacheDirPath"));
        dir.mkdirs();
        cache = new File(dir, "7"); // named after the manifest's version, as the server's answer is kept
        try (FileWriter writer = new FileWriter(cache)) {
            writer.write("{\"businessFieldsVersion\":\"7\",\"businessFields\":[{\"extensionPointId\":\"im_home$top_bar\","
                    + "\"extensionPointConf\":{\"max\":\"2\"},\"extensionBindings\":["
                    + "{\"extensionPointId\":\"im_home$top_bar\",\"extension\":{\"id\":\"taurus_im_home_top_bar_ding\",\"type\":\"Android_Native\"}},"
                    + "{\"extensionPointId\":\"im_home$top_bar\",\"extension\":{\"id\":\"x\",\"type\":\"Flutter\"}}]}]}");
        }

        TaurusDynamicExtensionManager.INSTANCE.initialize(); // as ExternalPreLaunchTask does

        List<?> topBars = new HomeTopBarContainers().getTopBars();
        // the native binding replaces the configured bar; a type the app can't launch is dropped
        assertEquals(1, topBars.size());
        assertTrue(topBars.get(0) instanceof DingHomeTopBar);
        assertEquals(Map.of("max", "2"), FieldCacheManager.INSTANCE.getExtensionPointConfigs().get("im_home$top_bar"));
        assertTrue(BundlePlatform.getService(DynamicExtensionService.class) instanceof DynamicExtensionServiceImpl);
    }
}
