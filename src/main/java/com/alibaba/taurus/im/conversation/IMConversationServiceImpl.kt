/*
 * Implements IMConversationService on top of two backends: the ConversationService obtained from
 * IMEngine, and the AIM conversation service from AimServiceManager, whose AIMConversation results
 * are converted with AIMConverter. Each loader forwards its outcome to the caller's
 * CallbackWrapper, either directly or through CallbackUtils, and the AIM paths report error "400"
 * right away when that service is unavailable. The flag queries delegate to ConversationUtils or
 * EncryptManager. The key helpers convert between a pair of user ids and a conversation id.
 */
package com.alibaba.taurus.im.conversation

import com.alibaba.android.ark.AIMConvGetConvListener
import com.alibaba.android.ark.AIMConvService
import com.alibaba.android.ark.AIMConversation
import com.alibaba.android.ark.AIMError
import com.alibaba.android.dingtalkim.encrypt.EncryptManager
import com.alibaba.android.dingtalkim.imtools.ConversationUtils
import com.alibaba.dinggov.foundation.base.BaseErrorMessage
import com.alibaba.dinggov.util.StringUtil
import com.alibaba.taurus.im.base.IMConversationService
import com.alibaba.taurus.im.base.callback.CallbackWrapper
import com.alibaba.taurus.im.utils.CallbackUtils
import com.alibaba.taurus.im.utils.IMLogger
import com.alibaba.wukong.Callback
import com.alibaba.wukong.im.Conversation
import com.alibaba.wukong.im.ConversationService
import com.alibaba.wukong.im.IMEngine
import com.alibaba.wukong.im.adapter.AimServiceManager
import com.alibaba.wukong.im.adapter.aimconverter.AIMConverter

class IMConversationServiceImpl: IMConversationService {
    private val tag = "IMConversationService"

    /**
     * Asks for the secondary conversations under an entrance, filters them, and returns the
     * filtered list through the callback.
     */
    override fun loadConversations(entranceId: Long, callback: CallbackWrapper<List<Conversation>>) {
        IMEngine.getIMService(ConversationService::class.java)
            .listSecondaryConversationsByEntranceId(entranceId, object : Callback<List<Conversation>> {
                override fun onSuccess(result: List<Conversation>?) {
                    // A null result returns without calling the callback, so the caller gets
                    // neither success nor error.
                    if (result == null) {
                        return
                    }
                    // The result is copied so that removing items through the iterator leaves the
                    // list from the service unchanged.
                    val convList: java.util.ArrayList<Conversation> = java.util.ArrayList(result)
                    val itr: MutableIterator<Conversation> = convList.iterator()
                    while (itr.hasNext()) {
                        val conversation = itr.next()
                        // 仅保留 type 为 2 的会话
                        if (conversation == null || conversation.type() != 2) {
                            itr.remove()
                            continue
                        }
                        if (conversation != null) {
                            // 被踢或被解散的群聊需要过滤掉
                            if (conversation.status() == Conversation.ConversationStatus.KICKOUT || conversation.status() == Conversation.ConversationStatus.DISBAND) {
                                itr.remove()
                            }
                        }
                    }
                    callback.onSuccess(convList)
                }

                override fun onProgress(data: List<Conversation>?, progress: Int) {

                }

                // The error is logged and then forwarded with the service's code and reason
                // unchanged.
                override fun onException(errorCode: String, reason: String) {
                    IMLogger.logError(tag, "onException: $errorCode, $reason")
                    callback.onErrorDetail(errorCode, reason)
                }

            })
    }

    /**
     * Decides by conversation id alone, through ConversationUtils.
     */
    override fun isMarked(conversation: Conversation): Boolean {
        conversation?.let {
            return ConversationUtils.isMarkedConversation(conversation.conversationId())
        } ?: return false
    }

    override fun isMuted(conversation: Conversation): Boolean {
        conversation?.let {
            return ConversationUtils.isMuted(conversation)
        } ?: return false
    }

    /**
     * Both uids are parsed to longs and combined into a conversation id by
     * ConversationUtils.getCidFromUid.
     */
    override fun buildConversationKey(uid: String, otherUid: String): String {
        return ConversationUtils.getCidFromUid(StringUtil.parseLong(uid), StringUtil.parseLong(otherUid))
    }

    override fun getConversationKey(cid: String): String {
        val uid: Long = ConversationUtils.getUidFromCid(cid)
        // A uid of 0 from ConversationUtils.getUidFromCid is reported as an empty string instead
        // of "0".
        return if (uid == 0L) "" else uid.toString()
    }

    override fun isTop(conversation: Conversation): Boolean {
        return conversation?.let {
            // The result is EncryptManager's isEncryptedChecked with true as its second argument.
            return EncryptManager.getInstance().isEncryptedChecked(conversation, true)
        } ?: return false
    }

    override fun loadConversationsByIds(
        cidList: List<String>,
        callback: CallbackWrapper<List<Conversation>>
    ) {
        // With no AIM conversation service, the callback gets error "400" synchronously and no
        // request is made.
        val convService: AIMConvService? = AimServiceManager.instance.convService
        if (convService == null) {
            callback.onErrorDetail("400", "service is null")
            return
        }
        // The ids are copied into an ArrayList, the list type this API takes.
        convService.GetConversations(
            ArrayList(cidList),
            object : AIMConvGetConvListener {
                override fun OnSuccess(aimConversations: java.util.ArrayList<AIMConversation>) {
                    // Each AIMConversation is converted in the order received, so the result has
                    // the same size and order as the AIM list.
                    val list: MutableList<Conversation> = ArrayList(aimConversations.size)
                    for (conversation in aimConversations) {
                        list.add(AIMConverter.convert(conversation))
                    }
                    callback.onSuccess(list)
                }

                override fun OnFailure(aimError: AIMError) {
                    // The numeric AIM error code is turned into a string for BaseErrorMessage and
                    // sent with the AIM reason through CallbackUtils.
                    CallbackUtils.dispatchError(callback, BaseErrorMessage(aimError.code.toString(), aimError.reason))
                }
            })
    }

    override fun loadConversation(cid: String, callback: CallbackWrapper<Conversation>) {
        IMEngine.getIMService(ConversationService::class.java)
            .getConversation(object : Callback<Conversation> {
                // A null conversation becomes error "11000" ("conversation is null"), so the
                // caller never receives null on success.
                override fun onSuccess(result: Conversation?) {
                    result?.let {
                        callback.onSuccess(it)
                    } ?: callback.onErrorDetail("11000", "conversation is null")
                }

                override fun onProgress(data: Conversation?, progress: Int) {

                }

                override fun onException(errorCode: String, reason: String) {
                    callback.onErrorDetail(errorCode, reason)
                }

            }, cid, true, Conversation.ConversationSourceType.LOCAL_NOT_EXIST_FROM_SERVER)
    }

    override fun getLocalConversations(
        callback: CallbackWrapper<List<Conversation>>,
        limit: Int,
        flag: Boolean
    ) {
        // As in loadConversationsByIds, a missing service gives error "400" synchronously.
        val convService: AIMConvService? = AimServiceManager.instance.convService
        if (convService == null) {
            callback.onErrorDetail("400", "service is null")
            return
        }
        // Reads local conversations in all statuses starting at offset 0, with at most limit of
        // them.
        convService.ListAllStatusLocalConvs(0, limit, object : AIMConvGetConvListener {
            override fun OnSuccess(conversations: java.util.ArrayList<AIMConversation>?) {
                // The predicate accepts every conversation, and convertList also receives the
                // limit.
                val imConversations = AIMConverter.convertList(conversations, limit) { true }
                CallbackUtils.dispatchSuccess(callback, imConversations)
            }

            override fun OnFailure(aimError: AIMError) {
                CallbackUtils.dispatchError(callback, BaseErrorMessage(aimError.code.toString(), aimError.reason))
            }

        })
    }
}
