/*
 * Sends a fold request for a list of conversation ids to a remote service and relays the outcome
 * to the caller's listener.
 */
package com.alibaba.android.dingtalkim.rpc

import com.alibaba.android.dingtalkbase.rpc.ApiEventListener
import com.alibaba.android.dingtalkbase.rpc.RPCRequsetHandlerExt
import com.alibaba.android.dingtalkbase.utils.ApiListenerMainUtil
import com.alibaba.android.dingtalkim.rpc.idl.EmendConversationNoticeIService
import com.alibaba.android.dingtalkim.rpc.idl.model.FoldNoticeConvRequest
import com.selrovel.idl.client.ServiceFactory

class EmendConversationNoticeApiImpl : EmendConversationNoticeApi {
    override fun foldNoticeConversation2(cidList: List<String>?, listener: ApiEventListener<Void>?) {
        // Without a listener the request is not sent at all.
        if (listener == null) {
            return
        }

        // A null or empty id list is rejected locally with a fixed code and reason, and no request
        // goes out.
        if (cidList.isNullOrEmpty()) {
            ApiListenerMainUtil.notifyException(listener, "101002", "101002")
            return
        }

        val request = FoldNoticeConvRequest()
        request.cidList = cidList
        ServiceFactory.get(EmendConversationNoticeIService::class.java)
            .foldNoticeConversation(request, object : RPCRequsetHandlerExt<Void?, Void?>(listener) {
                override fun convertDo(result: Void?): Void? {
                    return result
                }
            })
    }
}
