package com.alibaba.taurus.cdocuments.openapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;

import com.alibaba.android.dingtalk.extension.api.ApiCallback;
import com.alibaba.android.dingtalk.extension.api.ApiRequest;
import com.alibaba.android.dingtalk.extension.api.ApiResponse;
import com.alibaba.android.dingtalk.extension.api.OpenApiModule;
import com.alibaba.android.rimet.extension.openapi.OpenApiManager;
import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dingtalk.dingtalkframework.api.DingTalkFramework;
import com.alibaba.dingtalk.dingtalkframework.impl.DingTalkFrameworkImpl;
import com.alibaba.dingtalk.dingtalkframework.impl.config.ConfigManagerImpl;
import com.alibaba.dingtalk.dingtalkframework.impl.plugin.PluginManagerImpl;
import com.alibaba.taurus.TaurusBundlePluginGenerator;
import com.alibaba.taurus.disk.core.openapi.DiskOpenApi;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/** The documents' and disk's open-API registers as the open-API manager collects them from the framework's config. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the job alone: the test sets up what it needs, not the whole start
public class CloudOpenApiRegisterTest {

    @After
    public void stopFramework() {
        ReflectionHelpers.setStaticField(OpenApiManager.class, "instance", null);
        ReflectionHelpers.setStaticField(DingTalkFramework.class, "instance", null);
        ReflectionHelpers.setStaticField(DingTalkFrameworkImpl.class, "instance", null);
        ReflectionHelpers.setStaticField(PluginManagerImpl.class, "instance", null);
        ReflectionHelpers.setStaticField(ConfigManagerImpl.class, "instance", null);
    }

    /** The module that serves the api, found as the open-API bridge finds it: the first that lists it. */
    private static OpenApiModule moduleFor(String api) {
        for (OpenApiModule module : OpenApiManager.getInstance().getOpenApis()) {
            for (OpenApiModule.OpenApi openApi : module.getSupportApis()) {
                if (openApi.getName().equals(api)) {
                    return module;
                }
            }
        }
        return null;
    }

    @Test
    public void theManagerServesTheDocumentAndDiskApisAndAFilelessCallFails() {
        Application app = RuntimeEnvironment.getApplication();
        DinggovAppContext.application = app;
        BundlePlatform.init(app); // as LauncherApplication does
        new DingTalkFrameworkImpl(app, false, new TaurusBundlePluginGenerator(app)); // as LauncherApplication starts it
        OpenApiManager.initialize(); // as ExternalSuffixLaunchTask does

        OpenApiModule docs = moduleFor("dingtalk.preview.prepare");
        assertNotNull("no module serves dingtalk.preview.prepare", docs);
        assertEquals(CloudOpenApi.class, docs.getClass());
        assertEquals(DiskOpenApi.class, moduleFor("dingtalk.disk.getDentryInfo").getClass());

        List<String> answers = new ArrayList<>();
        ApiRequest request = new ApiRequest();
        request.api = "dingtalk.preview.prepare";
        request.putStringParam("spaceId", "s1");
        request.putStringParam("dentryId", "d1"); // no type
        docs.process("bundle1", request, new ApiCallback<ApiResponse>() {
            @Override
            public void onSuccess(ApiResponse result) {
                answers.add("ok");
            }

            @Override
            public void onException(String code, String message) {
                answers.add("error:" + code);
            }
        });
        assertEquals(List.of("error:2"), answers);
    }
}
