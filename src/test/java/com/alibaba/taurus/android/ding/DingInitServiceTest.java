package com.alibaba.taurus.android.ding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.facade.template.IProvider;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.foundation.account.CommonAccountMessage;
import com.alibaba.taurus.android.ding.jsapi.JsApiDingCommentServiceImpl;
import com.alibaba.taurus.android.ding.jsapi.JsApiDingServiceImpl;
import com.alibaba.taurus.android.ding.jsapi.JsApiDingTalkDing;
import com.alibaba.taurus.ding.DingInnerServiceImpl;
import com.alibaba.taurus.ding.DingServiceImpl;
import com.alibaba.taurus.ding.inter.DingInnerService;
import com.alibaba.taurus.im.DingService;
import com.alibaba.taurus.im.base.IMService;
import com.alibaba.taurus.web.service.WebService;
import com.alibaba.wukong.im.adapter.ImSdkAdapterInitializer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the job alone: the test sets up what it needs, not the whole start
public class DingInitServiceTest {

    @Test
    public void startsTheDingServiceAtOnceAndTheInnerServiceAndJsApisAtLogin() {
        Application app = RuntimeEnvironment.getApplication();
        DinggovAppContext.application = app;
        BundlePlatform.init(app); // as LauncherApplication does
        ImSdkAdapterInitializer.init(app); // as RimetDDContext does
        List<Object> loginListeners = new ArrayList<>();
        List<Class<?>> jsApis = new ArrayList<>();
        // the IM and web bundles are other parts: stand-ins that record what the ding module hands them
        BundlePlatform.registerService(IMService.class, (IMService) Proxy.newProxyInstance(IMService.class.getClassLoader(),
                new Class<?>[]{IMService.class}, (proxy, m, args) -> {
                    if ("addLoginStateListener".equals(m.getName())) {
                        loginListeners.add(args[0]);
                    }
                    return m.getReturnType() == boolean.class ? Boolean.FALSE : null;
                }));
        BundlePlatform.registerService(WebService.class, (WebService) Proxy.newProxyInstance(WebService.class.getClassLoader(),
                new Class<?>[]{WebService.class}, (proxy, m, args) -> {
                    if ("addJsApiService".equals(m.getName())) {
                        jsApis.add(args[0].getClass());
                    }
                    return m.getReturnType() == boolean.class ? Boolean.FALSE : null;
                }));
        ReflectionHelpers.setStaticField(ARouter.class, "hasInit", false);
        ARouter.init(app);
        // the router makes each provider once per process: let it make this one for this test's platform
        Map<Class<?>, IProvider> made = ReflectionHelpers.getStaticField(LogisticsCenter.class, "providers");
        made.remove(DingInitService.class);

        Object provider = ARouter.getInstance().build("/ding/initService").navigation(); // as ImLaunchTask does

        assertTrue(provider instanceof DingInitService);
        assertTrue(BundlePlatform.getService(DingService.class) instanceof DingServiceImpl);
        assertEquals(1, loginListeners.size());
        assertEquals("/ding/list", ARouter.getInstance().build("/action/ding/list").getPath());
        assertNull(BundlePlatform.getService(DingInnerService.class));
        assertEquals(0, jsApis.size());

        BundlePlatform.sendMessage(new CommonAccountMessage(3)); // a logout starts nothing
        ShadowLooper.idleMainLooper();
        assertNull(BundlePlatform.getService(DingInnerService.class));

        BundlePlatform.sendMessage(new CommonAccountMessage(1)); // logged in
        ShadowLooper.idleMainLooper();
        assertTrue(BundlePlatform.getService(DingInnerService.class) instanceof DingInnerServiceImpl);
        assertEquals(Arrays.asList(JsApiDingServiceImpl.class, JsApiDingCommentServiceImpl.class, JsApiDingTalkDing.class), jsApis);
    }
}
