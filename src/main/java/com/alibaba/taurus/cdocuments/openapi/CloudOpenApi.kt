/*
 * Registers open-platform APIs and routes calls to them. init builds the handler list and declares
 * one API per handler name, and process forwards a request to each handler whose name equals the
 * request's API. init must run before process, because the lateinit list is unset until then.
 */
package com.alibaba.taurus.cdocuments.openapi

import com.alibaba.android.dingtalk.extension.api.ApiCallback
import com.alibaba.android.dingtalk.extension.api.ApiRequest
import com.alibaba.android.dingtalk.extension.api.ApiResponse
import com.alibaba.android.dingtalk.extension.api.OpenApiModule

import java.util.ArrayList

/**
 * 网盘 OpenApi
 */
class CloudOpenApi : OpenApiModule() {

    private lateinit var methodHandlers: ArrayList<OpenApiMethodHandler>

    override fun init() {
        methodHandlers = ArrayList()
        methodHandlers.add(PreparePreviewHandler())

        methodHandlers.forEach { handler -> addApi(OpenApi(handler.getApiName())) }
    }

    override fun process(bundleId: String, request: ApiRequest, callback: ApiCallback<ApiResponse>) {
        // Every handler with a matching name gets the request, and when none match the callback is
        // never invoked.
        methodHandlers.forEach { handler ->
            if (handler.getApiName() == request.api) {
                handler.handle(bundleId, request, callback)
            }
        }
    }
}
