package com.alibaba.lightapp.runtime.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.alibaba.android.dingtalkbase.interfaces.BaseInterface;
import com.alibaba.android.dingtalkbase.interfaces.InterfaceFactory;
import com.alibaba.dingtalk.runtimebase.LightAppRuntimeReverseInterface;
import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.taurus.lightapp.TaurusLightAppInterfaceImpl;
import com.alibaba.taurus.web.service.WebService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the job alone: the test sets up what it needs, not the whole start
public class CommonWebViewActivityTest {

    @Test
    public void handsTheUrlToTheWebContainerAndCloses() {
        Application app = RuntimeEnvironment.getApplication();
        DinggovAppContext.application = app;
        BundlePlatform.init(app); // as LauncherApplication does
        // the web container, here one that records the pages it is asked for
        List<String> pages = new ArrayList<>();
        BundlePlatform.registerService(WebService.class, (WebService) Proxy.newProxyInstance(
                WebService.class.getClassLoader(), new Class<?>[]{WebService.class}, (proxy, m, args) -> {
                    pages.add(m.getName() + " " + args[0]);
                    return null;
                }));
        // the runtime's interface as LightAppManager.init registers it
        Map<String, BaseInterface> interfaces = ReflectionHelpers.getField(InterfaceFactory.getInstance(), "interfaces");
        BaseInterface registered = interfaces.get(LightAppRuntimeReverseInterface.class.getName());
        InterfaceFactory.getInstance().registerInterface(LightAppRuntimeReverseInterface.class.getName(), new TaurusLightAppInterfaceImpl());
        try {
            Activity opened = Robolectric.buildActivity(CommonWebViewActivity.class,
                    new Intent(app, CommonWebViewActivity.class).putExtra("url", "https://pages.example.invalid/form")).setup().get();
            assertEquals(1, pages.size());
            assertTrue(pages.get(0).endsWith(" https://pages.example.invalid/form"));
            assertTrue(opened.isFinishing());

            Activity bare = Robolectric.buildActivity(CommonWebViewActivity.class,
                    new Intent(app, CommonWebViewActivity.class)).setup().get();
            assertEquals(1, pages.size());
            assertTrue(bare.isFinishing());
        } finally {
            BundlePlatform.unregisterService(WebService.class);
            if (registered == null) {
                interfaces.remove(LightAppRuntimeReverseInterface.class.getName());
            } else {
                interfaces.put(LightAppRuntimeReverseInterface.class.getName(), registered);
            }
        }
    }
}
