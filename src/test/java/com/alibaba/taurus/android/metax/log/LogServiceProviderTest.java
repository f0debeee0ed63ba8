package com.alibaba.taurus.android.metax.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.android.dingtalkbase.StandInDDContext;
import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.util.GDLogUtil;
import com.alibaba.dingtalk.dingtalkframework.api.DingTalkFramework;
import com.alibaba.dingtalk.dingtalkframework.impl.DingTalkFrameworkImpl;
import com.alibaba.dingtalk.dingtalkframework.impl.config.ConfigManagerImpl;
import com.alibaba.dingtalk.dingtalkframework.impl.plugin.PluginManagerImpl;
import com.alibaba.taurus.TaurusBundlePluginGenerator;
import com.alibaba.taurus.android.metax.inter.interfaze.MetaxService;
import com.alibaba.taurus.im.base.IMService;
import com.alibaba.taurus.im.base.idl.ConfigModel;
import com.alibaba.taurus.im.base.listener.OnMsgReceivedListener;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/** The log module as LauncherApplication starts it: its log channels from the framework, and the IM sync handler for upload requests. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the job alone: the test sets up what it needs, not the whole start
public class LogServiceProviderTest {

    private final Object logServiceBefore = ReflectionHelpers.getStaticField(GDLogUtil.class, "logService");
    private final Object broadcastsBefore = ReflectionHelpers.getStaticField(LocalBroadcastManager.class, "mInstance");

    @After
    public void tearDown() {
        ReflectionHelpers.setStaticField(GDLogUtil.class, "logService", logServiceBefore); // a process-wide log sink
        ReflectionHelpers.setStaticField(LocalBroadcastManager.class, "mInstance", broadcastsBefore);
        ReflectionHelpers.setStaticField(DingTalkFramework.class, "instance", null);
        ReflectionHelpers.setStaticField(DingTalkFrameworkImpl.class, "instance", null);
        ReflectionHelpers.setStaticField(PluginManagerImpl.class, "instance", null);
        ReflectionHelpers.setStaticField(ConfigManagerImpl.class, "instance", null);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void beforeTheImEngineIsUpTheUploadHandlerWaitsForItThenTakesOnlyUploadRequests() {
        Application app = RuntimeEnvironment.getApplication();
        // a fresh local broadcast manager: the process-wide one holds receivers that earlier tests' providers left
        ReflectionHelpers.setStaticField(LocalBroadcastManager.class, "mInstance", null);
        DinggovAppContext.application = app;
        BundlePlatform.init(app); // as LauncherApplication does
        StandInDDContext.install(app);
        new DingTalkFrameworkImpl(app, false, new TaurusBundlePluginGenerator(app)); // as LauncherApplication does
        LogServiceProvider provider = new LogServiceProvider();

        provider.init(app); // the IM engine is not up yet
        assertSame(provider, BundlePlatform.getService(MetaxService.class));

        List<OnMsgReceivedListener<ConfigModel>> handlers = new ArrayList<>();
        // the IM bundle is another part: a stand-in that keeps the sync handlers it is given
        BundlePlatform.registerService(IMService.class, (IMService) Proxy.newProxyInstance(IMService.class.getClassLoader(),
                new Class<?>[]{IMService.class}, (proxy, m, args) -> {
                    if ("addMessageListener2".equals(m.getName()) && args[0] == ConfigModel.class) {
                        handlers.add((OnMsgReceivedListener<ConfigModel>) args[1]);
                    }
                    return m.getReturnType() == boolean.class ? Boolean.FALSE : null;
                }));
        LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent("ImInitFinish"));
        LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent("ImInitFinish")); // heard once only
        ShadowLooper.idleMainLooper();
        assertEquals(1, handlers.size());

        ConfigModel upload = new ConfigModel();
        upload.bizChannel = "uploadLogSwitch";
        ConfigModel other = new ConfigModel();
        other.bizChannel = "tenant_config";
        assertTrue(handlers.get(0).accept(upload));
        assertFalse(handlers.get(0).accept(other));
    }
}
