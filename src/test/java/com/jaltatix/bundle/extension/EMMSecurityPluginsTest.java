package com.jaltatix.bundle.extension;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.view.WindowManager;

import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dingtalk.dingtalkframework.api.DingTalkFramework;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.PluginManager;
import com.alibaba.dingtalk.dingtalkframework.impl.DingTalkFrameworkImpl;
import com.alibaba.dingtalk.dingtalkframework.impl.config.ConfigManagerImpl;
import com.alibaba.dingtalk.dingtalkframework.impl.plugin.PluginManagerImpl;
import com.alibaba.taurus.TaurusBundlePluginGenerator;
import com.alibaba.taurus.dingtalk.openapi.security.extensionpoint.EpSecurityCapture;
import com.alibaba.taurus.dingtalk.openapi.security.extensionpoint.EpSecurityExtension;
import com.alibaba.taurus.security.core.extensions.SecurityExtensionsContainer;
import com.jaltatix.bundle.EMMFlagUtils;
import com.jaltatix.emm.base.EmmModuleManager;
import com.jaltatix.emm.sdk.EmmSDK;
import com.jaltatix.emm.stategy.utils.StrategyResolution;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

/** The agent's security plug-ins as SecurityCoreManager.initEnv finds them: in the slots of the framework's security extensions container. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the job alone: the test sets up what it needs, not the whole start
public class EMMSecurityPluginsTest {

    @Before
    public void startFramework() {
        Application app = RuntimeEnvironment.getApplication();
        DinggovAppContext.application = app;
        BundlePlatform.init(app); // as LauncherApplication does
        new DingTalkFrameworkImpl(app, false, new TaurusBundlePluginGenerator(app)); // as LauncherApplication starts it
    }

    @After
    public void stopFramework() {
        EMMFlagUtils.getForbidScreenActivity().clear();
        StrategyResolution.initStrategyItems();
        EmmSDK.sMdmManager.enableCopyPaste(true);
        ReflectionHelpers.setStaticField(DingTalkFramework.class, "instance", null);
        ReflectionHelpers.setStaticField(DingTalkFrameworkImpl.class, "instance", null);
        ReflectionHelpers.setStaticField(PluginManagerImpl.class, "instance", null);
        ReflectionHelpers.setStaticField(ConfigManagerImpl.class, "instance", null);
    }

    @Test
    public void eachSlotHoldsTheAgentsPluginAndTheCapturePluginSecuresThePage() {
        SecurityExtensionsContainer container = PluginManager.getInstance().getPlugin(SecurityExtensionsContainer.class);
        assertTrue(container.getExtensions().get(0) instanceof EMMEpSecurityExtensionImpl);
        assertTrue(container.getWatermarks().get(0) instanceof EMMEpSecurityWaterMarkImpl);
        assertTrue(container.getSensitives().get(0) instanceof EMMEpSecuritySensitiveImpl);
        // the generated config and the bundle's initializer both name it: SecurityCoreManager takes the first
        EpSecurityCapture capture = container.getCaptures().get(0);
        assertTrue(capture instanceof EMMEpSecurityCaptureImpl);
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        assertTrue(capture.forbidScreenCapture(page, true));
        assertTrue((page.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE) != 0);
        assertTrue(capture.forbidScreenCapture(page, false));
        assertEquals(0, page.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE);
        // the first request per page class is the one remembered
        assertEquals(Boolean.TRUE, EMMFlagUtils.getForbidScreenActivity().get(page.getClass().getSimpleName()));
    }

    @Test
    public void copyPasteFollowsTheGlobalLeakRuleOnceANewStrategyDropsTheCustomOne() {
        EmmModuleManager.getInstance().setEmmDeviceManager(EmmSDK.sMdmManager); // as EmmSDK.init does
        EpSecurityExtension extension = PluginManager.getInstance().getPlugin(SecurityExtensionsContainer.class).getExtensions().get(0);
        StrategyResolution.saveAllStrategy("{\"dataPreventLeakCustom\":{\"ruleContent\":{\"android\":{\"prohibitCopyAndPaste\":1}}}}");
        extension.resetServiceType(EpSecurityExtension.SecurityServiceType.COPY_PASTE);
        assertFalse(EmmSDK.getDeviceManager().isCopyPasteEnable());
        // the next strategy has only a global rule, which allows copying
        StrategyResolution.saveAllStrategy("{\"dataPreventLeakGlobal\":{\"ruleContent\":{\"android\":{\"prohibitCopyAndPaste\":0}}}}");
        extension.resetServiceType(EpSecurityExtension.SecurityServiceType.COPY_PASTE);
        assertTrue(EmmSDK.getDeviceManager().isCopyPasteEnable());
    }
}
