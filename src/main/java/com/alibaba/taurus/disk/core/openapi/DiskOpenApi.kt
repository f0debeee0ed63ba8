/*
 * Registers three disk method handlers with the open-API module and routes each request to the
 * handler whose API name matches. init builds the handler list and registers every name; process
 * then walks the same list and compares names with request.api. init must run before process
 * because methodHandlers is lateinit, and reading it earlier throws
 * UninitializedPropertyAccessException.
 */
package com.alibaba.taurus.disk.core.openapi

import com.alibaba.android.dingtalk.extension.api.ApiCallback
import com.alibaba.android.dingtalk.extension.api.ApiRequest
import com.alibaba.android.dingtalk.extension.api.ApiResponse
import com.alibaba.android.dingtalk.extension.api.OpenApiModule
import com.alibaba.taurus.disk.core.openapi.handle.CanDownloadHandler
import com.alibaba.taurus.disk.core.openapi.handle.DownloadHandler
import com.alibaba.taurus.disk.core.openapi.handle.GetDentryInfoHandler

class DiskOpenApi : OpenApiModule() {
    private lateinit var methodHandlers: ArrayList<OpenApiMethodHandler>
    override fun init() {
        methodHandlers = ArrayList<OpenApiMethodHandler>()
        methodHandlers.add(GetDentryInfoHandler())
        methodHandlers.add(DownloadHandler())
        methodHandlers.add(CanDownloadHandler())

        for (methodHandler in methodHandlers) {
            addApi(OpenApiModule.OpenApi(methodHandler.getApi()))
        }
    }

    override fun process(
        bundleId: String,
        request: ApiRequest,
        callback: ApiCallback<ApiResponse>
    ) {
        // Every handler whose name equals request.api is invoked. When nothing matches, this
        // method never invokes the callback.
        for (methodHandler in methodHandlers) {
            if (methodHandler.getApi() == request.api) {
                methodHandler.handle(bundleId, request, callback)
            }
        }
    }
}
