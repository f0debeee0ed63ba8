/*
 * Routes native Open API calls to the first registered OpenApiModule that supports the API name,
 * in the order the manager lists them. setManager must run before any async call: it takes the
 * AuthHandler from NativeAuthContainer, or a SkipAuthHandler when none is provided, and calls
 * onStart on it. Sync calls go straight to the module with no auth check. Async calls first ask
 * the handler to authorize that one API and run the module only when its entry validates.
 */
package com.alibaba.android.rimet.extension.openapi.bridge;

import android.text.TextUtils;

import com.alibaba.android.dingtalk.extension.api.ApiCallback;
import com.alibaba.android.dingtalk.extension.api.ApiRequest;
import com.alibaba.android.dingtalk.extension.api.ApiResponse;
import com.alibaba.android.dingtalk.extension.api.OpenApiModule;
import com.alibaba.android.rimet.extension.openapi.OpenApiBridge;
import com.alibaba.android.rimet.extension.openapi.OpenApiManager;
import com.alibaba.android.rimet.extension.openapi.auth.AuthHandler;
import com.alibaba.android.rimet.extension.openapi.auth.SkipAuthHandler;
import com.alibaba.android.rimet.extension.openapi.auth.model.ApiAuthInfo;
import com.alibaba.android.rimet.extension.utils.ExtensionLogger;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin;

import java.util.Collections;
import java.util.List;

/**
 * Native 原生Bridge层
 */
@RegisterPlugin("dingtalk_openapi_native_bridge")
public class OpenApiNativeBridge extends OpenApiBridge {
    /**
     * Set only in setManager. invokeAsync dereferences it, so setManager must have run first.
     */
    private AuthHandler authHandler;
    private final NativeAuthContainer authContainer = new NativeAuthContainer();

    @Override
    public void setManager(OpenApiManager manager) {
        super.setManager(manager);
        this.authHandler = authContainer.getNativeAuthHandler();
        if (authHandler == null) {
            authHandler = new SkipAuthHandler();
        }
        authHandler.onStart();
    }

    /**
     * Linear scan over manager.getOpenApis() that skips null entries. isSync selects which kind of
     * support each module is asked about, and null means no module matched.
     */
    private OpenApiModule findModule(String api, boolean isSync) {
        for (OpenApiModule module : manager.getOpenApis()) {
            if (module == null) {
                continue;
            }
            if (module.isSupportApi(api, isSync)) {
                return module;
            }
        }
        return null;
    }

    @Override
    public boolean isAvailable() {
        return true;
    }

    public ApiResponse invokeSync(String bundleId, ApiRequest apiRequest) {
        OpenApiModule openApiModule = findModule(apiRequest.api, true);
        if (openApiModule == null) {
            ExtensionLogger.INSTANCE.logDebug("no supported sync api found: " + apiRequest.api);
            // Answers an unsupported sync API with an error response carrying code 1001 instead of
            // throwing.
            return new ApiResponse(ApiResponse.Type.ERROR, 1001);
        }
        return openApiModule.process(bundleId, apiRequest);
    }

    public void invokeAsync(final String bundleId, final ApiRequest apiRequest,
        final ApiCallback<ApiResponse> apiCallback) {
        final OpenApiModule openApiModule = findModule(apiRequest.api, false);
        if (openApiModule == null) {
            // Code 1 means no module was found, and the auth handler is never consulted.
            apiCallback.onException("1", "no supported async api found: " + apiRequest.api);
            return;
        }
        // Only one API is asked about, but the result list is searched by name, so extra or
        // reordered entries still work.
        authHandler.checkApiAuth(bundleId, Collections.singletonList(apiRequest.api), new ApiCallback<List<ApiAuthInfo>>() {
            @Override
            public void onSuccess(List result) {
                handleAuthList(result);
            }

            @Override
            public void onException(String code, String msg) {
                apiCallback.onException(code, msg);
            }

            public void handleAuthList(List<ApiAuthInfo> authInfoList) {
                ApiAuthInfo authInfo = null;
                for (ApiAuthInfo apiAuthInfo : authInfoList) {
                    if (TextUtils.equals(apiRequest.api, apiAuthInfo.name)) {
                        authInfo = apiAuthInfo;
                        break;
                    }
                }
                // Code 3 when no entry has the requested name, an empty list included. Code 7 when
                // the entry exists but validateResult is false. Only a true result reaches the
                // module, which then answers apiCallback.
                if (authInfo == null) {
                    apiCallback.onException("3", "auth info is invalid!");
                } else if (authInfo.validateResult){
                    openApiModule.process(bundleId, apiRequest, apiCallback);
                } else {
                    apiCallback.onException("7", "has no permission for api " + apiRequest.api);
                }
            }
        });
    }
}
