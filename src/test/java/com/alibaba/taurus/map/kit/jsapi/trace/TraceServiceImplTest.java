package com.alibaba.taurus.map.kit.jsapi.trace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.taurus.map.kit.activator.MapActivator;
import com.alibaba.taurus.web.jsapi.JsApiCallBack;
import com.alibaba.taurus.web.jsapi.JsApiContext;
import com.alibaba.taurus.web.jsapi.JsApiService;
import com.alibaba.taurus.web.service.WebService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the job alone: the test sets up what it needs, not the whole start
public class TraceServiceImplTest {

    /** Starts the map bundle as MapLaunchTask does and returns the service it registered for stopTrace. */
    private JsApiService startMapBundle() {
        Application app = RuntimeEnvironment.getApplication();
        DinggovAppContext.application = app;
        BundlePlatform.init(app); // as LauncherApplication does
        List<JsApiService> added = new ArrayList<>();
        WebService webService = (WebService) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{WebService.class}, (proxy, method, args) -> {
                    if (method.getName().equals("addJsApiService")) {
                        added.add((JsApiService) args[0]);
                    }
                    return null;
                });
        BundlePlatform.registerService(WebService.class, webService);
        new MapActivator().start(null);
        for (JsApiService service : added) {
            if (service.getApiNameList().contains("stopTrace")) {
                return service;
            }
        }
        throw new AssertionError("no stopTrace service registered");
    }

    private static class Answer implements JsApiCallBack {
        String error;
        JSONObject result;

        @Override
        public void onSuccess(JSONObject result) {
            this.result = result;
        }

        @Override
        public void onError(String error, String message) {
            this.error = error;
        }
    }

    @Test
    public void unknownApiIsNotHandled() {
        JsApiService service = startMapBundle();
        Answer answer = new Answer();
        JSONObject params = new JSONObject();
        params.put("traceId", "t1");
        assertFalse(service.process("noSuchApi",
                new JsApiContext.Builder().setParams(params).build(), answer));
        assertEquals(null, answer.error);
    }

    @Test
    public void stopTraceWithoutTraceIdAnswersError2() {
        JsApiService service = startMapBundle();
        Answer answer = new Answer();
        assertTrue(service.process("stopTrace",
                new JsApiContext.Builder().setParams(new JSONObject()).build(), answer));
        assertEquals("2", answer.error);
        assertEquals(null, answer.result);
    }
}
