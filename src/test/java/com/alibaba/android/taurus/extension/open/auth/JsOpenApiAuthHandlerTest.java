package com.alibaba.android.taurus.extension.open.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.alibaba.android.taurus.extension.open.js.TaurusOpenApiJsBridge;
import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.taurus.web.jsapi.JsApiCallBack;
import com.alibaba.taurus.web.jsapi.JsApiContext;
import com.alibaba.taurus.web.jsapi.JsApiService;
import com.alibaba.taurus.web.jsapi.WebJsApiRegister;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/** The bridge that creates JsOpenApiAuthHandler checks each openApiInvoker call through it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the job alone: the test sets up what it needs, not the whole start
public class JsOpenApiAuthHandlerTest {

    private static final String UNFILTERED_API = AuthOpenApi.API_START_REQUEST.getName();
    private static final String CHECKED_API = "tests6d.checkedApi";
    /** Names the web services below were invoked with; static since the register outlives a test. */
    private static final List<String> invoked = new CopyOnWriteArrayList<>();

    private static class Answer implements JsApiCallBack {
        String error;

        @Override
        public void onSuccess(JSONObject result) {
        }

        @Override
        public void onError(String error, String message) {
            this.error = error;
        }
    }

    private static void registerWebService(String apiName) {
        if (WebJsApiRegister.findService(apiName) != null) {
            return;
        }
        WebJsApiRegister.register(new JsApiService() {
            @Override
            public List<String> getApiNameList() {
                return Collections.singletonList(apiName);
            }

            @Override
            public boolean process(String name, JsApiContext context, JsApiCallBack callBack) {
                invoked.add(name);
                return true;
            }

            @Override
            public Map<String, String> getApiAliasMap() {
                return null;
            }
        });
    }

    private Answer invoke(String apiName) {
        Application app = RuntimeEnvironment.getApplication();
        DinggovAppContext.application = app;
        BundlePlatform.init(app); // as LauncherApplication does
        registerWebService(apiName);
        invoked.clear();
        JSONObject params = new JSONObject();
        params.put("apiName", apiName);
        params.put("params", new JSONObject());
        Answer answer = new Answer();
        // a host no plug-in maps, so the page has no bundle id
        assertTrue(new TaurusOpenApiJsBridge().process("openApiInvoker", new JsApiContext.Builder()
                .setUrl("https://unmapped.test/page").setParams(params).build(), answer));
        return answer;
    }

    @Test
    public void apiOutsideTheAuthFilterPassesAndRuns() {
        Answer answer = invoke(UNFILTERED_API);
        assertNull(answer.error);
        assertEquals(Collections.singletonList(UNFILTERED_API), invoked);
    }

    @Test
    public void checkedApiWithoutBundleIdIsRefusedWithError2() {
        Answer answer = invoke(CHECKED_API);
        assertEquals("2", answer.error);
        assertTrue(invoked.isEmpty());
    }
}
