package com.alibaba.taurus.cdocuments.openapi

import com.alibaba.android.dingtalk.extension.api.ApiCallback
import com.alibaba.android.dingtalk.extension.api.ApiRequest
import com.alibaba.android.dingtalk.extension.api.ApiResponse

/**
 * 开放平台 API 方法逻辑处理器
 */
interface OpenApiMethodHandler {
    /**
     * 获取处理 api 名称
     */
    fun getApiName(): String

    /**
     * 接口处理方法
     */
    fun handle(bundleId: String, request: ApiRequest, callback: ApiCallback<ApiResponse>?)
}
