package cn.solvebex.amap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import com.alibaba.android.rimet.bundle.BundleManager;
import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dingtalk.dingtalkframework.api.DingTalkFramework;
import com.alibaba.dingtalk.dingtalkframework.impl.DingTalkFrameworkImpl;
import com.alibaba.dingtalk.dingtalkframework.impl.config.ConfigManagerImpl;
import com.alibaba.dingtalk.dingtalkframework.impl.plugin.PluginManagerImpl;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.taurus.TaurusBundlePluginGenerator;
import com.alibaba.taurus.web.core.exclusive.ExternalJsApiService;
import com.alibaba.taurus.web.jsapi.JsApiCallBack;
import com.alibaba.taurus.web.jsapi.JsApiContext;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The map bundle's JS bridge plug-in as a page reaches it: through the web container's external JS API service and the framework's jsBridge slot. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the job alone: the test sets up what it needs, not the whole start
public class MapPluginTest {

    private final List<String> answers = new ArrayList<>();
    private ExternalJsApiService bridge;
    private Activity page;
    private Application startedWith;

    @Before
    public void startFramework() {
        Application app = RuntimeEnvironment.getApplication();
        DinggovAppContext.application = app;
        BundlePlatform.init(app); // as LauncherApplication does
        new DingTalkFrameworkImpl(app, false, new TaurusBundlePluginGenerator(app)); // as LauncherApplication starts it
        startedWith = BundleManager.getInstance().getApplication();
        BundleManager.getInstance().init(app); // as LauncherApplication does; only the first call counts
        bridge = new ExternalJsApiService(); // as the web container's default basket makes it
        bridge.onInit();
        page = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void stopFramework() {
        if (startedWith == null) { // leave the bundle manager as this test found it
            ReflectionHelpers.setField(BundleManager.getInstance(), "application", null);
            ((Map<?, ?>) ReflectionHelpers.getField(BundleManager.getInstance(), "contexts")).clear();
            ((Map<?, ?>) ReflectionHelpers.getField(BundleManager.getInstance(), "bundleIdsByClass")).clear();
        }
        ReflectionHelpers.setStaticField(DingTalkFramework.class, "instance", null);
        ReflectionHelpers.setStaticField(DingTalkFrameworkImpl.class, "instance", null);
        ReflectionHelpers.setStaticField(PluginManagerImpl.class, "instance", null);
        ReflectionHelpers.setStaticField(ConfigManagerImpl.class, "instance", null);
    }

    /** Calls the api as a page does: by the container's exclusiveInvoke, naming the api in its params. */
    private boolean call(String api) {
        JSONObject params = new JSONObject();
        params.put("api", api);
        params.put("params", new JSONObject());
        return bridge.process("exclusiveInvoke", new JsApiContext.Builder().setActivity(page)
                .setParams(params).build(), new JsApiCallBack() {
            @Override
            public void onSuccess(JSONObject result) {
                answers.add("ok:" + result);
            }

            @Override
            public void onSuccessObject(Object result) {
                answers.add("ok:" + result);
            }

            @Override
            public void onError(String error, String message) {
                answers.add("error:" + error);
            }

            @Override
            public void onErrorWithData(String error, String message, JSONObject result) {
                answers.add("error:" + error);
            }
        });
    }

    @Test
    public void thePageGetsTheMapKeyFromTheBundlesPlugin() {
        assertTrue(call("getGeoKey"));
        assertEquals(List.of("ok:{\"geoKey\":\"\"}"), answers); // the manifest's map key
    }

    @Test
    public void anApiNoBundleDefinesFails() {
        call("noSuchMapApi");
        assertEquals(List.of("error:1"), answers);
    }
}
