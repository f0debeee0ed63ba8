package com.jaltatix.bundle.receiver;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.os.Bundle;

import com.alibaba.android.rimet.bundle.BundleManager;
import com.alibaba.android.rimet.extension.event.BundleEventManager;
import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dingtalk.dingtalkframework.api.DingTalkFramework;
import com.alibaba.dingtalk.dingtalkframework.impl.DingTalkFrameworkImpl;
import com.alibaba.dingtalk.dingtalkframework.impl.config.ConfigManagerImpl;
import com.alibaba.dingtalk.dingtalkframework.impl.plugin.PluginManagerImpl;
import com.alibaba.taurus.TaurusBundlePluginGenerator;
import com.alibaba.taurus.dingtalk.openapi.security.handler.SecurityHandler;
import com.jaltatix.bundle.EMMSecurityHandler;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The management server's custom push as the open sync handler hands it on: a "dingtalk.isv.push" bundle event to the receivers the agent's bundle declares. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the job alone: the test sets up what it needs, not the whole start
public class EMMPushEventTest {

    private final List<String> actions = new ArrayList<>();
    private Application startedWith;
    private SecurityHandler before;

    @Before
    public void registerBundles() {
        Application app = RuntimeEnvironment.getApplication();
        DinggovAppContext.application = app;
        BundlePlatform.init(app); // as LauncherApplication does
        new DingTalkFrameworkImpl(app, false, new TaurusBundlePluginGenerator(app)); // as LauncherApplication starts it
        startedWith = BundleManager.getInstance().getApplication();
        BundleManager.getInstance().init(app); // as LauncherApplication does: registers the bundles' event receivers
        before = EMMSecurityHandler.getInstance().getSecurityHandler();
        EMMSecurityHandler.getInstance().setSecurityHandler(new SecurityHandler() { // as SecurityCoreManager hands it to the agent
            @Override
            public void onSuccess() {
                actions.add("logout");
            }

            @Override
            public void onFailure() {
                actions.add("disable login");
            }
        });
    }

    @After
    public void restore() {
        EMMSecurityHandler.getInstance().setSecurityHandler(before);
        if (startedWith == null) { // leave the bundle and event managers as this test found them
            ReflectionHelpers.setField(BundleManager.getInstance(), "application", null);
            ((Map<?, ?>) ReflectionHelpers.getField(BundleManager.getInstance(), "contexts")).clear();
            ((Map<?, ?>) ReflectionHelpers.getField(BundleManager.getInstance(), "bundleIdsByClass")).clear();
            ((Map<?, ?>) ReflectionHelpers.getField(BundleEventManager.Companion.getInstance(), "receiversByEvent")).clear();
        }
        ReflectionHelpers.setStaticField(DingTalkFramework.class, "instance", null);
        ReflectionHelpers.setStaticField(DingTalkFrameworkImpl.class, "instance", null);
        ReflectionHelpers.setStaticField(PluginManagerImpl.class, "instance", null);
        ReflectionHelpers.setStaticField(ConfigManagerImpl.class, "instance", null);
    }

    @Test
    public void eraseCommandsOfTheServersTopicReachTheSecurityHandler() {
        push("emm_server_custom_msg", "erase_app_data");
        push("emm_server_custom_msg", "erase_app_data_and_destroy_key");
        assertEquals(List.of("logout", "disable login"), actions);

        push("emm_server_custom_msg", "no_such_command"); // unknown commands and other topics do nothing
        push("other_isv_topic", "erase_app_data");
        assertEquals(2, actions.size());
    }

    private static void push(String topic, String data) {
        Bundle bundle = new Bundle();
        bundle.putString("topic", topic);
        bundle.putString("data", data);
        BundleEventManager.Companion.getInstance().dispatchEvent("dingtalk.isv.push", bundle);
        ShadowLooper.idleMainLooper();
    }
}
