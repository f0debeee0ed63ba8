package com.alibaba.android.rimet.extension.openapi.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.alibaba.android.dingtalk.extension.api.ApiCallback;
import com.alibaba.android.dingtalk.extension.api.ApiRequest;
import com.alibaba.android.dingtalk.extension.api.ApiResponse;
import com.alibaba.android.dingtalk.extension.service.NativeApiService;
import com.alibaba.android.rimet.bundle.BundleContextImpl;
import com.alibaba.android.rimet.bundle.BundleManager;
import com.alibaba.android.rimet.extension.openapi.OpenApiManager;
import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.foundation.network.NetworkRequest;
import com.alibaba.dingtalk.dingtalkframework.api.DingTalkFramework;
import com.alibaba.dingtalk.dingtalkframework.impl.DingTalkFrameworkImpl;
import com.alibaba.dingtalk.dingtalkframework.impl.config.ConfigManagerImpl;
import com.alibaba.dingtalk.dingtalkframework.impl.plugin.PluginManagerImpl;
import com.alibaba.taurus.network.NetworkService;
import com.alibaba.taurus.network.ServiceCallBack;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** A bundle's open API request as the bundle sends it: its context hands it to the native API service from the framework's registry. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OpenApiNativeServiceImplTest {
    private Application app;
    private Application startedWith;
    private BundleContextImpl bundle;
    private final List<NetworkRequest> sent = new ArrayList<>();
    private final List<String> answers = new ArrayList<>();
    private final ApiCallback<ApiResponse> callback = new ApiCallback<ApiResponse>() {
        @Override public void onSuccess(ApiResponse result) { answers.add("success:" + result.result); }
        @Override public void onException(String code, String message) { answers.add(code + ":" + message); }
    };

    @Before
    public void startBundle() {
        app = RuntimeEnvironment.getApplication();
        DinggovAppContext.application = app;
        BundlePlatform.init(app);
        ReflectionHelpers.setStaticField(OpenApiManager.class, "instance", null); // one that an earlier test left has other bridges
        new DingTalkFrameworkImpl(app, false); // as LauncherApplication starts it
        // the network is another part: a stand-in that answers each request with "ok"
        BundlePlatform.registerService(NetworkService.class, (NetworkService) Proxy.newProxyInstance(
                NetworkService.class.getClassLoader(), new Class<?>[]{NetworkService.class}, (proxy, method, args) -> {
                    if ("sendAsync".equals(method.getName())) {
                        sent.add((NetworkRequest) args[0]);
                        ((ServiceCallBack<String>) args[2]).onSuccess("ok");
                    }
                    return null;
                }));
        startedWith = BundleManager.getInstance().getApplication();
        ReflectionHelpers.setField(BundleManager.getInstance(), "application", app); // as BundleManager.init sets it
        bundle = BundleManager.getInstance().getBundleContext("exx89hhs");
    }

    @After
    public void stopBundle() {
        BundlePlatform.unregisterService(NetworkService.class);
        Map<String, ?> contexts = ReflectionHelpers.getField(BundleManager.getInstance(), "contexts");
        contexts.remove("exx89hhs");
        ReflectionHelpers.setField(BundleManager.getInstance(), "application", startedWith);
        ReflectionHelpers.setStaticField(OpenApiManager.class, "instance", null);
        ReflectionHelpers.setStaticField(DingTalkFramework.class, "instance", null);
        ReflectionHelpers.setStaticField(DingTalkFrameworkImpl.class, "instance", null);
        ReflectionHelpers.setStaticField(PluginManagerImpl.class, "instance", null);
        ReflectionHelpers.setStaticField(ConfigManagerImpl.class, "instance", null);
    }

    private static ApiRequest request(String api, String... params) {
        ApiRequest request = new ApiRequest();
        request.api = api;
        for (int i = 0; i < params.length; i += 2) {
            request.params.put(params[i], params[i + 1]);
        }
        return request;
    }

    @Test
    public void aBundleRequestReachesTheApiModuleTaggedWithTheBundle() {
        assertTrue(bundle.getService(NativeApiService.class) instanceof OpenApiNativeServiceImpl);
        bundle.sendRequest(request("dingtalk.exclusive.startRequest", "method", "get", "path", "/emm/policy"), callback);

        assertEquals("[success:ok]", answers.toString());
        assertEquals("/emm/policy", sent.get(0).getPath());
        assertEquals("GET", sent.get(0).getMethod());
        assertEquals("exx89hhs", sent.get(0).getHeaders().get("bundleId"));
    }

    @Test
    public void unknownApisAndBadParametersComeBackAsErrorsUnsent() {
        bundle.sendRequest(request("dingtalk.exclusive.startRequest", "path", "/emm/policy"), callback);
        bundle.sendRequest(request("dingtalk.none"), callback);
        assertEquals("[2:method is null!, 1:no supported async api found: dingtalk.none]", answers.toString());
        assertTrue(sent.isEmpty());
    }
}
