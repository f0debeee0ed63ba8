package com.alibaba.taurus.android.ding.jsapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.foundation.base.BaseServiceCallBack;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.taurus.ding.DingInnerServiceImpl;
import com.alibaba.taurus.ding.inter.DingInnerService;
import com.alibaba.taurus.web.jsapi.JsApiCallBack;
import com.alibaba.taurus.web.jsapi.JsApiContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the job alone: the test sets up what it needs, not the whole start
public class JsApiDingTalkDingTest {

    @Test
    public void aSentDingAnswersThePageWithAFastjsonObject() {
        Application app = RuntimeEnvironment.getApplication();
        DinggovAppContext.application = app;
        BundlePlatform.init(app); // as LauncherApplication does
        List<String> sentTexts = new ArrayList<>();
        // the ding service as after a successful send: it answers with the new ding's id
        BundlePlatform.registerService(DingInnerService.class, new DingInnerServiceImpl() {
            @Override
            public void sendDingWithData(Context context, org.json.JSONObject param,
                    BaseServiceCallBack<org.json.JSONObject> callback, int sendIdentity) {
                sentTexts.add(param.optString("text"));
                try {
                    callback.onSuccess(new org.json.JSONObject().put("dingId", "ding-1"));
                } catch (org.json.JSONException e) {
                    throw new AssertionError(e);
                }
            }
        });
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        JSONObject params = new JSONObject();
        params.put("text", "Meeting at 3");
        params.put("users", "[\"1001\"]");
        List<JSONObject> answers = new ArrayList<>();
        List<String> errors = new ArrayList<>();

        boolean handled = post(page, params, answers, errors);

        assertTrue(handled);
        assertEquals("[Meeting at 3]", sentTexts.toString());
        assertEquals("[]", errors.toString());
        assertEquals("ding-1", answers.get(0).getString("dingId"));
    }

    @Test
    public void aDingTheServiceRefusesAnswersThePageWithTheFailureAlone() {
        Application app = RuntimeEnvironment.getApplication();
        DinggovAppContext.application = app;
        BundlePlatform.init(app);
        BundlePlatform.registerService(DingInnerService.class, new DingInnerServiceImpl());
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        JSONObject params = new JSONObject();
        params.put("text", "Meeting at 3");
        params.put("users", "[\"1001\"]");
        params.put("type", 5); // neither text (0) nor link (2)
        List<JSONObject> answers = new ArrayList<>();
        List<String> errors = new ArrayList<>();

        post(page, params, answers, errors);

        assertEquals("[2 param error]", errors.toString());
        assertEquals(0, answers.size());
    }

    /** Sends biz.ding.post from the page, gathering its answers and errors. */
    private static boolean post(Activity page, JSONObject params, List<JSONObject> answers, List<String> errors) {
        return new JsApiDingTalkDing().process("biz.ding.post",
                new JsApiContext.Builder().setActivity(page).setParams(params).build(),
                new JsApiCallBack() {
                    @Override
                    public void onSuccess(JSONObject result) {
                        answers.add(result);
                    }

                    @Override
                    public void onError(String error, String message) {
                        errors.add(error + " " + message);
                    }
                });
    }
}
