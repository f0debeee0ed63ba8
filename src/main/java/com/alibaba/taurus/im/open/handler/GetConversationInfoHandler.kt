/*
 * Turns the request's "cid" into a ConversationInfoObject holding the id, a title and a type.
 * handle validates cid and then branches on ConversationUtils.isSingleChat. Single chats are read
 * from the IM ConversationService, first from memory and otherwise asynchronously. Group chats are
 * fetched from the app server's /im/group/read.json endpoint, and the group name becomes the
 * title. Type is 1 for single chats and 2 for groups; local validation fails with "2", while
 * errors from the IM or network layer pass through with their own codes.
 */
package com.alibaba.taurus.im.open.handler

import android.text.TextUtils
import com.alibaba.android.dingtalk.extension.api.ApiCallback
import com.alibaba.android.dingtalk.extension.api.ApiRequest
import com.alibaba.android.dingtalk.extension.api.ApiResponse
import com.alibaba.android.dingtalkim.imtools.ConversationUtils
import com.alibaba.dinggov.bundle.basic.BundlePlatform
import com.alibaba.dinggov.foundation.base.BaseErrorMessage
import com.alibaba.dinggov.foundation.network.NetworkRequest
import com.alibaba.dingtalk.im.openapi.model.ConversationInfoObject
import com.alibaba.taurus.im.base.model.group.GroupInfo
import com.alibaba.taurus.im.open.OpenApiMethodHandler
import com.alibaba.taurus.im.utils.IMLogger
import com.alibaba.taurus.network.NetworkService
import com.alibaba.taurus.network.ServiceCallBack
import com.alibaba.wukong.Callback
import com.alibaba.wukong.im.Conversation
import com.alibaba.wukong.im.ConversationService
import com.alibaba.wukong.im.IMEngine
import java.io.Serializable

/**
 * 获取会话信息，成功返回ConversationInfoObject
 */
class GetConversationInfoHandler : OpenApiMethodHandler {
    override fun handle(bundleId: String, request: ApiRequest, callback: ApiCallback<ApiResponse>?) {
        // The value is read straight from the params map and may be null; the isEmpty check
        // rejects both null and "" with code "2".
        val cid = request.params["cid"]
        if (TextUtils.isEmpty(cid)) {
            callback?.onException("2", "cid is empty!")
            return
        }
        // The chosen branch decides both the data source and the type value (1 or 2) in the
        // result.
        if (ConversationUtils.isSingleChat(cid)) {//单聊，直接从IM拿会话
            getSingleConversationInfo(bundleId, cid, callback)
        } else {//群聊，调用应用服务群服务拿会话
            getGroupConversationInfo(bundleId, cid, callback)
        }
    }

    /**
     * 单聊，先从内存取会话，取不到再异步获取
     */
    private fun getSingleConversationInfo(bundleId: String, cid: String?, callback: ApiCallback<ApiResponse>?) {
        val conversationService = IMEngine.getIMService(ConversationService::class.java)
        // IMEngine returns null here when the conversation service is unavailable, and that case
        // is reported as code "3".
        if (conversationService == null) {
            callback?.onException("3", "conversation service is not ready")
            return
        }
        // A memory hit answers synchronously on the calling thread; a miss falls back to
        // getConversation, whose result arrives later through Callback.
        val c = conversationService.getConversationFromMemory(cid)
        if (c != null) {
            val data = ConversationInfoObject()
            data.conversationId = cid
            data.title = c.title()
            data.type = 1
            callback?.onSuccess(ApiResponse(data as Serializable))
        } else {
            conversationService.getConversation(object : Callback<Conversation> {
                override fun onSuccess(conversation: Conversation?) {
                    val data = ConversationInfoObject()
                    data.conversationId = cid
                    // If the async lookup yields a null conversation, the title is null but the
                    // call still succeeds with type 1.
                    data.title = conversation?.title()
                    data.type = 1
                    callback?.onSuccess(ApiResponse(data as Serializable))
                }

                // Progress updates are ignored; only the final result or the exception reaches the
                // caller.
                override fun onProgress(data: Conversation?, progress: Int) {

                }

                override fun onException(code: String?, reason: String?) {
                    callback?.onException(code, reason)
                }
            }, cid)
        }
    }

    /**
     * 群聊，应用服务端拿会话
     */
    private fun getGroupConversationInfo(bundleId: String, cid: String?, callback: ApiCallback<ApiResponse>?) {
        val builder = NetworkRequest.Builder()
        // The caller's bundleId is sent as a header and the cid as a query parameter.
        builder.setPath("/im/group/read.json")
                .addHeader("bundleId", bundleId)
                .addParam("cid", cid)
        val networkService = BundlePlatform.getService(NetworkService::class.java)
        // The network service parses the response into GroupInfo, so onSuccess casts the untyped
        // result back to it.
        networkService?.sendAsyncWithCallback(builder.build(), GroupInfo::class.java, object : ServiceCallBack<Any?>() {
            override fun onSuccess(result: Any?) {
                // A null result still produces a success, with a null title and type 2.
                val groupInfo : GroupInfo? = result as GroupInfo?
                val data = ConversationInfoObject()
                data.conversationId = cid
                data.title = groupInfo?.name
                data.type = 2
                callback?.onSuccess(ApiResponse(data as Serializable))
            }

            override fun onError(error: BaseErrorMessage) {
                // The server's error code and message are logged and then forwarded unchanged.
                IMLogger.logError("GetConversationInfoHandler", "getGroupInfoByCid onError = " + error.errorCode + "," + error.errorMsg)
                callback?.onException(error.errorCode, error.errorMsg)
            }
        })
    }

    override fun getApiName(): String {
        return CONVERSATION_INFO_METHOD
    }
}
