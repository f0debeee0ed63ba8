/*
 * Converts between an open conversation id and a cid, in both directions, by calling
 * IMOpenBaseService obtained from ServiceFactory. Each method returns without doing anything when
 * the listener is null. It reports 101002 PARAMETER_ERR to the listener when the id is missing.
 * Otherwise it sends the id to the service together with a handler built around the listener.
 */
package com.alibaba.android.dingtalkim.chat.imopen.api

import android.text.TextUtils
import com.alibaba.android.dingtalkbase.rpc.ApiEventListener
import com.alibaba.android.dingtalkbase.rpc.RPCRequsetHandlerExt
import com.alibaba.android.dingtalkbase.utils.ApiListenerMainUtil
import com.alibaba.android.dingtalkim.chat.imopen.idl.IMOpenBaseService
import com.selrovel.idl.client.ServiceFactory

class BaseOpenApiImpl : IBaseOpenApi {

    override fun getCidByOpenConversationId(
            openConversationId: String?,
            listener: ApiEventListener<String>?) {

        // Without a listener no result or error could be reported, so no request is made.
        if (listener == null) {
            return
        }

        // TextUtils.isEmpty is true for both null and an empty string, so either one gets the
        // error and no remote call is made.
        if (TextUtils.isEmpty(openConversationId)) {
            ApiListenerMainUtil.notifyException(listener, "101002", "PARAMETER_ERR")
            return
        }

        // The handler wraps the caller's listener. Its convertDo returns the server's String
        // unchanged, because the service already yields the wanted id type.
        val handler = object : RPCRequsetHandlerExt<String, String>(listener) {
            override fun convertDo(model: String?): String? {
                return model
            }
        }
        ServiceFactory.get(IMOpenBaseService::class.java).getCidByOpenConversationId(openConversationId, handler)
    }

    override fun getOpenConversationIdByCid(cid: String?, listener: ApiEventListener<String>?) {
        if (listener == null) {
            return
        }

        if (TextUtils.isEmpty(cid)) {
            ApiListenerMainUtil.notifyException(listener, "101002", "PARAMETER_ERR")
            return
        }

        val handler = object : RPCRequsetHandlerExt<String, String>(listener) {
            override fun convertDo(model: String?): String? {
                return model
            }
        }
        ServiceFactory.get(IMOpenBaseService::class.java).getOpenConversationIdByCid(cid, handler)
    }
}
