/*
 * Serves a bundle's native API requests by delegating to the OpenApiNativeBridge fetched from
 * OpenApiManager on each call. setBundleId stores the caller's id, which both invoke paths pass to
 * the bridge. init fetches the LogService, which is used only to log a disabled bridge. The async
 * path wraps the caller's callback so each outcome is also reported to the bundle monitor.
 */
package com.alibaba.android.rimet.extension.openapi.bridge;

import com.alibaba.android.dingtalk.extension.api.ApiCallback;
import com.alibaba.android.dingtalk.extension.api.ApiRequest;
import com.alibaba.android.dingtalk.extension.api.ApiResponse;
import com.alibaba.android.dingtalk.extension.api.OpenApiModule;
import com.alibaba.android.dingtalk.extension.service.LogService;
import com.alibaba.android.dingtalk.extension.service.NativeApiService;
import com.alibaba.android.rimet.extension.monitor.BundleMonitorManager;
import com.alibaba.android.rimet.extension.openapi.OpenApiManager;
import com.alibaba.android.rimet.extension.service.BundleServiceManager;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin;

@RegisterPlugin("openapi_native_service_impl")
public class OpenApiNativeServiceImpl extends NativeApiService {
    /**
     * Stays null until setBundleId runs, so calls made earlier pass null to the bridge.
     */
    private String bundleId;
    private LogService logService;

    @Override
    public void setBundleId(String bundleId) {
        super.setBundleId(bundleId);
        this.bundleId = bundleId;
    }

    @Override
    public void init() {
        logService = BundleServiceManager.getInstance().getService(LogService.class);
    }

    /**
     * Returns false for every request, so no module is registered through this service.
     */
    @Override
    public boolean registerApi(String api, Class<? extends OpenApiModule> moduleClass) {
        return false;
    }

    @Override
    public ApiResponse invoke(ApiRequest apiRequest) {
        OpenApiNativeBridge bridge = OpenApiManager.getInstance().getBridge(OpenApiNativeBridge.class);
        if (bridge == null || !bridge.isAvailable()) {
            LogService logService = this.logService;
            if (logService != null) {
                logService.error("", "native bridge is disabled.");
            }
            // Code 1003 signals a missing or unavailable bridge, and the log line is skipped if
            // init has not run.
            return new ApiResponse(ApiResponse.Type.ERROR, 1003);
        }
        return bridge.invokeSync(bundleId, apiRequest);
    }

    @Override
    public void invokeAsync(final ApiRequest apiRequest, final ApiCallback<ApiResponse> apiCallback) {
        OpenApiNativeBridge bridge = OpenApiManager.getInstance().getBridge(OpenApiNativeBridge.class);
        if (bridge == null || !bridge.isAvailable()) {
            // The async path uses code 3 here, which the bridge also uses for a missing auth
            // entry, and this early exit is not reported to the monitor.
            apiCallback.onException("3", "native bridge is disabled.");
            return;
        }
        final ApiCallback wrapCallback = new ApiCallback<ApiResponse>() {
            @Override
            public void onSuccess(ApiResponse result) {
                // The caller is notified before the monitor report in both branches, so an
                // exception from the caller's callback stops that report.
                apiCallback.onSuccess(result);
                BundleMonitorManager.getInstance().getMonitor().reportApiAccessWithArgs(bundleId, apiRequest.api, true, null);
            }

            @Override
            public void onException(String code, String msg) {
                apiCallback.onException(code, msg);
                BundleMonitorManager.getInstance().getMonitor().reportApiAccessWithArgs(bundleId, apiRequest.api, false, null);
            }
        };
        bridge.invokeAsync(bundleId, apiRequest, wrapCallback);
    }
}
