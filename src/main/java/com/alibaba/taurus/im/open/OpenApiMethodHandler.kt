package com.alibaba.taurus.im.open

import com.alibaba.android.dingtalk.extension.api.ApiCallback
import com.alibaba.android.dingtalk.extension.api.ApiRequest
import com.alibaba.android.dingtalk.extension.api.ApiResponse

/**
 * IM 开放接口的 method handler 接口
 *
 */
interface OpenApiMethodHandler {

    /**
     * 处理外部请求
     *
     * @param bundleId 外部模块 bundleId
     * @param apiRequest 外部模块请求对象
     * @param apiCallback 外部模块响应回调
     */
    fun handle(bundleId: String, apiRequest: ApiRequest, apiCallback: ApiCallback<ApiResponse>?)

    /**
     * 获取 api 名称
     *
     * @return api 名称
     */
    fun getApiName(): String?
}
