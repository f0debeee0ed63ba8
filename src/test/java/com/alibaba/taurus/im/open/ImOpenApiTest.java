package com.alibaba.taurus.im.open;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.alibaba.android.dingtalk.auth.AuthServiceConfig;
import com.alibaba.android.dingtalk.auth.AuthServiceImpl;
import com.alibaba.android.dingtalk.extension.api.ApiCallback;
import com.alibaba.android.dingtalk.extension.api.ApiRequest;
import com.alibaba.android.dingtalk.extension.api.ApiResponse;
import com.alibaba.android.dingtalk.extension.api.OpenApiModule;
import com.alibaba.android.dingtalkbase.StandInDDContext;
import com.alibaba.android.rimet.extension.openapi.OpenApiManager;
import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.bundle.foundation.storage.StorageActivator;
import com.alibaba.dinggov.foundation.network.NetworkRequest;
import com.alibaba.dingtalk.dingtalkframework.api.DingTalkFramework;
import com.alibaba.dingtalk.dingtalkframework.impl.DingTalkFrameworkImpl;
import com.alibaba.dingtalk.dingtalkframework.impl.config.ConfigManagerImpl;
import com.alibaba.dingtalk.dingtalkframework.impl.plugin.PluginManagerImpl;
import com.alibaba.dingtalk.im.openapi.model.ConversationInfoObject;
import com.alibaba.taurus.im.base.model.group.GroupInfo;
import com.alibaba.taurus.network.NetworkService;
import com.alibaba.taurus.network.ServiceCallBack;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.auth.AuthService;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.ConversationService;
import com.alibaba.wukong.im.IMEngine;
import com.alibaba.wukong.im.adapter.ImSdkAdapterInitializer;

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


/** The IM open APIs as a bundle's request reaches them: from the API modules that the framework's registry gives the open API manager. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ImOpenApiTest {
    private final List<NetworkRequest> sent = new ArrayList<>();
    private final List<Object> answers = new ArrayList<>();
    private final ApiCallback<ApiResponse> callback = new ApiCallback<ApiResponse>() {
        @Override
        public void onSuccess(ApiResponse result) {
            answers.add(result.result);
        }

        @Override
        public void onException(String code, String message) {
            answers.add(code);
        }
    };

    @Before
    public void signIn() throws Throwable {
        Application app = RuntimeEnvironment.getApplication();
        DinggovAppContext.application = app;
        BundlePlatform.init(app);
        ReflectionHelpers.setStaticField(OpenApiManager.class, "instance", null); // one that an earlier test left
        new DingTalkFrameworkImpl(app, false); // as LauncherApplication starts it
        new StorageActivator().start(null);
        StandInDDContext.install(app);
        ImSdkAdapterInitializer.init(app);
        AuthServiceImpl auth = new AuthServiceImpl(1001L, new AuthServiceConfig.Builder(app).domain("dingtalk").build());
        AuthService.getInstance().setAuthServiceImpl(auth);
        auth.createCurrentIMManager();
        ImSdkAdapterInitializer.initialize();
        // the app server is another part: a stand-in that knows one group
        BundlePlatform.registerService(NetworkService.class, (NetworkService) Proxy.newProxyInstance(
                NetworkService.class.getClassLoader(), new Class<?>[]{NetworkService.class}, (proxy, method, args) -> {
                    if ("sendAsyncWithCallback".equals(method.getName())) {
                        sent.add((NetworkRequest) args[0]);
                        GroupInfo group = new GroupInfo();
                        group.name = "Design review";
                        ((ServiceCallBack<Object>) args[2]).onSuccess(group);
                    }
                    return null;
                }));
    }

    @After
    public void signOut() {
        ReflectionHelpers.setStaticField(OpenApiManager.class, "instance", null);
        ReflectionHelpers.setStaticField(DingTalkFramework.class, "instance", null);
        ReflectionHelpers.setStaticField(DingTalkFrameworkImpl.class, "instance", null);
        ReflectionHelpers.setStaticField(PluginManagerImpl.class, "instance", null);
        ReflectionHelpers.setStaticField(ConfigManagerImpl.class, "instance", null);
        ImSdkAdapterInitializer.reset();
        AuthService.getInstance().setAuthServiceImpl(null);
    }

    @Test
    public void aChatIsDescribedFromTheEngineOrForAGroupFromTheServerAndACallWithoutCidIsRefused() {
        Conversation single = create("Ann", Conversation.TYPE_SINGLE, 1001L, 8L);
        ask("dingtalk.im.getConversationByCid", single.conversationId());
        ConversationInfoObject info = (ConversationInfoObject) answers.get(0);
        assertEquals(1, info.type);
        assertEquals("Ann", info.title);
        assertEquals(0, sent.size());

        ask("dingtalk.im.getConversationByCid", "group-cid-1");
        info = (ConversationInfoObject) answers.get(1);
        assertEquals(2, info.type);
        assertEquals("Design review", info.title);
        assertEquals("/im/group/read.json", sent.get(0).getPath());
        assertEquals("exx89hhs", sent.get(0).getHeaders().get("bundleId"));

        ask("dingtalk.im.getConversationByCid", "");
        assertEquals("2", answers.get(2));
    }

    private void ask(String api, String cid) {
        ApiRequest request = new ApiRequest();
        request.api = api;
        request.params.put("cid", cid);
        // the module that the native bridge finds for the name, among those the registry's API registers give
        for (OpenApiModule module : OpenApiManager.getInstance().getOpenApis()) {
            if (module.isSupportApi(api, false)) {
                module.process("exx89hhs", request, callback);
                break;
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Conversation create(String title, int type, long... users) {
        List<Conversation> made = new ArrayList<>();
        IMEngine.getIMService(ConversationService.class).createConversation(new Callback<Conversation>() {
            @Override
            public void onSuccess(Conversation data) {
                made.add(data);
            }

            @Override
            public void onException(String code, String reason) {
                throw new AssertionError(code + " " + reason);
            }

            @Override
            public void onProgress(Conversation data, int progress) {
            }
        }, title, null, null, type, 0L, null, users);
        shadowOf(Looper.getMainLooper()).idle();
        return made.get(0);
    }
}
