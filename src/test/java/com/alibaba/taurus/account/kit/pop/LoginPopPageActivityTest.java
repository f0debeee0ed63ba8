package com.alibaba.taurus.account.kit.pop;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.bundle.foundation.storage.StorageActivator;
import com.alibaba.dinggov.foundation.lifecycle.AppStateTracker;
import com.alibaba.dinggov.foundation.storage.StorageOption;
import com.alibaba.dinggov.foundation.storage.StorageService;
import com.alibaba.taurus.account.kit.R;
import com.alibaba.taurus.web.message.PageLoadStateMessage;
import com.alibaba.taurus.web.service.WebService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Proxy;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the job alone: the test sets up what it needs, not the whole start
public class LoginPopPageActivityTest {

    @Test
    public void showsThePageClosesItIfItNeverLoadsAndRemembersItWhenDone() {
        Application app = RuntimeEnvironment.getApplication();
        DinggovAppContext.application = app;
        BundlePlatform.init(app); // as LauncherApplication does
        new StorageActivator().start(null);
        // Other tests leave the tracker bound to their own application: bind it to this one.
        org.robolectric.util.ReflectionHelpers.setField(AppStateTracker.getInstance(), "application", null);
        AppStateTracker.getInstance().init(app);
        // The web bundle's page (its WebService is not in the build).
        View page = new View(app);
        BundlePlatform.registerService(WebService.class, (WebService) Proxy.newProxyInstance(
                WebService.class.getClassLoader(), new Class<?>[]{WebService.class},
                (proxy, method, args) -> method.getName().equals("getPageView") ? page
                        : method.getName().equals("hashCode") ? System.identityHashCode(proxy) : null));
        try {
            String url = "https://pop.example/notice";
            Intent intent = new Intent(app, LoginPopPageActivity.class).putExtra("url", url);

            LoginPopPageActivity stuck = Robolectric.buildActivity(LoginPopPageActivity.class, intent).setup().get();
            assertSame(page, ((ViewGroup) stuck.findViewById(R.id.root)).getChildAt(0));
            stuck.onBackPressed();
            assertFalse(stuck.isFinishing());
            ShadowLooper.idleMainLooper(15, java.util.concurrent.TimeUnit.SECONDS);
            assertTrue(stuck.isFinishing());

            ((ViewGroup) page.getParent()).removeView(page);
            LoginPopPageActivity loaded = Robolectric.buildActivity(LoginPopPageActivity.class, intent).setup().get();
            PageLoadStateMessage message = new PageLoadStateMessage();
            message.appId = url;
            BundlePlatform.sendMessage(message);
            ShadowLooper.idleMainLooper(16, java.util.concurrent.TimeUnit.SECONDS);
            assertFalse(loaded.isFinishing());

            loaded.closePage(true);
            assertTrue(loaded.isFinishing());
            assertTrue(BundlePlatform.getService(StorageService.class).getSpStorage(new StorageOption.Builder()
                    .setModuleName("Account").setIsolation(true).build()).getBoolean(url, false));
        } finally {
            BundlePlatform.unregisterService(WebService.class);
        }
    }
}
