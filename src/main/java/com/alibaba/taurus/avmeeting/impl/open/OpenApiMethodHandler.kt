/*
 * Contract for one open API method: handle receives the caller's bundle id, request and callback,
 * and api reports the method name.
 */
package com.alibaba.taurus.avmeeting.impl.open

import com.alibaba.android.dingtalk.extension.api.ApiCallback
import com.alibaba.android.dingtalk.extension.api.ApiRequest
import com.alibaba.android.dingtalk.extension.api.ApiResponse

/**
 * openapi 调用的方法处理
 */
interface OpenApiMethodHandler {
    fun handle(
        bundleId: String,
        request: ApiRequest,
        callback: ApiCallback<ApiResponse?>?
    )

    val api: String?
}
