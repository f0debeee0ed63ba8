/*
 * Routes external IM open API requests to handlers keyed by API name. init fills a concurrent map
 * with four handlers and registers one OpenApi per key, so the advertised API names always match
 * the map. process looks up the handler for the request's api and delegates to it.
 */
package com.alibaba.taurus.im.open

import android.text.TextUtils
import com.alibaba.android.dingtalk.extension.api.ApiCallback
import com.alibaba.android.dingtalk.extension.api.ApiRequest
import com.alibaba.android.dingtalk.extension.api.ApiResponse
import com.alibaba.android.dingtalk.extension.api.OpenApiModule
import com.alibaba.taurus.im.open.handler.FileServerHandler
import com.alibaba.taurus.im.open.handler.GetConversationInfoHandler
import com.alibaba.taurus.im.open.handler.GetConversationMemberInfoHandler
import com.alibaba.taurus.im.open.handler.GetMessageInfoHandler
import com.alibaba.taurus.im.utils.IMLogger
import java.util.concurrent.ConcurrentHashMap

/**
 * IM 开放接口模块，按 api 名称把请求分发给对应的 method handler
 *
 */
class ImOpenApi : OpenApiModule() {

    /**
     * Assigned in init; process throws UninitializedPropertyAccessException if called before init.
     */
    private lateinit var methodHandlers: ConcurrentHashMap<String, OpenApiMethodHandler>

    private val TAG = "ImOpenApi"


    override fun init() {
        methodHandlers = ConcurrentHashMap()
        methodHandlers.put("dingtalk.im.getConversationByCid", GetConversationInfoHandler())
        methodHandlers.put("dingtalk.im.getConversationMemberInfo", GetConversationMemberInfoHandler())
        methodHandlers.put("dingtalk.im.getMessageByMid", GetMessageInfoHandler())
        methodHandlers.put("dingtalk.file.upload", FileServerHandler())

        // Registration runs after all puts, so every added API has a handler, and a new handler
        // needs only a put above.
        for (entry in methodHandlers) {
            addApi(OpenApi(entry.key))
        }
    }

    override fun process(bundleId: String, apiRequest: ApiRequest, apiCallback: ApiCallback<ApiResponse>) {
        // An empty api name, or one with no handler, is only logged; the method returns without
        // calling apiCallback.
        if (TextUtils.isEmpty(apiRequest.api)) {
            IMLogger.logError(TAG, "api is empty!")
            return
        }

        val imOpenApiMethodHandler = methodHandlers[apiRequest.api]
        if (null == imOpenApiMethodHandler) {
            IMLogger.logError(TAG, "can not find handler ${apiRequest.api}")
            return
        }
        imOpenApiMethodHandler.handle(bundleId, apiRequest, apiCallback)
    }
}
