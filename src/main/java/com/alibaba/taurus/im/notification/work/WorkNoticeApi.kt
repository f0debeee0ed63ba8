/*
 * Requests the work-notification session id synchronously from the gateway address resolved from
 * the environment config.
 */
package com.alibaba.taurus.im.notification.work

import com.alibaba.dinggov.bundle.basic.BundlePlatform
import com.alibaba.dinggov.foundation.base.BaseServiceResponse
import com.alibaba.dinggov.foundation.network.NetworkRequest
import com.alibaba.taurus.config.ConfigService
import com.alibaba.taurus.network.NetworkService

object WorkNoticeApi {
    // 2 为网关类型的地址
    private var baseUrl: String = BundlePlatform.getService(ConfigService::class.java)!!.envConfig.getUrlByType(2)

    fun fetchSessionId(): BaseServiceResponse<WorkNoticeSessionIdResponse> {
        val request = NetworkRequest.Builder()
                .setBaseUrl(baseUrl)
                .setPath("/notification/workNotification/info")
                .addParam("key", "workNotification")
                .build();
        // Sent through sendSync on the NetworkService, with !! throwing if that service is
        // missing.
        return BundlePlatform.getService(NetworkService::class.java)!!.sendSync(request, WorkNoticeSessionIdResponse::class.java)
    }
}
