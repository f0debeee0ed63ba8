/*
 * Performs the auth lookup as one blocking network call, so callers run it off the main thread, as
 * AuthOpenApi does on its IO pool. It builds a request to the auth path on the base URL from the
 * environment config. The request carries the bundle ID and each API list as a multi-value
 * parameter, and the method returns the parsed ApiAuthResponse inside the service response.
 */
package com.alibaba.android.taurus.extension.open.auth;

import com.alibaba.android.taurus.extension.open.auth.model.ApiAuthResponse;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.foundation.base.BaseServiceResponse;
import com.alibaba.dinggov.foundation.network.NetworkRequest;
import com.alibaba.taurus.config.ConfigService;
import com.alibaba.taurus.network.NetworkService;

import java.util.List;

/**
 * 鉴权 openapi 接口定义
 */
public class OpenAuthApi {
    public static BaseServiceResponse<ApiAuthResponse> fetchAuthApis(String bundleId, List<String> jsApis, List<String> nativeApis) {
        String baseUrl = BundlePlatform.getService(ConfigService.class).getEnvConfig().getUrlByType(2);

        NetworkRequest.Builder builder = new NetworkRequest.Builder().setBaseUrl(baseUrl).setPath("/openplatform/integration/auth_api.json")
                .addParam("bundleId", bundleId);
        // A null or empty list leaves its parameter out entirely instead of sending it empty.
        if (jsApis != null && !jsApis.isEmpty()) {
            builder.addMultiParam("jsApiList", jsApis);
        }
        if (nativeApis != null && !nativeApis.isEmpty()) {
            builder.addMultiParam("nativeApiList", nativeApis);
        }
        return BundlePlatform.getService(NetworkService.class).sendSync(builder.build(),ApiAuthResponse.class);
    }
}
