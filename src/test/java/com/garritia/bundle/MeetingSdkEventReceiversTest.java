package com.garritia.bundle;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.alibaba.android.rimet.bundle.BundleExtensions;
import com.alibaba.android.rimet.bundle.BundleManager;
import com.alibaba.android.rimet.extension.event.BundleEventManager;
import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dingtalk.dingtalkframework.api.DingTalkFramework;
import com.alibaba.dingtalk.dingtalkframework.impl.DingTalkFrameworkImpl;
import com.alibaba.dingtalk.dingtalkframework.impl.config.ConfigManagerImpl;
import com.alibaba.dingtalk.dingtalkframework.impl.plugin.PluginManagerImpl;
import com.alibaba.dinggov.foundation.base.BaseServiceCallBack;
import com.alibaba.dinggov.foundation.base.BaseServiceResponse;
import com.alibaba.dinggov.foundation.network.NetworkRequest;
import com.alibaba.taurus.TaurusBundlePluginGenerator;
import com.alibaba.dinggov.foundation.network.ApiExecutorHandler;
import com.alibaba.taurus.network.NetworkInterceptor;
import com.alibaba.taurus.network.NetworkService;
import com.alibaba.taurus.network.ServiceCallBack;
import com.quatenex.meetingsdk.VisionApp;
import com.quatenex.meetingsdk.net.http.LoginUserBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The host's account events as AccountMoziBizActivator hands them on: bundle events to the receivers the meeting bundle declares. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the job alone: the test sets up what it needs, not the whole start
public class MeetingSdkEventReceiversTest {

    private final List<String> sent = new ArrayList<>();
    private Application startedWith;

    @Before
    public void registerBundles() {
        Application app = RuntimeEnvironment.getApplication();
        DinggovAppContext.application = app;
        BundlePlatform.init(app); // as LauncherApplication does
        new DingTalkFrameworkImpl(app, false, new TaurusBundlePluginGenerator(app)); // as LauncherApplication starts it
        startedWith = BundleManager.getInstance().getApplication();
        BundleManager.getInstance().init(app); // as LauncherApplication does: registers the bundles' event receivers
        // answers on this machine in place of the gateway: records the bundles' requests, answers none
        BundlePlatform.registerService(NetworkService.class, new NetworkService() {
            @Override
            public <T> BaseServiceResponse<T> sendSync(NetworkRequest request, Type responseType) {
                throw new UnsupportedOperationException();
            }

            @Override
            public <T> ApiExecutorHandler sendAsync(NetworkRequest request, Type type, BaseServiceCallBack<T> callBack) {
                sent.add(request.getHeaders().get("bundleId") + " " + request.getPath());
                return () -> { };
            }

            @Override
            public <T> ApiExecutorHandler sendAsyncWithCallback(NetworkRequest request, Type type, ServiceCallBack<T> callBack) {
                throw new UnsupportedOperationException();
            }

            @Override
            public void cancel(String cancelStr) {
            }

            @Override
            public void addInterceptor(NetworkInterceptor interceptor) {
            }

            @Override
            public void removeInterceptor(NetworkInterceptor interceptor) {
            }
        });
        BundleExtensions bundles = BundleExtensions.Companion.getApplications();
        bundles.startApplications(app); // as LauncherApplication does
        bundles.stopApplications(app); // as ExternalPreLaunchTask does
        bundles.destroyApplications(app); // as ExternalSuffixLaunchTask does: the bundles' onApplicationCreate
    }

    @After
    public void restore() {
        BundlePlatform.unregisterService(NetworkService.class);
        MainBundle.setLoginDing(false);
        if (startedWith == null) { // leave the bundle and event managers as this test found them
            ReflectionHelpers.setField(BundleManager.getInstance(), "application", null);
            ((Map<?, ?>) ReflectionHelpers.getField(BundleManager.getInstance(), "contexts")).clear();
            ((Map<?, ?>) ReflectionHelpers.getField(BundleManager.getInstance(), "bundleIdsByClass")).clear();
            ((Map<?, ?>) ReflectionHelpers.getField(BundleEventManager.Companion.getInstance(), "receiversByEvent")).clear();
        }
        ReflectionHelpers.setStaticField(DingTalkFramework.class, "instance", null);
        ReflectionHelpers.setStaticField(DingTalkFrameworkImpl.class, "instance", null);
        ReflectionHelpers.setStaticField(PluginManagerImpl.class, "instance", null);
        ReflectionHelpers.setStaticField(ConfigManagerImpl.class, "instance", null);
    }

    @Test
    public void theHostsLoginMarksTheMeetingBundleSignedInAndItsLogoutSignsTheMeetingOut() {
        VisionApp.setToken(new LoginUserBean.TokenBean());

        dispatch("dingtalk.account.login");
        assertTrue(MainBundle.isLoginDing());
        // it asks the host's exclusive open API for the user's info, under its own bundle id
        assertTrue(sent.toString(), sent.contains(MainBundle.BUNDLE_ID + " /external/zst/hzt/getDingUserInfo"));

        MainBundle.setMine(true);
        dispatch("dingtalk.account.logout");
        assertFalse(MainBundle.isLoginDing());
        assertFalse(MainBundle.isMine());
        assertNull(VisionApp.getToken()); // VisionApp.logout drops the meeting session
    }

    private static void dispatch(String event) {
        BundleEventManager.Companion.getInstance().dispatchEvent(event, null);
        ShadowLooper.idleMainLooper();
    }
}
