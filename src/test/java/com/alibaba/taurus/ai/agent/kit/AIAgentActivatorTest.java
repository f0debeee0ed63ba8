package com.alibaba.taurus.ai.agent.kit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;

import com.alibaba.android.dingtalkbase.StandInDDContext;
import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.bundle.foundation.storage.StorageActivator;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.taurus.ai.agent.interfaze.AIAgentService;
import com.alibaba.taurus.ai.agent.kit.jsapi.AIAgentJsServiceImpl;
import com.alibaba.taurus.launch.AIAgentLaunchTask;
import com.alibaba.taurus.web.core.WebServiceImpl;
import com.alibaba.taurus.web.jsapi.JsApiCallBack;
import com.alibaba.taurus.web.jsapi.JsApiContext;
import com.alibaba.taurus.web.jsapi.JsApiService;
import com.alibaba.taurus.web.jsapi.WebJsApiRegister;
import com.alibaba.taurus.web.service.WebService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** The AI agent bundle as AIAgentLaunchTask starts it: its service, and its voice JS APIs as a page calls them through the register. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the job alone: the test sets up what it needs, not the whole start
public class AIAgentActivatorTest {

    private final List<String> answers = new ArrayList<>();

    private void call(String api, JSONObject params) {
        JsApiService service = WebJsApiRegister.findService(api);
        assertTrue(api + " is not registered", service instanceof AIAgentJsServiceImpl);
        assertTrue(service.process(api, new JsApiContext.Builder().setParams(params)
                .setUrl("https://agent.invalid/index.html").build(), new JsApiCallBack() {
            @Override
            public void onSuccess(JSONObject result) {
                answers.add("ok:" + result);
            }

            @Override
            public void onError(String error, String message) {
                answers.add("error:" + error);
            }
        }));
    }

    @Test
    public void theVoiceApisAnswerThePageAndATaskIdIsRequired() {
        Application app = RuntimeEnvironment.getApplication();
        DinggovAppContext.application = app;
        BundlePlatform.init(app); // as LauncherApplication does
        new StorageActivator().start(null);
        StandInDDContext.install(app);
        BundlePlatform.registerService(WebService.class, new WebServiceImpl()); // as WebActivator does, before the agent task
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);

        new AIAgentLaunchTask().am_();

        assertTrue(BundlePlatform.getService(AIAgentService.class) instanceof AIAgentServiceImpl);
        JSONObject task = new JSONObject();
        task.put("taskId", "t1");
        call("keepAliveVoiceToText", task);
        call("keepAliveVoiceToText", new JSONObject());
        call("stopVoiceToText", new JSONObject());
        assertEquals(List.of("ok:{}", "error:2", "error:2"), answers);
    }
}
