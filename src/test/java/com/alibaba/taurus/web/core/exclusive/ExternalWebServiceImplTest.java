package com.alibaba.taurus.web.core.exclusive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;

import com.alibaba.android.dingtalk.openapi.web.service.WebService;
import com.alibaba.android.dingtalkbase.StandInDDContext;
import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.bundle.foundation.storage.StorageActivator;
import com.alibaba.dingtalk.dingtalkframework.api.DingTalkFramework;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.PluginManager;
import com.alibaba.dingtalk.dingtalkframework.impl.DingTalkFrameworkImpl;
import com.alibaba.dingtalk.dingtalkframework.impl.config.ConfigManagerImpl;
import com.alibaba.dingtalk.dingtalkframework.impl.plugin.PluginManagerImpl;
import com.alibaba.taurus.TaurusBundlePluginGenerator;
import com.alibaba.taurus.web.core.WebServiceImpl;
import com.alipay.mobile.framework.LauncherApplicationAgent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

/** The open web service that the framework hands a plug-in asking for "web_service": it opens pages in the app's web container. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the job alone: the test sets up what it needs, not the whole start
public class ExternalWebServiceImplTest {
    private Application app;
    private Application agentApp;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        DinggovAppContext.application = app;
        BundlePlatform.init(app); // as LauncherApplication does
        new StorageActivator().start(null);
        StandInDDContext.install(app);
        agentApp = LauncherApplicationAgent.getInstance().getApplicationContext();
        LauncherApplicationAgent.getInstance().setApplication(app); // as QuinoxlessFramework.setup does
        new DingTalkFrameworkImpl(app, false, new TaurusBundlePluginGenerator(app)); // as LauncherApplication starts it
        BundlePlatform.registerService(com.alibaba.taurus.web.service.WebService.class, new WebServiceImpl()); // as WebActivator does
    }

    @After
    public void tearDown() {
        BundlePlatform.unregisterService(com.alibaba.taurus.web.service.WebService.class);
        LauncherApplicationAgent.getInstance().setApplication(agentApp);
        ReflectionHelpers.setStaticField(DingTalkFramework.class, "instance", null);
        ReflectionHelpers.setStaticField(DingTalkFrameworkImpl.class, "instance", null);
        ReflectionHelpers.setStaticField(PluginManagerImpl.class, "instance", null);
        ReflectionHelpers.setStaticField(ConfigManagerImpl.class, "instance", null);
    }

    @Test
    public void aPluginOpensAPageThroughTheFrameworksWebServiceAndNeedsAUrl() {
        WebService service = PluginManager.getInstance().getPlugin(WebService.class);
        assertTrue(service instanceof ExternalWebServiceImpl);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        service.startUrl(activity, "https://portal.example/notice");
        assertEquals("https://portal.example/notice", shadowOf(app).getNextStartedActivity().getStringExtra("url"));

        assertThrows(IllegalArgumentException.class, () -> service.startUrl(activity, ""));
        assertThrows(IllegalArgumentException.class, () -> service.startUrl(null, "https://portal.example/notice"));
    }
}
