package com.alibaba.android.dingtalk.config.multiproc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.os.Bundle;

import com.alibaba.android.dingtalk.config.base.ConfigBaseManager;
import com.alibaba.android.dingtalk.config.gaea.multiproc.NonMainGaeaConfigMultiprocImpl;
import com.alibaba.android.dingtalkbase.StandInDDContext;
import com.alibaba.android.dingtalkbase.interfaces.BaseInterface;
import com.alibaba.android.dingtalkbase.interfaces.InterfaceFactory;
import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dingtalk.gaea.config.GaeaServiceInterface;
import com.alibaba.taurus.config.ConfigService;
import com.alibaba.taurus.config.TaurusGaeaServiceImpl;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

/** Another process's gaea config reader asks the main process through the provider. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the job alone: the test sets up what it needs, not the whole start
public class GaeaConfigProviderTest {

    private final Map<String, String> stored = new HashMap<>();
    private PackageInfo info;
    private Bundle metaBefore;
    private Map<String, BaseInterface> interfaces;
    private BaseInterface gaeaBefore;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        DinggovAppContext.application = app;
        BundlePlatform.init(app); // as LauncherApplication does
        StandInDDContext.install(app);
        // The main process's chain as a build with config joins it: the GaeaConfigInterface named in the
        // manifest's meta-data, over the Taurus gaea service and the config bundle's ConfigService.
        info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        metaBefore = info.applicationInfo.metaData;
        Bundle meta = metaBefore == null ? new Bundle() : new Bundle(metaBefore);
        meta.putString("$Classpath:GaeaConfigInterface:com.alibaba.android.dingtalk.config.GaeaConfigInterfaceImpl", "");
        info.applicationInfo.metaData = meta;
        interfaces = ReflectionHelpers.getField(InterfaceFactory.getInstance(), "interfaces");
        gaeaBefore = interfaces.get(GaeaServiceInterface.class.getName());
        TaurusGaeaServiceImpl gaea = new TaurusGaeaServiceImpl();
        gaea.initService(app);
        InterfaceFactory.getInstance().register(GaeaServiceInterface.class.getName(), gaea);
        BundlePlatform.registerService(ConfigService.class, (ConfigService) Proxy.newProxyInstance(
                ConfigService.class.getClassLoader(), new Class<?>[]{ConfigService.class}, (proxy, m, args) -> {
                    if ("getStringConfigLegacy".equals(m.getName())) { // namespace, org, key, default
                        return stored.getOrDefault(args[0] + "/" + args[1] + "/" + args[2], (String) args[3]);
                    }
                    if ("getBooleanConfig".equals(m.getName())) {
                        return stored.containsKey((String) args[0]) ? Boolean.valueOf(stored.get(args[0])) : args[1];
                    }
                    return m.getReturnType() == boolean.class ? Boolean.FALSE : null;
                }));
        Robolectric.setupContentProvider(GaeaConfigProvider.class, "com.alibaba.taurus.gaeaConfig");
    }

    @After
    public void tearDown() {
        BundlePlatform.unregisterService(ConfigService.class);
        if (gaeaBefore == null) {
            interfaces.remove(GaeaServiceInterface.class.getName());
        } else {
            interfaces.put(GaeaServiceInterface.class.getName(), gaeaBefore);
        }
        info.applicationInfo.metaData = metaBefore;
        ReflectionHelpers.setField(ConfigBaseManager.Companion.getInstance(), "classPathGaeaConfig", null);
    }

    @Test
    public void anotherProcessReadsTheMainProcesssValuesAndAnOrgsOwn() {
        stored.put("im/0/chat_wallpaper_url", "https://bg.example/all.png");
        stored.put("im/9/chat_wallpaper_url", "https://bg.example/org9.png");
        stored.put("group_member_preload_v2", "true");
        NonMainGaeaConfigMultiprocImpl reader = new NonMainGaeaConfigMultiprocImpl();

        assertEquals("https://bg.example/all.png", reader.getString("im", "chat_wallpaper_url", "none", false));
        assertEquals("https://bg.example/org9.png", reader.getString("im", "chat_wallpaper_url", 9L, "none", false));
        assertEquals("none", reader.getString("im", "chat_font_url", "none", false));
        assertTrue(reader.getBoolean("im", "group_member_preload_v2", false, false));
    }

    @Test
    public void aConstantValueStaysAsFirstReadForTheMainProcesssLife() {
        NonMainGaeaConfigMultiprocImpl reader = new NonMainGaeaConfigMultiprocImpl();
        stored.put("im/0/chat_wallpaper_url", "https://bg.example/one.png");
        assertEquals("https://bg.example/one.png", reader.getString("im", "chat_wallpaper_url", "none", true));
        stored.put("im/0/chat_wallpaper_url", "https://bg.example/two.png");
        assertEquals("https://bg.example/one.png", reader.getString("im", "chat_wallpaper_url", "none", true));
    }
}
