package com.alibaba.taurus.contactselect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.facade.template.IProvider;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.taurus.contactselect.jsapi.BizContactJsApiServiceImpl;
import com.alibaba.taurus.contactselect.jsapi.ContactJsApiServiceImpl;
import com.alibaba.taurus.contactselect.jsapi.InternalContactJsApiServiceImpl;
import com.alibaba.taurus.contactselect.jsapi.SelectGroupContactServiceImpl;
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
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/** The contact pickers' JS APIs, as ContactSelectTask starts them through the route "/contactselect/init". */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the job alone: the test sets up what it needs, not the whole start
public class ContactSelectProviderTest {

    private final CopyOnWriteArrayList<JsApiService> servicesBefore = WebJsApiRegister.services;

    @After
    public void restoreTheJsApiRegistry() {
        WebJsApiRegister.services = servicesBefore; // a static registry that outlives this test
    }

    @Test
    public void theRouteRegistersThePickerJsApisOnceTheWebBundleIsUpAndAPageCallIsAnswered() {
        Application app = RuntimeEnvironment.getApplication();
        DinggovAppContext.application = app;
        BundlePlatform.init(app); // as LauncherApplication does
        WebJsApiRegister.services = null;
        ReflectionHelpers.setStaticField(ARouter.class, "hasInit", false);
        ARouter.init(app);
        // the router makes each provider once per process: let it make this one for this test's platform
        Map<Class<?>, IProvider> made = ReflectionHelpers.getStaticField(LogisticsCenter.class, "providers");
        made.remove(ContactSelectProvider.class);

        // the web bundle is not up yet: the pickers wait for its init message
        assertTrue(ARouter.getInstance().build("/contactselect/init").navigation() instanceof ContactSelectProvider);
        assertNull(WebJsApiRegister.findService("biz.customContact.choose"));

        BundlePlatform.registerService(WebService.class, new WebServiceImpl()); // as WebActivator does
        BundlePlatform.sendMessage(new WebInitMessage());
        ShadowLooper.idleMainLooper();
        assertTrue(WebJsApiRegister.findService("biz.customContact.choose") instanceof ContactJsApiServiceImpl);
        assertTrue(WebJsApiRegister.findService("biz.contact.complexPicker") instanceof BizContactJsApiServiceImpl);
        assertTrue(WebJsApiRegister.findService("internal.contact.internalComplexPicker") instanceof InternalContactJsApiServiceImpl);
        assertTrue(WebJsApiRegister.findService("chooseSelectGroupContact") instanceof SelectGroupContactServiceImpl);

        // a page that names no users to choose from is told so, and no picker opens
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        JSONObject params = new JSONObject();
        params.put("title", "Pick one");
        List<String> answers = new ArrayList<>();
        JsApiService contacts = WebJsApiRegister.findService("biz.customContact.choose");
        assertTrue(contacts.process("biz.customContact.choose",
                new JsApiContext.Builder().setActivity(page).setParams(params).build(), new JsApiCallBack() {
                    @Override
                    public void onSuccess(JSONObject result) {
                        answers.add("ok " + result);
                    }

                    @Override
                    public void onError(String error, String message) {
                        answers.add(error + " " + message);
                    }
                }));
        assertEquals("[2 param is null]", answers.toString());
        assertNull(shadowOf(app).getNextStartedActivity());
        // a name the service does not serve is left to others
        assertFalse(contacts.process("biz.unknown", new JsApiContext.Builder().setActivity(page).setParams(params).build(), null));
    }

    @Test
    public void theGroupPickerOpensWithItsDefaultMaximumWhenThePageGivesNone() {
        Application app = RuntimeEnvironment.getApplication();
        DinggovAppContext.application = app;
        BundlePlatform.init(app); // as LauncherApplication does
        ReflectionHelpers.setStaticField(ARouter.class, "hasInit", false);
        ARouter.init(app);
        BundlePlatform.registerService(WebService.class, new WebServiceImpl()); // as WebActivator does
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        JSONObject params = new JSONObject();
        params.put("cId", "cid-1");
        List<String> answers = new ArrayList<>();
        assertTrue(new SelectGroupContactServiceImpl().process("chooseSelectGroupContact",
                new JsApiContext.Builder().setActivity(page).setParams(params).build(), new JsApiCallBack() {
                    @Override
                    public void onSuccess(JSONObject result) {
                        answers.add("ok " + result);
                    }

                    @Override
                    public void onError(String error, String message) {
                        answers.add(error + " " + message);
                    }

                    @Override
                    public void onSuccessString(String result) {
                        answers.add(result);
                    }
                }));
        assertEquals("[]", answers.toString());
        Intent picker = shadowOf(page).getNextStartedActivity();
        assertEquals("cid-1", picker.getStringExtra("cId"));
        assertFalse(picker.hasExtra("selectMaxCountGroupContact"));
    }
}
