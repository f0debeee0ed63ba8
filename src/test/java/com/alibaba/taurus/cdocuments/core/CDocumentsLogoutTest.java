package com.alibaba.taurus.cdocuments.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.webkit.CookieManager;

import com.alibaba.android.dingtalkbase.StandInDDContext;
import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.bundle.foundation.storage.StorageActivator;
import com.alibaba.dinggov.foundation.account.CommonAccountMessage;
import com.alibaba.taurus.cdocuments.api.CDocumentsInterfaceManager;
import com.alibaba.taurus.framework.activator.FrameworkActivator;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** The documents bundle's account receiver, as CloudSpaceLaunchTask starts the bundle: a logout clears the preview pages' cookies. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the job alone: the test sets up what it needs, not the whole start
public class CDocumentsLogoutTest {

    private boolean wasLoaded;

    @After
    public void tearDown() {
        CDocumentsInterfaceManager.INSTANCE.setModuleLoaded(wasLoaded); // the flag is process-wide
        CookieManager.getInstance().removeAllCookies(null);
    }

    @Test
    public void aLogoutClearsTheCookiesAndALoginKeepsThem() {
        Application app = RuntimeEnvironment.getApplication();
        DinggovAppContext.application = app;
        BundlePlatform.init(app); // as LauncherApplication does
        new StorageActivator().start(null);
        StandInDDContext.install(app);
        new FrameworkActivator().start(null);
        wasLoaded = CDocumentsInterfaceManager.INSTANCE.getModuleLoaded();
        CDocumentsInterfaceManager.INSTANCE.init(); // as CloudSpaceLaunchTask does
        assertTrue(CDocumentsInterfaceManager.isModuleLoaded());

        CookieManager cookies = CookieManager.getInstance();
        cookies.setCookie("https://preview.example", "session=abc");
        BundlePlatform.sendMessage(new CommonAccountMessage(1)); // a login
        ShadowLooper.idleMainLooper();
        assertEquals("session=abc", cookies.getCookie("https://preview.example"));

        BundlePlatform.sendMessage(new CommonAccountMessage(3)); // as LoginManager.logout sends it
        ShadowLooper.idleMainLooper();
        assertNull(cookies.getCookie("https://preview.example"));
    }
}
