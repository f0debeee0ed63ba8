/*
 * Forwards conversation-category RPCs to the MessageBus service. handle takes the last path
 * segment of the incoming URL and sends the same body, params and listener to the /r/MessageBus/
 * endpoint with that same method name. Eight method names are recognized; anything else is
 * rejected with a 400 error and logged.
 */
package com.alibaba.taurus.im.rpc

import com.alibaba.taurus.im.utils.IMLogger
import com.alibaba.taurus.im.utils.RpcHandlerUtil
import com.selrovel.idl.client.RequestListener
import com.selrovel.idl.client.RequestParams
import com.selrovel.idl.service.ResultError

/**
 * Package:com.alibaba.taurus.im.rpc
 * description： 会话分组Rpc服务
 */

class CategoryRcpHandler : RpcHandler {
    companion object {
        /**
         * handle never reads this prefix; dispatch depends only on the final segment, so a URL
         * under any prefix that ends in a known name is forwarded.
         */
        const val basePath = "/r/IDLCategory"
    }

    private val tag = "CategoryRcpHandler"

    override fun handle(
        url: String,
        body: ByteArray,
        params: RequestParams,
        listener: RequestListener<ByteArray>
    ) {
        when (RpcHandlerUtil.lastPathSegment(url)) {
            "modifyCategoryInfo" -> RpcHandlerUtil.imRpcRequest("/r/MessageBus/modifyCategoryInfo", body, params, listener)
            "listCategories" -> RpcHandlerUtil.imRpcRequest("/r/MessageBus/listCategories", body, params, listener)
            "listConversationsByCategory" -> RpcHandlerUtil.imRpcRequest("/r/MessageBus/listConversationsByCategory", body, params, listener)
            "delCategory" -> RpcHandlerUtil.imRpcRequest("/r/MessageBus/delCategory", body, params, listener)
            "adjustCategoryOrder" -> RpcHandlerUtil.imRpcRequest("/r/MessageBus/adjustCategoryOrder", body, params, listener)
            "createCategory" -> RpcHandlerUtil.imRpcRequest("/r/MessageBus/createCategory", body, params, listener)
            "moveConversation" -> RpcHandlerUtil.imRpcRequest("/r/MessageBus/moveConversation", body, params, listener)
            "getCategoryInfo" -> RpcHandlerUtil.imRpcRequest("/r/MessageBus/getCategoryInfo", body, params, listener)
            else -> {
                // An unrecognized name, for example .../renameCategory, yields ResultError("400",
                // "unknown method: renameCategory") passed to the listener, and the same text is
                // logged.
                listener.a(ResultError("400", "unknown method: " + RpcHandlerUtil.lastPathSegment(url)))
                IMLogger.logError(tag, "unknown method: " + RpcHandlerUtil.lastPathSegment(url))
            }
        }
    }
}
