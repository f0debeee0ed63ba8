package com.alibaba.taurus.android.trace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.alibaba.android.dingtalkbase.StandInDDContext;
import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.bundle.foundation.security.SecurityActivator;
import com.alibaba.dingtalk.dingtalkframework.api.DingTalkFramework;
import com.alibaba.dingtalk.dingtalkframework.impl.DingTalkFrameworkImpl;
import com.alibaba.dingtalk.dingtalkframework.impl.config.ConfigManagerImpl;
import com.alibaba.dingtalk.dingtalkframework.impl.plugin.PluginManagerImpl;
import com.alibaba.taurus.TaurusBundlePluginGenerator;
import com.alibaba.taurus.android.holmes.plugin.HolmesTraceServiceImpl;
import com.alibaba.taurus.android.trace.channels.ut.UTTraceImpl;
import com.alibaba.taurus.android.trace.inter.TraceService;
import com.alibaba.taurus.android.vipmonitor.filter.VipMonitorServiceImpl;
import com.alibaba.taurus.android.vipmonitor.filter.utils.VipMonitorServiceHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The trace channels, as the trace service takes them from the framework's plug-in registry when TraceLaunchTask starts it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the job alone: the test sets up what it needs, not the whole start
public class TraceChannelsTest {

    @After
    public void tearDown() {
        ReflectionHelpers.setStaticField(DingTalkFramework.class, "instance", null);
        ReflectionHelpers.setStaticField(DingTalkFrameworkImpl.class, "instance", null);
        ReflectionHelpers.setStaticField(PluginManagerImpl.class, "instance", null);
        ReflectionHelpers.setStaticField(ConfigManagerImpl.class, "instance", null);
        VipMonitorServiceHelper.INSTANCE.getGlobalParams().clear(); // a process-wide singleton
    }

    @Test
    public void theEnabledChannelsGetTheStartArgumentsAndLaterMessagesAndADisabledOneIsLeftOut() {
        Application app = RuntimeEnvironment.getApplication();
        DinggovAppContext.application = app;
        BundlePlatform.init(app); // as LauncherApplication does
        StandInDDContext.install(app);
        new SecurityActivator().start(null); // as SecurityPhase0LaunchTask does
        new DingTalkFrameworkImpl(app, false, new TaurusBundlePluginGenerator(app)); // as LauncherApplication does
        Map<String, Object> params = new HashMap<>();
        params.put("channel_list", 600000);

        new TraceActivator().start(params);
        ShadowLooper.idleMainLooper();

        TraceServiceImpl trace = (TraceServiceImpl) BundlePlatform.getService(TraceService.class);
        List<TraceService> channels = ReflectionHelpers.getField(trace, "traceServices");
        assertTrue(has(channels, VipMonitorServiceImpl.class));
        assertTrue(has(channels, HolmesTraceServiceImpl.class));
        assertFalse(has(channels, UTTraceImpl.class)); // this build names no UT app key: the channel is off
        Map<String, String> vip = VipMonitorServiceHelper.INSTANCE.getGlobalParams();
        assertEquals("600000", vip.get("channel_list"));

        trace.logInfoMessage("tenant", "t-1");
        trace.logInfoMessage("tenant", ""); // an empty value clears nothing
        assertEquals("t-1", vip.get("tenant"));
    }

    private static boolean has(List<TraceService> channels, Class<?> type) {
        for (TraceService channel : channels) {
            if (type.isInstance(channel)) {
                return true;
            }
        }
        return false;
    }
}
