/*
 * Forwards the conversation bottom-menu RPCs getMenuByCid and actionReport to the
 * IDLConversationMenu adaptor endpoints, keeping body, params and listener unchanged.
 */
package com.alibaba.taurus.im.rpc

import com.alibaba.dinggov.DinggovAppContext
import com.alibaba.taurus.im.R
import com.alibaba.taurus.im.utils.RpcHandlerUtil
import com.selrovel.idl.client.RequestListener
import com.selrovel.idl.client.RequestParams
import com.selrovel.idl.service.ResultError

/**
 * Package:com.alibaba.taurus.im.rpc
 * description： 底部工具栏Rpc实现类
 */
class ConversationMenuRcpHandler : RpcHandler {
    companion object {
        private const val tag = "ConversationMenuRcpHandler"
        /**
         * The forwarded paths sit under IDLConversationMenu, not under this prefix; handle matches
         * on the last segment only.
         */
        const val basePath = "/r/Adaptor/PublicAccountI"
    }

    override fun handle(
        url: String,
        body: ByteArray,
        params: RequestParams,
        listener: RequestListener<ByteArray>
    ) {
        when (RpcHandlerUtil.lastPathSegment(url)) {
            "getMenuByCid" -> RpcHandlerUtil.imRpcRequest("/r/Adaptor/IDLConversationMenu/getMenuByCid", body, params, listener)
            "actionReport" -> RpcHandlerUtil.imRpcRequest("/r/Adaptor/IDLConversationMenu/actionReport", body, params, listener)
            else -> {
                // Unlike the other handlers, an unknown method gets code "0" with a localized
                // update prompt read from app resources, and nothing is logged.
                listener.a(ResultError("0", DinggovAppContext.getApplication().getString(R.string.menu_click_update_tips)))
            }
        }
    }
}
