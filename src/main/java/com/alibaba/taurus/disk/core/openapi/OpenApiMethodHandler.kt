/*
 * Contract for one open-API method: getApi gives the name used both for registration and for
 * matching requests, and handle serves a request, reporting through the optional callback.
 */
package com.alibaba.taurus.disk.core.openapi

import com.alibaba.android.dingtalk.extension.api.ApiCallback
import com.alibaba.android.dingtalk.extension.api.ApiRequest
import com.alibaba.android.dingtalk.extension.api.ApiResponse

interface OpenApiMethodHandler {
    fun handle(bundleId: String, request: ApiRequest, callback: ApiCallback<ApiResponse>?)
    fun getApi(): String
}
