package com.alibaba.android.rimet.extension.dynamic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.alibaba.dingtalk.dingtalkframework.api.DingTalkFramework;
import com.alibaba.dingtalk.dingtalkframework.api.condition.ConditionFunctionCommander;
import com.alibaba.dingtalk.dingtalkframework.impl.DingTalkFrameworkImpl;
import com.alibaba.dingtalk.dingtalkframework.impl.config.ConfigManagerImpl;
import com.alibaba.dingtalk.dingtalkframework.impl.plugin.PluginManagerImpl;

import com.alibaba.android.rimet.extension.openapi.OpenApiManager;
import com.alibaba.android.rimet.extension.openapi.bridge.OpenApiNativeBridge;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

/** Containers injected at run time (the server's dynamic extensions) reach the framework's configs through the config extension plug-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the job alone: the test sets up what it needs, not the whole start
public class DynamicConfigInterceptorTest {

    private static final String SLOT = "openapi_get_openapi_bridges";
    private final ConditionFunctionCommander commander = (name, params) -> false;

    @After
    public void restore() {
        DynamicExtensionManager.Companion.getInstance().removeBizType("p3test");
        ReflectionHelpers.setStaticField(DingTalkFramework.class, "instance", null);
        ReflectionHelpers.setStaticField(DingTalkFrameworkImpl.class, "instance", null);
        ReflectionHelpers.setStaticField(PluginManagerImpl.class, "instance", null);
        ReflectionHelpers.setStaticField(ConfigManagerImpl.class, "instance", null);
    }

    @Test
    public void anInjectedContainerOverridesTheGeneratedSlotUntilItsBizTypeIsRemoved() {
        Application app = RuntimeEnvironment.getApplication();
        new DingTalkFrameworkImpl(app, false); // as LauncherApplication starts it: loads the config extensions
        ConfigManagerImpl configs = ConfigManagerImpl.getInstance();
        assertEquals(List.of("$__uuid165", "$__uuid169"), configs.getMergedConfig("openapi_manager").getStringList(SLOT, commander));

        ExtensionContainerObject container = new ExtensionContainerObject("openapi_manager");
        ExtensionPointObject point = new ExtensionPointObject(SLOT);
        point.getExtensions().add(new ExtensionObject("p3test_bridge"));
        point.getExtensions().add(new ExtensionObject("__uuid169")); // the native open-API bridge, by its bare id
        container.getExtensionPoints().put(SLOT, point);
        DynamicExtensionManager.Companion.getInstance().injectContainers("p3test", List.of(container)); // as TaurusDynamicExtensionManager does
        assertEquals(List.of("p3test_bridge", "__uuid169"), configs.getMergedConfig("openapi_manager").getStringList(SLOT, commander));
        // the open-API manager gets the bridge that the injected list names, and drops the unknown one
        List<?> bridges = new OpenApiManager().getOpenApiBridges();
        assertEquals(1, bridges.size());
        assertTrue(bridges.get(0) instanceof OpenApiNativeBridge);

        // a container that neither the build nor an injection names is off
        assertNull(configs.getMergedConfig("p3test_unknown"));

        DynamicExtensionManager.Companion.getInstance().removeBizType("p3test");
        assertEquals(List.of("$__uuid165", "$__uuid169"), configs.getMergedConfig("openapi_manager").getStringList(SLOT, commander));
    }
}
