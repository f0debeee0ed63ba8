package com.alibaba.taurus.share.impl.dingtalk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import com.alibaba.android.dingtalkbase.StandInDDContext;
import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.bundle.foundation.storage.StorageActivator;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.taurus.framework.activator.FrameworkActivator;
import com.alibaba.taurus.launch.ShareLaunchTask;
import com.alibaba.taurus.web.core.WebServiceImpl;
import com.alibaba.taurus.web.jsapi.JsApiCallBack;
import com.alibaba.taurus.web.jsapi.JsApiContext;
import com.alibaba.taurus.web.jsapi.JsApiService;
import com.alibaba.taurus.web.jsapi.WebJsApiRegister;
import com.alibaba.taurus.web.service.WebService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/** The share bundle's DingTalk JS APIs as a page calls them, after ShareLaunchTask has registered them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the job alone: the test sets up what it needs, not the whole start
public class DDShareServiceImplTest {

    private final List<String> answers = new ArrayList<>();

    private void call(Activity page, String api) {
        JsApiService service = WebJsApiRegister.findService(api);
        assertTrue(api + " is not registered", service instanceof DDShareServiceImpl);
        assertTrue(service.process(api, new JsApiContext.Builder().setActivity(page).setParams(new JSONObject()).build(),
                new JsApiCallBack() {
                    @Override
                    public void onSuccess(JSONObject result) {
                        answers.add(result.toJSONString());
                    }

                    @Override
                    public void onError(String error, String message) {
                        answers.add("error:" + error);
                    }
                }));
    }

    @Test
    public void thePageLearnsDingTalkIsMissingAndGetsTheAuthCodeItSends() {
        Application app = RuntimeEnvironment.getApplication();
        DinggovAppContext.application = app;
        BundlePlatform.init(app); // as LauncherApplication does
        new StorageActivator().start(null);
        StandInDDContext.install(app);
        new FrameworkActivator().start(null);
        BundlePlatform.registerService(WebService.class, new WebServiceImpl()); // as WebActivator does
        new ShareLaunchTask().am_();
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();

        call(page, "getInstallDingtalkStatus");
        assertEquals(List.of("{\"isSupport\":false}"), answers); // no DingTalk on this device

        PackageInfo dingTalk = new PackageInfo(); // a DingTalk that can answer a sign-in request
        dingTalk.packageName = "com.alibaba.android.rimet";
        dingTalk.applicationInfo = new ApplicationInfo();
        dingTalk.applicationInfo.packageName = dingTalk.packageName;
        dingTalk.setLongVersionCode(20160101);
        shadowOf(app.getPackageManager()).installPackage(dingTalk);
        call(page, "getAuthCodeFromDingtalk"); // waits for the code that DingTalk sends back
        page.sendBroadcast(new Intent("dd_share_intent_filter").setPackage(app.getPackageName())
                .putExtra("dd_share_auth_code", "c1"));
        ShadowLooper.idleMainLooper();
        assertEquals(List.of("{\"isSupport\":false}", "{\"authCode\":\"c1\"}"), answers);
    }
}
