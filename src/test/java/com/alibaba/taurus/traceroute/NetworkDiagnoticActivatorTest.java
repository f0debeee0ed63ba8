package com.alibaba.taurus.traceroute;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.facade.template.IProvider;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.bundle.foundation.storage.StorageActivator;
import com.alibaba.dingtalk.dingtalkframework.api.DingTalkFramework;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.PluginManager;
import com.alibaba.dingtalk.dingtalkframework.impl.DingTalkFrameworkImpl;
import com.alibaba.dingtalk.dingtalkframework.impl.config.ConfigManagerImpl;
import com.alibaba.dingtalk.dingtalkframework.impl.plugin.PluginManagerImpl;
import com.alibaba.taurus.TaurusBundlePluginGenerator;
import com.alibaba.taurus.networkdiagnostic.service.DiagnosisService;
import com.alibaba.taurus.traceroute.activity.DiagnosticHistoryActivity;
import com.alibaba.taurus.traceroute.activity.NetworkDiagnosticActivity;
import com.alibaba.taurus.user.interfaze.setting.SettingItem;
import com.alibaba.taurus.traceroute.service.DiagnosisServiceImpl;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.Map;

/** The diagnosis module as the network launch task starts it, through its provider route, then its pages' routes and its settings entry. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the job alone: the test sets up what it needs, not the whole start
public class NetworkDiagnoticActivatorTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        DinggovAppContext.application = app;
        BundlePlatform.init(app); // as LauncherApplication does
        new StorageActivator().start(null);
        ReflectionHelpers.setStaticField(ARouter.class, "hasInit", false);
        ARouter.init(app);
        providers().remove(NetworkDiagnoticActivator.class); // the router makes a provider once: make it anew
    }

    @After
    public void tearDown() {
        providers().remove(NetworkDiagnoticActivator.class);
        ReflectionHelpers.setStaticField(DingTalkFramework.class, "instance", null);
        ReflectionHelpers.setStaticField(DingTalkFrameworkImpl.class, "instance", null);
        ReflectionHelpers.setStaticField(PluginManagerImpl.class, "instance", null);
        ReflectionHelpers.setStaticField(ConfigManagerImpl.class, "instance", null);
    }

    private static Map<Class<?>, IProvider> providers() {
        return ReflectionHelpers.getStaticField(LogisticsCenter.class, "providers");
    }

    @Test
    public void theProviderRouteRegistersTheServiceThatOpensTheSignalPage() {
        assertNull(BundlePlatform.getService(DiagnosisService.class));
        Object provider = ARouter.getInstance().build("/diagnostic/activatoreProvider").navigation(); // as NetworkLaunchTask does

        assertTrue(provider instanceof NetworkDiagnoticActivator);
        DiagnosisService service = BundlePlatform.getService(DiagnosisService.class);
        assertTrue(service instanceof DiagnosisServiceImpl);
        assertNotNull(service.resolveProviderPath("im")); // the modules it reports for
        assertNull(service.resolveProviderPath("mail"));

        service.startDiagnosisForHosts(app, "im", Arrays.asList("a.test", "b.test")); // as the chat's network bar does
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(NetworkDiagnosticActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("im", started.getStringExtra("module_name"));
        assertEquals(Arrays.asList("a.test", "b.test"), started.getStringArrayListExtra("diagnostic_ptah_list"));
    }

    @Test
    public void theSettingsEntryFromTheFrameworkOpensTheDiagnosisHistory() {
        new DingTalkFrameworkImpl(app, false, new TaurusBundlePluginGenerator(app)); // as LauncherApplication starts it
        SettingItem entry = PluginManager.getInstance().getPlugin("diagnosis_setting_item", SettingItem.class, true); // as the settings group builds its items

        SettingItem.ViewObject view = entry.getViewObject(); // its item comes from the provider route /DiagnosisModule/settingItem
        assertEquals(app.getString(R.string.page_title_diagnosis_history), view.title);
        view.clickListener.onClick(new View(app));
        assertEquals(DiagnosticHistoryActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
