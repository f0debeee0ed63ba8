package com.alibaba.taurus.config.core.jsapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.bundle.foundation.storage.StorageActivator;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.taurus.config.core.ConfigActivator;
import com.alibaba.taurus.jsapi.SearchJsApiServiceImpl;
import com.alibaba.taurus.service.OneSearchActivator;
import com.alibaba.taurus.web.core.WebServiceImpl;
import com.alibaba.taurus.web.jsapi.JsApiCallBack;
import com.alibaba.taurus.web.jsapi.JsApiContext;
import com.alibaba.taurus.web.jsapi.JsApiService;
import com.alibaba.taurus.web.jsapi.WebJsApiRegister;
import com.alibaba.taurus.web.message.WebInitMessage;
import com.alibaba.taurus.web.service.WebService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The JS APIs that ConfigLaunchTask's and SearchLaunchTask's activators hand to the web bundle. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the app's own start has LauncherApplicationStartTest
public class ConfigJsApiServiceImplTest {

    private final CopyOnWriteArrayList<JsApiService> servicesBefore = WebJsApiRegister.services;

    @After
    public void restoreTheJsApiRegistry() {
        WebJsApiRegister.services = servicesBefore; // a static registry that outlives this test
    }

    @Test
    public void aPageAsksForACenterConfigOnceTheWebBundleIsUp() {
        Application app = RuntimeEnvironment.getApplication();
        DinggovAppContext.application = app;
        BundlePlatform.init(app); // as LauncherApplication does
        new StorageActivator().start(null);
        WebJsApiRegister.services = null;

        // the config bundle starts before the web bundle: its JS API waits for the web's init message
        new ConfigActivator().start(null);
        assertNull(WebJsApiRegister.findService("getCenterConfigInfo"));
        BundlePlatform.registerService(WebService.class, new WebServiceImpl()); // as WebActivator does
        BundlePlatform.sendMessage(new WebInitMessage());
        ShadowLooper.idleMainLooper();
        new OneSearchActivator().start(null); // started after the web bundle, as the launch graph orders it
        assertTrue(WebJsApiRegister.findService("getMainSearchKeyword") instanceof SearchJsApiServiceImpl);

        JsApiService config = WebJsApiRegister.findService("getCenterConfigInfo");
        assertTrue(config instanceof ConfigJsApiServiceImpl);
        // an app config that is not set answers empty
        assertEquals("[ok ]", call(config, 0, "page_title_of_nothing").toString());
        // a type out of the three, or no key, is an error "2"
        assertTrue(call(config, 3, "k").get(0).startsWith("2 not support configType = 3"));
        assertTrue(call(config, 1, null).get(0).startsWith("2 configType = 1 configKey = null"));
        // a name it does not serve is left to others, and so is a call with no context
        assertFalse(config.process("", new JsApiContext.Builder().setParams(new JSONObject()).build(), null));
        assertFalse(config.process("getCenterConfigInfo", null, null));
    }

    private static List<String> call(JsApiService service, int configType, String key) {
        JSONObject params = new JSONObject();
        params.put("configType", configType);
        params.put("configKey", key);
        List<String> answers = new ArrayList<>();
        assertTrue(service.process("getCenterConfigInfo", new JsApiContext.Builder().setParams(params).build(), new JsApiCallBack() {
            @Override
            public void onSuccess(JSONObject result) {
                answers.add("ok " + result);
            }

            @Override
            public void onSuccessObject(Object result) {
                answers.add("ok " + result);
            }

            @Override
            public void onError(String error, String message) {
                answers.add(error + " " + message);
            }
        }));
        return answers;
    }
}
