package com.alibaba.taurus.user.core.intercepor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.bundle.contact.ContactService;
import com.alibaba.dinggov.bundle.contact.model.QrCodeInfo;
import com.alibaba.dinggov.bundle.foundation.storage.StorageActivator;
import com.alibaba.dinggov.foundation.base.BaseServiceCallBack;
import com.alibaba.dinggov.foundation.navigation.NavService;
import com.alibaba.taurus.scan.ErrorDialogOption;
import com.alibaba.taurus.scan.TaurusScan;
import com.alibaba.taurus.scan.interceptor.InterceptorCallback;
import com.alibaba.taurus.scan.interceptor.Interceptors;
import com.alibaba.taurus.scan.interceptor.ScanInterceptor;
import com.alibaba.taurus.service.AppNavigationService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the job alone: the test sets up what it needs, not the whole start
public class ProfileInterceptorTest {

    @Test
    public void profileScanWithTheSwitchesOffIsNavigatedAndEndsTheChain() {
        Application app = RuntimeEnvironment.getApplication();
        DinggovAppContext.application = app;
        BundlePlatform.init(app); // as LauncherApplication does
        new StorageActivator().start(null);
        BundlePlatform.registerService(NavService.class, new AppNavigationService()); // as FrameworkLaunchTask does
        ARouter.init(app);
        TaurusScan.instance.register(new ProfileInterceptor(new ArrayList<>(Arrays.asList(
                ProfileInterceptor.GET_PROFILE_PATH, ProfileInterceptor.PROFILE_PAGE_PATH))));

        String scanned = "https://example.invalid" + ProfileInterceptor.PROFILE_PAGE_PATH + "?profile=p1&cardToken=t1";
        ProfileInterceptor interceptor = null;
        for (ScanInterceptor registered : Interceptors.INSTANCE.getInterceptors()) {
            if (registered instanceof ProfileInterceptor && registered.accepts(scanned)) {
                interceptor = (ProfileInterceptor) registered;
            }
        }
        assertNotNull(interceptor);

        List<Object> answers = new ArrayList<>();
        interceptor.interceptWithoutController(scanned, new InterceptorCallback() {
            @Override
            public void onResult(boolean skipNext, String result) {
                answers.add(skipNext);
                answers.add(result);
            }

            @Override
            public void onError(Exception e, ErrorDialogOption option) {
                answers.add(e);
            }
        });

        assertEquals(Arrays.<Object>asList(true, ""), answers);
    }

    @Test
    public void eachQrCodeScanGetsTheProfileLinkOfItsOwnScan() {
        Application app = RuntimeEnvironment.getApplication();
        DinggovAppContext.application = app;
        BundlePlatform.init(app);
        List<BaseServiceCallBack<QrCodeInfo>> lookups = new ArrayList<>();
        BundlePlatform.registerService(ContactService.class, (ContactService) Proxy.newProxyInstance(
                ContactService.class.getClassLoader(), new Class<?>[]{ContactService.class}, (proxy, method, args) -> {
                    if (method.getName().equals("createQrCode")) {
                        lookups.add((BaseServiceCallBack<QrCodeInfo>) args[2]); // answered later, as the network does
                    }
                    return null;
                }));
        ProfileInterceptor interceptor = new ProfileInterceptor(Arrays.asList(ProfileInterceptor.GET_PROFILE_PATH));
        List<String> links = new ArrayList<>();
        InterceptorCallback callback = new InterceptorCallback() {
            @Override
            public void onResult(boolean skipNext, String result) {
                links.add(result);
            }

            @Override
            public void onError(Exception e, ErrorDialogOption option) {
            }
        };

        // a second scan comes in before the first one's lookup answers
        interceptor.interceptWithoutController("https://example.invalid" + ProfileInterceptor.GET_PROFILE_PATH + "?code=first", callback);
        interceptor.interceptWithoutController("https://example.invalid" + ProfileInterceptor.GET_PROFILE_PATH + "?code=second", callback);
        QrCodeInfo first = new QrCodeInfo();
        first.accountId = "1";
        lookups.get(0).onSuccess(first);
        BundlePlatform.unregisterService(ContactService.class);

        assertEquals(Arrays.asList("https://example.invalid/user/profile.html?code=first&staffId=1&source=13"), links);
    }
}
