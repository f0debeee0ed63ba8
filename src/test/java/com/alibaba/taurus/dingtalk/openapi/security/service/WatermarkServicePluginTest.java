package com.alibaba.taurus.dingtalk.openapi.security.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.view.View;

import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dingtalk.dingtalkframework.api.DingTalkFramework;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.PluginManager;
import com.alibaba.dingtalk.dingtalkframework.impl.DingTalkFrameworkImpl;
import com.alibaba.dingtalk.dingtalkframework.impl.config.ConfigManagerImpl;
import com.alibaba.dingtalk.dingtalkframework.impl.plugin.PluginManagerImpl;
import com.alibaba.taurus.TaurusBundlePluginGenerator;
import com.alibaba.taurus.dingtalk.openapi.security.extensionpoint.EpSecurityWaterMark;
import com.alibaba.taurus.dingtalk.openapi.security.model.WaterMarkConfig;
import com.alibaba.taurus.security.core.SecurityCoreManager;
import com.alibaba.taurus.security.core.SecurityWatermarkServiceImpl;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/** The watermark service plug-in as the framework resolves IWatermarkService: the security core's implementation, drawing through the chosen watermark extension. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the job alone: the test sets up what it needs, not the whole start
public class WatermarkServicePluginTest {

    @After
    public void stopFramework() {
        ReflectionHelpers.setField(SecurityCoreManager.getInstance(), "waterMarkExtension", null);
        ReflectionHelpers.setStaticField(DingTalkFramework.class, "instance", null);
        ReflectionHelpers.setStaticField(DingTalkFrameworkImpl.class, "instance", null);
        ReflectionHelpers.setStaticField(PluginManagerImpl.class, "instance", null);
        ReflectionHelpers.setStaticField(ConfigManagerImpl.class, "instance", null);
    }

    @Test
    public void theServiceDrawsThroughTheChosenWatermarkAndIsANoOpWithoutOne() {
        Application app = RuntimeEnvironment.getApplication();
        DinggovAppContext.application = app;
        BundlePlatform.init(app); // as LauncherApplication does
        new DingTalkFrameworkImpl(app, false, new TaurusBundlePluginGenerator(app)); // as LauncherApplication starts it

        IWatermarkService service = PluginManager.getInstance().getPlugin(IWatermarkService.class);
        assertTrue(service instanceof SecurityWatermarkServiceImpl);
        assertFalse(PluginManager.getInstance().isPluginInstance(service)); // not the empty stand-in

        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        View layer = new View(page);
        service.drawNativeWaterMask(page, layer, "chat"); // no watermark extension chosen yet: nothing drawn, no failure

        List<String> drawn = new ArrayList<>();
        // the extension SecurityCoreManager.initEnv would choose from the security container
        ReflectionHelpers.setField(SecurityCoreManager.getInstance(), "waterMarkExtension", new EpSecurityWaterMark() {
            @Override
            public WaterMarkConfig getWaterMarkConfig() {
                return null;
            }

            @Override
            public boolean enableDrawWaterMark(String pageName) {
                return true;
            }

            @Override
            public boolean drawCustomWaterMark(Activity activity, View waterMarkView, String url) {
                drawn.add(activity.getClass().getSimpleName() + "/" + (waterMarkView == layer) + "/" + url);
                return true;
            }
        });
        service.drawNativeWaterMask(page, layer, "chat");
        assertEquals(List.of("Activity/true/chat"), drawn);
    }
}
