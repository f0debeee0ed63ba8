/*
 * Sends the request for an app's server-side permission list, which H5PluginManagerImplProxy uses
 * to fill its permission cache.
 */
package com.alibaba.taurus.web.core.open.jsapi;

import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.foundation.network.NetworkRequest;
import com.alibaba.taurus.config.ConfigService;
import com.alibaba.taurus.network.NetworkService;
import com.alibaba.taurus.network.ServiceCallBack;
import com.alibaba.taurus.web.core.open.jsapi.navigator.model.AppPermissionResult;

public class JsApiServiceImp {

    private NetworkService networkService;
    /**
     * Stays empty when no config service is available.
     */
    private String baseUrl = "";

    public JsApiServiceImp() {
        ConfigService configService = BundlePlatform.getService(ConfigService.class);
        networkService = BundlePlatform.getService(NetworkService.class);
        if (configService != null) {
            baseUrl = configService.getEnvConfig().getUrlByType(2);
        }
    }

    // 获取小程序权限
    public void requestAppPermission(String appId, long timeOut, ServiceCallBack<AppPermissionResult> serviceCallBack) {
        NetworkRequest.Builder request = new NetworkRequest.Builder()
                .setBaseUrl(baseUrl)
                .setPath("/openplatform/app/getAppPermission");

        request.addParam("appId", appId);
        request.setConnectTimeout(timeOut);

        // Without a network service nothing is sent, and serviceCallBack is never called.
        if (networkService != null){
            networkService.sendAsyncWithCallback(request.build(), AppPermissionResult.class, serviceCallBack);
        }
    }
}
