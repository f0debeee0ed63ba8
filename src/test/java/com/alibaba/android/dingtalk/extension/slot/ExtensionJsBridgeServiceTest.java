package com.alibaba.android.dingtalk.extension.slot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dingtalk.dingtalkframework.api.DingTalkFramework;
import com.alibaba.dingtalk.dingtalkframework.impl.DingTalkFrameworkImpl;
import com.alibaba.dingtalk.dingtalkframework.impl.config.ConfigManagerImpl;
import com.alibaba.dingtalk.dingtalkframework.impl.plugin.PluginManagerImpl;
import com.alibaba.fastjson.JSONObject;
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

/**
 * The extension SDK's JS bridges as a page reaches them: the web container's ExternalJsApiService asks the
 * framework (GeneratedCodeImpl's "exclusiveSdk_openJsService") for the bridge service, which serves the
 * JS plug-ins that the "exclusiveSdk_jsBridge_manager" container lists.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ExtensionJsBridgeServiceTest {

    private ExternalJsApiService service;
    private Activity page;

    @Before
    public void startFramework() {
        Application app = RuntimeEnvironment.getApplication();
        DinggovAppContext.application = app;
        BundlePlatform.init(app);
        new DingTalkFrameworkImpl(app, false); // as LauncherApplication starts it
        service = new ExternalJsApiService(); // as DefaultJsApiServiceBasket lists it
        service.onInit();
        page = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void stopFramework() {
        ReflectionHelpers.setStaticField(DingTalkFramework.class, "instance", null);
        ReflectionHelpers.setStaticField(DingTalkFrameworkImpl.class, "instance", null);
        ReflectionHelpers.setStaticField(PluginManagerImpl.class, "instance", null);
        ReflectionHelpers.setStaticField(ConfigManagerImpl.class, "instance", null);
    }

    @Test
    public void aBundlesApiOpensItsPageWithThePagesParameters() {
        JSONObject params = new JSONObject();
        params.put("authCode", "A-1");
        Answer answer = new Answer();
        assertTrue(service.process("exclusiveInvoke", context(invoke("scan.open", "demo", params)), answer));

        Intent started = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals("com.daldator.hide_code_no_androidx.ScanActivity2", started.getComponent().getClassName());
        assertEquals("A-1", started.getStringExtra("authCode"));
        assertNull(answer.error); // answered when the scan page returns
        assertTrue(service.getApiNameList().contains("scan.open")); // listed once its bundle has been asked
    }

    @Test
    public void anApiNoBundleServesIsRefusedWithNotSupported() {
        Answer answer = new Answer();
        assertTrue(service.process("exclusiveInvoke", context(invoke("no.such.api", "", new JSONObject())), answer));
        assertEquals("1", answer.error);

        // the app id names the bundle: another bundle's id finds no module
        JSONObject params = new JSONObject();
        Answer other = new Answer();
        assertTrue(service.process("exclusiveInvoke", context(invoke("scan.open", "other", params)), other));
        assertEquals("1", other.error);
        assertNull(shadowOf(page).getNextStartedActivity());

        // no page: not handled, not answered
        Answer noPage = new Answer();
        assertFalse(service.process("exclusiveInvoke", new JsApiContext.Builder().setParams(invoke("scan.open", "demo", params)).build(), noPage));
        assertNull(noPage.error);
    }

    private static JSONObject invoke(String api, String appId, JSONObject params) {
        JSONObject call = new JSONObject();
        call.put("api", api);
        call.put("appId", appId);
        call.put("params", params);
        return call;
    }

    private JsApiContext context(JSONObject params) {
        return new JsApiContext.Builder().setActivity(page).setParams(params).build();
    }

    private static final class Answer implements JsApiCallBack {
        String error;

        @Override
        public void onSuccess(JSONObject result) {
        }

        @Override
        public void onError(String error, String message) {
            this.error = error;
        }

        @Override
        public void onErrorWithData(String error, String message, JSONObject result) {
            this.error = error;
        }
    }
}
