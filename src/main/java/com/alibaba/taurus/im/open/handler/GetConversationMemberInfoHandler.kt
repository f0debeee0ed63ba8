/*
 * Lists the members of the conversation named by "cid" as a ConversationMemberInfoObject. handle
 * validates cid, and getGroupMemberInfo then asks the app server's /im/group/members/get endpoint
 * for a list of ChatMember. It collects their uids and resolves them to user records through
 * ContactUtil.listUsersByIds on an RxJava io scheduler. Each returned user becomes one member
 * entry: its accountId as the uid, plus its name. Network errors forward the server's code, while
 * invalid member uids and failed user lookups report "3".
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
import com.alibaba.dingtalk.im.openapi.model.ConversationMemberInfoObject
import com.alibaba.taurus.im.open.OpenApiMethodHandler
import com.alibaba.taurus.im.open.model.ChatMember
import com.alibaba.taurus.im.utils.ContactUtil
import com.alibaba.taurus.im.utils.IMLogger
import com.alibaba.taurus.network.NetworkService
import com.alibaba.taurus.network.ServiceCallBack
import io.reactivex.schedulers.Schedulers
import java.io.Serializable

/**
 *  获取会话成员信息，成功返回ConversationMemberInfoObject
 */
class GetConversationMemberInfoHandler : OpenApiMethodHandler {
    /**
     * The error log in onError uses the same text as a literal rather than this field.
     */
    private val logTag : String = "GetConversationMemberInfoHandler"
    override fun handle(bundleId: String, request: ApiRequest, callback: ApiCallback<ApiResponse>?) {
        val cid = request.params["cid"]
        if (TextUtils.isEmpty(cid)) {
            callback?.onException("2", "cid is empty!")
            return
        }
        getGroupMemberInfo(bundleId, cid, callback)
    }

    private fun getGroupMemberInfo(bundleId: String, chatId: String?, callback: ApiCallback<ApiResponse>?) {
        // This repeats the emptiness check from handle, and it returns without calling the
        // callback.
        if (TextUtils.isEmpty(chatId)) return
        val builder = NetworkRequest.Builder()
        builder.setPath("/im/group/members/get")
                .addHeader("bundleId", bundleId)
                .addParam("chatId", chatId)
        // The "List" result type makes the network service parse the body as a list of ChatMember,
        // which matches the List cast in onSuccess.
        builder.setResultType("List")
        val networkService = BundlePlatform.getService(NetworkService::class.java)
        networkService?.sendAsyncWithCallback(builder.build(), ChatMember::class.java, object : ServiceCallBack<Any?>() {

            override fun onSuccess(result: Any?) {
                // A null result leaves uidList empty, and the user lookup still runs with no ids.
                val chatMemberList : List<ChatMember> ?= result as List<ChatMember>?
                val uidList = mutableListOf<String>()
                if (chatMemberList!=null) {
                    for (chatMemberItem in chatMemberList) {
                        // A single null member or blank uid aborts the whole reply with code "3";
                        // no partial list is returned.
                        if (chatMemberItem == null || TextUtils.isEmpty(chatMemberItem.uid)) {
                            callback?.onException("3", "uid is invalid")
                            return
                        }
                        uidList.add(chatMemberItem.uid)
                    }
                }
                // subscribeOn moves the lookup onto the io scheduler; with no observeOn, both
                // handlers run on whatever thread the lookup emits from.
                ContactUtil.listUsersByIds(uidList).subscribeOn(Schedulers.io()).subscribe({ users ->
                    IMLogger.logWarn(logTag, "getUserListByStringIds: " + users.size)
                    val data = ConversationMemberInfoObject()
                    data.conversationId = chatId
                    // The type comes from the chat id, giving 1 for a single chat and 2 otherwise,
                    // even though the members came from the group endpoint.
                    data.type = if (ConversationUtils.isSingleChat(chatId)) 1 else 2
                    val memberList = mutableListOf<ConversationMemberInfoObject.ConversationMember>()
                    // Members are built from the users the lookup returns, so their count and
                    // order follow that result rather than chatMemberList.
                    for (user in users) {
                        val member = ConversationMemberInfoObject.ConversationMember()
                        member.uid = user.accountId
                        member.name = user.name
                        memberList.add(member)
                    }
                    data.members=memberList.toTypedArray<ConversationMemberInfoObject.ConversationMember>()
                    callback?.onSuccess(ApiResponse(data as Serializable))
                }, {
                    IMLogger.logException(logTag, "getUserList", it)
                    callback?.onException("3", "getUserList exception")
                })
            }
            override fun onError(error: BaseErrorMessage) {
                // The server's error code and message are logged and passed to the callback
                // unchanged.
                IMLogger.logError("GetConversationMemberInfoHandler", "getGroupInfoByCid onError = " + error.errorCode + "," + error.errorMsg)
                callback?.onException(error.errorCode, error.errorMsg)
            }

        })
    }

    override fun getApiName(): String {
        return MEMBER_INFO_METHOD
    }
}
