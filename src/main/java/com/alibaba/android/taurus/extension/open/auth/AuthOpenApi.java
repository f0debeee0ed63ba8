/*
 * Registers a single open API and answers its requests by asking the server which of the requested
 * API names the calling bundle may use. process reads a JSON array of names from the apiList
 * parameter and rejects malformed or empty text through the callback. It then hands the remote
 * call to the IO thread pool, so the caller returns at once. On success the callback receives
 * either the JS or the native auth entries, depending on where the request came from, and both
 * entry lists are then cached per bundle in OpenApiAuthManger. A failed response or any exception
 * is reported as an error instead.
 */
package com.alibaba.android.taurus.extension.open.auth;

import com.alibaba.android.dingtalk.extension.api.ApiCallback;
import com.alibaba.android.dingtalk.extension.api.ApiRequest;
import com.alibaba.android.dingtalk.extension.api.ApiResponse;
import com.alibaba.android.dingtalk.extension.api.OpenApiModule;
import com.alibaba.android.rimet.extension.openapi.auth.model.ApiAuthInfo;
import com.alibaba.android.taurus.extension.open.auth.model.ApiAuthResponse;
import com.alibaba.android.taurus.extension.open.js.JsApiRequest;
import com.alibaba.android.taurus.extension.utils.ExtensionLogger;
import com.alibaba.dinggov.foundation.base.BaseServiceResponse;
import com.alibaba.dinggov.util.ThreadPool;
import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

public class AuthOpenApi extends OpenApiModule {

    /**
     * The only API name this module answers; OpenApiAuthManger.filterApis strips it, so permission
     * interceptors never see it.
     */
    public static final OpenApi API_START_REQUEST = new OpenApi("dingtalk.common.authApi");

    private static final String TAG         = "AuthOpenApi";
    private static final String API_KEY_APILIST = "apiList";

    @Override
    public void init() {
        addApi(API_START_REQUEST);
    }

    @Override
    public void process(final String bundleId, ApiRequest apiRequest, final ApiCallback<ApiResponse> apiCallback) {
        // The apiList parameter as JSON array text, for example ["a","b"].
        String apiListParams = apiRequest.params.get(API_KEY_APILIST);
        List<String> apiList = new ArrayList<String>();
        try {
            // Parsing runs before the emptiness check, so malformed text is reported as invalid;
            // the check below looks at the raw text, not the parsed list, so "[]" passes it.
            apiList = JSON.parseArray(apiListParams, String.class);
        } catch (Exception e) {
            apiCallback.onException("2", "apiList is invalid!");
            return;
        }
        if (apiListParams == null || apiListParams.isEmpty()) {
            apiCallback.onException("2", "apiList is empty!");
            return;
        }

        // Copied into a final local so the background Runnable can capture it.
        final List<String> requestApis = new ArrayList<String>(apiList);
        // Decided on the calling thread; it picks which half of the server response goes back to
        // the caller.
        final boolean isJsApi = apiRequest instanceof JsApiRequest;

        // The work runs on the IO pool, so process returns before the callback fires, and the
        // callback is invoked on a pool thread.
        ThreadPool.getInstance().getIoPool().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // The same list is sent as both the JS and the native API list, so the
                    // response can hold entries of both kinds.
                    BaseServiceResponse<ApiAuthResponse> response = OpenAuthApi.fetchAuthApis(bundleId, requestApis, requestApis);
                    if (response.isSuccess()) {
                        // 更新API权限结果
                        if (apiCallback != null) {
                            ApiAuthResponse apiAuthResponse = response.getData();
                            ArrayList<ApiAuthInfo> apiInfos = new ArrayList<ApiAuthInfo>();
                            // Only the list matching the request's origin is returned, copied by
                            // addAll into a fresh list that is wrapped in the ApiResponse.
                            if (isJsApi) {
                                apiInfos.addAll(apiAuthResponse.jsApi);
                            } else {
                                apiInfos.addAll(apiAuthResponse.nativeApi);
                            }
                            
                            apiCallback.onSuccess(new ApiResponse(apiInfos));
                        } else {
                            ExtensionLogger.error(TAG, "callback is null");
                        }

                        // cache valid apis in the memory
                        OpenApiAuthManger.getInstance().setNativeApiAuthInfos(bundleId, response.getData().nativeApi);
                        // Both lists are cached for the bundle whatever the request kind, and only
                        // after the callback has been told; OpenApiAuthManger ignores null or
                        // empty lists and merges the others by API name.
                        OpenApiAuthManger.getInstance().setJsApiAuthInfos(bundleId, response.getData().jsApi);
                    } else {
                        if (apiCallback != null) {
                            apiCallback.onException("3", "check permission failed!");
                        } else {
                            ExtensionLogger.error(TAG, "callback is null");
                        }
                    }
                } catch (Exception e) {
                    // Any exception from the fetch, the callback or the caching ends up here and
                    // is reported with the same code as a failed response.
                    if (apiCallback != null) {
                        apiCallback.onException("3", "check permission failed!");
                    } else {
                        ExtensionLogger.error(TAG, "callback is null");
                    }
                }
            }
        });
    }
}
