package com.alibaba.taurus.android.ding.jsapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;

import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.fastjson.JSONObject;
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
public class JsApiDingServiceImplTest {

    @Test
    public void createDingWithUnreadableUsersFailsWithParamErrorAndOpensNothing() {
        Application app = RuntimeEnvironment.getApplication();
        DinggovAppContext.application = app;
        BundlePlatform.init(app); // as LauncherApplication does
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        JSONObject params = new JSONObject();
        params.put("users", "[\"1001\""); // not a JSON array
        params.put("text", "Meeting at 3");
        List<String> errors = new ArrayList<>();
        List<JSONObject> answers = new ArrayList<>();

        boolean handled = new JsApiDingServiceImpl().process("createDing",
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

        assertTrue(handled);
        assertEquals("[2 param error!]", errors.toString());
        assertEquals(0, answers.size());
        assertNull(shadowOf(page).getNextStartedActivity());
    }
}
