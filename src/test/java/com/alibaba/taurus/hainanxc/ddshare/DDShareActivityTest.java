package com.alibaba.taurus.hainanxc.ddshare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.IntentFilter;

import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.taurus.share.impl.dingtalk.DDShareReceiver;
import com.alibaba.taurus.web.jsapi.JsApiCallBack;
import com.android.dingtalk.share.ddsharemodule.message.SendAuth;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the job alone: the test sets up what it needs, not the whole start
public class DDShareActivityTest {

    @Test
    public void aGrantedSignInHandsItsCodeToTheWaitingReceiverAndCloses() {
        Application app = RuntimeEnvironment.getApplication();
        DinggovAppContext.application = app;
        BundlePlatform.init(app); // as LauncherApplication does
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
        DDShareActivity activity = Robolectric.buildActivity(DDShareActivity.class).setup().get();

        SendAuth.Resp resp = new SendAuth.Resp();
        resp.mErrCode = 0;
        resp.code = "auth-7";
        activity.onResp(resp);
        ShadowLooper.idleMainLooper();

        assertEquals(List.of("auth-7"), codes);
        assertTrue(activity.isFinishing());
    }
}
