package com.alibaba.taurus.share.impl.dingtalk;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.content.IntentFilter;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.taurus.web.jsapi.JsApiCallBack;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the job alone: the test sets up what it needs, not the whole start
public class DDShareReceiverTest {

    @Test
    public void answersTheAuthCodeOnceAndUnregisters() {
        Application app = RuntimeEnvironment.getApplication();
        List<String> codes = new ArrayList<>();
        app.registerReceiver(new DDShareReceiver(new JsApiCallBack() {
            @Override
            public void onSuccess(JSONObject result) {
                codes.add(result.getString("authCode"));
            }

            @Override
            public void onError(String error, String message) {
            }
        }), new IntentFilter("dd_share_intent_filter"));

        app.sendBroadcast(new Intent("dd_share_intent_filter").putExtra("dd_share_auth_code", "c1"));
        ShadowLooper.idleMainLooper();
        app.sendBroadcast(new Intent("dd_share_intent_filter").putExtra("dd_share_auth_code", "c2"));
        ShadowLooper.idleMainLooper();

        assertEquals(List.of("c1"), codes);
    }
}
