package com.alibaba.taurus.web.core.jsi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.alibaba.android.dingtalk.extension.api.ApiCallback;
import com.alibaba.android.dingtalkbase.StandInDDContext;
import com.alibaba.android.dingtalkbase.interfaces.BaseInterface;
import com.alibaba.android.dingtalkbase.interfaces.InterfaceFactory;
import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.bundle.foundation.storage.StorageActivator;
import com.alibaba.dingtalk.dingtalkframework.api.DingTalkFramework;
import com.alibaba.dingtalk.dingtalkframework.impl.DingTalkFrameworkImpl;
import com.alibaba.dingtalk.dingtalkframework.impl.config.ConfigManagerImpl;
import com.alibaba.dingtalk.dingtalkframework.impl.plugin.PluginManagerImpl;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.taurus.TaurusBundlePluginGenerator;
import com.alibaba.taurus.extension.dynamic.launcher.ExtensionLauncher;
import com.alibaba.taurus.extension.dynamic.launcher.ExtensionLauncherContainer;
import com.alibaba.taurus.extension.dynamic.model.ContextParam;
import com.alibaba.taurus.lightapp.LightAppManager;
import com.alipay.mobile.framework.LauncherApplicationAgent;

import org.junit.After;
import org.junit.Before;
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

/**
 * An extension of type JS, as PrototypeParserImpl launches it: the framework's launcher container
 * gives the JSI launcher, which runs the script in the light-app runtime's plug-in isolate.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the job alone: the test sets up what it needs, not the whole start
public class JSIExtensionLauncherTest {
    private Map<String, BaseInterface> interfaces;
    private Map<String, BaseInterface> saved;
    private Application agentApp;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        DinggovAppContext.application = app;
        BundlePlatform.init(app); // as LauncherApplication does
        new StorageActivator().start(null);
        StandInDDContext.install(app);
        agentApp = LauncherApplicationAgent.getInstance().getApplicationContext();
        LauncherApplicationAgent.getInstance().setApplication(app); // as QuinoxlessFramework.setup does
        new DingTalkFrameworkImpl(app, false, new TaurusBundlePluginGenerator(app)); // as LauncherApplication starts it
        interfaces = ReflectionHelpers.getField(InterfaceFactory.getInstance(), "interfaces");
        saved = new HashMap<>(interfaces);
    }

    @After
    public void tearDown() {
        LauncherApplicationAgent.getInstance().setApplication(agentApp);
        interfaces.clear();
        interfaces.putAll(saved);
        ReflectionHelpers.setStaticField(DingTalkFramework.class, "instance", null);
        ReflectionHelpers.setStaticField(DingTalkFrameworkImpl.class, "instance", null);
        ReflectionHelpers.setStaticField(PluginManagerImpl.class, "instance", null);
        ReflectionHelpers.setStaticField(ConfigManagerImpl.class, "instance", null);
    }

    @Test
    public void aJsExtensionRunsInThePluginIsolateWhichTellsWhyItDidNotRun() throws InterruptedException {
        ExtensionLauncher launcher = jsLauncher();
        assertTrue(launcher instanceof JSIExtensionLauncher);
        ContextParam param = new ContextParam();
        param.setMethodName("open");
        Map<String, String> launch = new HashMap<>();
        launch.put("javaScriptId", "plugin1");
        launch.put("jsPath", "file:///android_asset/plugin1.js");

        String[] answer = new String[1];
        launcher.launch(RuntimeEnvironment.getApplication(), launch, param, callback(answer)); // no runtime yet
        assertEquals("-1 jsiService is null!", answer[0]);

        answer[0] = null;
        LightAppManager.init(); // as LightAppLaunchTask does
        launcher.launch(RuntimeEnvironment.getApplication(), launch, param, callback(answer));
        // the isolate works on its own thread and the answer comes back on the main one
        for (int i = 0; i < 200 && answer[0] == null; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertEquals("-1 gray is off", answer[0]); // the isolate is off until the grey switch opens it
    }

    @SuppressWarnings("unchecked")
    private static ExtensionLauncher jsLauncher() {
        List<ExtensionLauncher> launchers = new ExtensionLauncherContainer().getExtensionLaunchers(); // as PrototypeParserImpl makes it
        ExtensionLauncher found = null;
        for (ExtensionLauncher launcher : launchers) {
            assertFalse(launcher.canLaunch("js")); // only the exact type is taken
            if (found == null && launcher.canLaunch("JS")) {
                found = launcher;
            }
        }
        return found;
    }

    private static ApiCallback<JSONObject> callback(String[] answer) {
        return new ApiCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                answer[0] = "ok " + result;
            }

            @Override
            public void onException(String errorCode, String errorMessage) {
                answer[0] = errorCode + " " + errorMessage;
            }
        };
    }
}
