/*
 * Sends a request for an app's basic info to a gateway and reports the parsed result through a
 * callback. The gateway base URL is read once, when the object is built. Each fetchAppInfo call
 * then builds an asynchronous request against it and passes a TinyAboutMenuBeen result to the
 * caller's callback.
 */
package com.alibaba.taurus.web.core.request

import com.alibaba.dinggov.bundle.basic.BundlePlatform
import com.alibaba.dinggov.foundation.network.NetworkRequest
import com.alibaba.taurus.config.ConfigService
import com.alibaba.taurus.network.NetworkService
import com.alibaba.taurus.network.ServiceCallBack
import com.alibaba.taurus.web.core.utils.TinyAboutMenuBeen

class WebNetworkServiceImpl {

    /**
     * Stays empty when no ConfigService is registered, so requests are then built with an empty
     * base URL.
     */
    private var mGatewayUrl = ""

    init {
        val configService = BundlePlatform.getService(ConfigService::class.java)
        if (configService != null) {
            // 2: gateway url type
            mGatewayUrl = configService.envConfig.getUrlByType(2)
        }
    }

    fun fetchAppInfo(appId: String, callBack: ServiceCallBack<TinyAboutMenuBeen>) {
        val networkService = BundlePlatform.getService(NetworkService::class.java)
        val request = NetworkRequest.Builder().setBaseUrl(mGatewayUrl).setPath("/openplatform/appcenter/getAppSimplyInfo")
        request.addParam("appId", appId)
        // If no NetworkService is registered, nothing is sent and the callback is never invoked.
        networkService?.sendAsyncWithCallback(request.build(), TinyAboutMenuBeen::class.java, callBack)
    }
}
