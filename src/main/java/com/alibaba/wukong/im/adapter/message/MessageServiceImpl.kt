/*
 * Adapts the wukong MessageService interface onto the AIM multi-conversation message service.
 * Listener registration and removal go to the shared MessageListenerManager.instance. The delete
 * and recall methods look up msgService from AimServiceManager on every call and report code "400"
 * with "service is null" when it is missing. Otherwise they turn Long ids into strings and
 * translate AIM success and failure callbacks into wukong Callback results. Listing special-focus
 * messages is delegated to MessageRequestUtil.
 */
package com.alibaba.wukong.im.adapter.message

import com.alibaba.android.ark.AIMError
import com.alibaba.android.ark.AIMMsgContent
import com.alibaba.android.ark.AIMMsgDeleteLocalMsgListener
import com.alibaba.android.ark.AIMMsgDeleteMsgListener
import com.alibaba.android.ark.AIMMsgRecallMsgListener
import com.alibaba.wukong.Callback
import com.alibaba.wukong.CallbackUtils
import com.alibaba.wukong.idl.im.models.ContentModel
import com.alibaba.wukong.im.MessageContent
import com.alibaba.wukong.im.adapter.AimServiceManager
import com.alibaba.wukong.im.adapter.Utils
import com.alibaba.wukong.im.adapter.message.content.MessageContentImpl
import com.alibaba.wukong.im.adapter.message.listener.MessageListenerManager
import java.util.concurrent.atomic.AtomicInteger

/**
 * MessageService adapter implementation backed by the AIM message service.
 */
class MessageServiceImpl : com.alibaba.wukong.im.MessageService {
    /**
     * Listeners are held by MessageListenerManager.instance rather than by this object, so
     * removeMessageListener must be given the same listener to undo this.
     */
    override fun addMessageListener(listener: com.alibaba.wukong.im.MessageListener) {
        MessageListenerManager.instance.addListener(listener)
    }

    override fun updateMsgAllRead(
        cid: String,
        messageList: List<com.alibaba.wukong.im.Message>,
        callback: Callback<Void>
    ) { //stub
    }

    override fun removeLocalMessageByLocalIds(
        cid: String,
        localIds: List<String?>, callback: Callback<Void>?
    ) {
        // The service is fetched fresh on each call rather than cached; when it is null the
        // callback receives "400" and no delete is attempted.
        val service = AimServiceManager.getMultiConvService().msgService
        if (service == null) {
            CallbackUtils.onException(callback, "400", "service is null")
            return
        }
        // The ids are copied into a new ArrayList as given, null entries included, before being
        // handed to DeleteLocalMessage.
        service.DeleteLocalMessage(cid, ArrayList(localIds), object : AIMMsgDeleteLocalMsgListener {
            override fun OnSuccess() {
                if (callback != null) {
                    callback.onSuccess(null)
                }
            }

            override fun OnFailure(error: AIMError?) {
                if (callback != null) {
                    // A null error yields an empty code and reason. Otherwise the numeric code is
                    // turned into a string and a null reason becomes "", so error code 5 with no
                    // reason gives onException("5", "").
                    val code = if (error == null) "" else error.code.toString()
                    val reason = if (error == null) "" else error.reason ?: ""
                    callback.onException(code, reason)
                }
            }
        })
    }

    override fun recallMessageBatch(
        cid: String?,
        msgIds: List<Long>?,
        recallType: Int,
        callback: Callback<List<Long>>?
    ) {
        // With no callback there is no one to report to, so no recall request is sent at all.
        if (callback == null) {
            // ignore
            return
        }

        // A missing conversation id or an absent or empty id list fails immediately with code "0"
        // and an empty reason, without touching the service.
        if (cid == null || msgIds == null || msgIds.isEmpty()) {
            callback.onException("0", "")
            return
        }

        val service = AimServiceManager.getMultiConvService().msgService
        if (service == null) {
            CallbackUtils.onException(callback, "400", "service is null")
            return
        }

        // The counter and the error slot are shared by every per-id listener created in the loop.
        // Each completion bumps the counter, and only the completion that brings it to msgIds.size
        // reports. For example, with three ids where the second fails with code 7 and the others
        // succeed, the third completion sees index 3 and a stored error, so the result is
        // onException("7", reason). If no recall fails, the original msgIds list is passed to
        // onSuccess.
        val count = AtomicInteger()
        var error: AIMError? = null
        for (id in msgIds) {
            // One RecallMessage request is issued per id, with the Long id sent as its decimal
            // string.
            service.RecallMessage(cid, id.toString(), object : AIMMsgRecallMsgListener {
                override fun OnFailure(e: AIMError?) {
                    onRecallResult(false, e)
                }

                override fun OnSuccess() {
                    onRecallResult(true, null)
                }

                // Reports once all recalls have finished; the last error received wins.
                private fun onRecallResult(success: Boolean, e: AIMError?) {
                    // incrementAndGet returns the value after incrementing, so the first
                    // completion sees 1 and the final one sees exactly msgIds.size, whatever order
                    // the results arrive in.
                    val index = count.incrementAndGet()
                    // Successful recalls never clear a stored error, so one failure anywhere makes
                    // the whole batch report an exception.
                    if (e != null) {
                        error = e
                    }
                    if (index == msgIds.size) {
                        if (error == null) {
                            CallbackUtils.onSuccess(callback, msgIds)
                        } else {
                            CallbackUtils.onException(
                                callback,
                                error!!.code.toString(),
                                error!!.reason
                            )
                        }
                    }
                }
            })
        }
    }

    override fun addMessageChangeListener(listener: com.alibaba.wukong.im.MessageChangeListener) {
        MessageListenerManager.instance
            .addChangeListener(listener)
    }

    override fun insertLocalMessage(msg: com.alibaba.wukong.im.Message) {
        // stub
    }

    override fun refreshUnreadCount(cid: String, midList: List<Long>) {
    }

    override fun removeMessages(
        callback: Callback<Void>,
        cid: String?, vararg messageIds: Long?
    ) {
        // The listener is built before the service check. Success reports a null Void, and
        // failures are passed to Utils.notifyError along with the AIM error.
        val listener: AIMMsgDeleteMsgListener = object : AIMMsgDeleteMsgListener {
            override fun OnSuccess() {
                CallbackUtils.onSuccess(callback, null as Void?)
            }

            override fun OnFailure(error: AIMError?) {
                Utils.notifyError(callback, error)
            }
        }

        val service = AimServiceManager.getMultiConvService().msgService
        if (service == null) {
            CallbackUtils.onException(callback, "400", "service is null")
            return
        }
        // Each id goes through Kotlin's nullable toString, so a null entry in messageIds becomes
        // the text "null" in the request list.
        val msgIds = ArrayList<String?>(messageIds.size)
        for (msgId in messageIds) {
            msgIds.add(msgId.toString())
        }
        // The conversation id may be null and is passed through unchanged, along with a fresh copy
        // of the converted id list.
        service.DeleteMessage(cid, ArrayList(msgIds), listener)
    }

    override fun sendMessages(
        messages: List<com.alibaba.wukong.im.Message>,
        toConversationId: String,
        videoCompress: com.alibaba.wukong.im.VideoCompress,
        nameAppender: com.alibaba.wukong.im.SendNameAppender,
        callbacks: List<Callback<com.alibaba.wukong.im.Message>>
    ) { // stub
    }

    override fun parseMessageContent(contentType: Int, contentJsonString: String): MessageContent {
        return MessageContentImpl(AIMMsgContent(null, null, null, null, null, null, null, null, null))
    }

    override fun removeLocalMessages(callback: Callback<Void>?, cid: String?, vararg messageIds: Long?) {
        // This follows the same flow as removeMessages, but it goes through DeleteLocalMessage and
        // so uses the local-delete listener type.
        val listener: AIMMsgDeleteLocalMsgListener = object : AIMMsgDeleteLocalMsgListener {
            override fun OnSuccess() {
                CallbackUtils.onSuccess(callback, null as Void?)
            }

            override fun OnFailure(error: AIMError?) {
                Utils.notifyError(callback, error)
            }
        }
        val service = AimServiceManager.getMultiConvService().msgService
        if (service == null) {
            CallbackUtils.onException(callback, "400", "service is null")
            return
        }
        val msgIds = ArrayList<String?>(messageIds.size)
        for (msgId in messageIds) {
            msgIds.add(msgId.toString())
        }
        service.DeleteLocalMessage(cid, ArrayList(msgIds), listener)
    }

    override fun getLocalMessage(cid: String?, msgId: Long
    ): com.alibaba.wukong.im.Message?
    {
        // stub
        return null
    }

    override fun querySecretMsgReadStatus(
        queryObjectList: List<com.alibaba.wukong.im.QuerySecretMsgReadStatusObject?>,
        callback: Callback<List<com.alibaba.wukong.im.SecretMsgReadStatusObject?>>
    ) {
        // stub
    }

    override fun listSpecialFocusUserMessages(
        cid: String, timestamp: Long, maxCount: Int,
        uids: List<String?>, callback: Callback<List<com.alibaba.wukong.im.Message>>
    ) {
        // All arguments are forwarded unchanged to
        // MessageRequestUtil.listSpecialAttentionMessages, which is responsible for invoking the
        // callback.
        MessageRequestUtil.listSpecialAttentionMessages(
            cid,
            timestamp,
            maxCount,
            uids,
            callback
        )
    }

    /**
     * The listener is removed from the same manager that addMessageChangeListener registered it
     * with.
     */
    override fun removeMessageChangeListener(listener: com.alibaba.wukong.im.MessageChangeListener) {
        MessageListenerManager.instance
            .removeChangeListener(listener)
    }

    override fun setMessageEncryptHelper(helper: com.alibaba.wukong.im.EncryptHelper) {
        // stub
    }

    override fun clearMemoryCache() {
        // stub
    }

    override fun removeMessageListener(listener: com.alibaba.wukong.im.MessageListener) {
        MessageListenerManager.instance.removeListener(listener)
    }

    override fun getLocalMessages(
        cid: String, mids: List<Long>
    ): List<com.alibaba.wukong.im.Message> {
        // stub
        return emptyList()
    }

    override fun getLocalMessages(
        cid: String, mids: List<Long>,
        callback: Callback<List<com.alibaba.wukong.im.Message>>
    ) {
        // stub
    }

    override fun listAtMeMessages(
        cursor: Long,
        count: Int,
        callback: Callback<List<com.alibaba.wukong.im.Message>>
    ) { // stub
    }

    override fun listMessageByIds(
        msgIds: List<Long>,
        callback: Callback<List<com.alibaba.wukong.im.Message>>
    ) { // stub
    }

    override fun getLocalMessages(
        cid: String, minCreateAt: Long, msgType: IntArray, limit: Int, callback: Callback<List<com.alibaba.wukong.im.Message?>>
    ) {
        // stub
    }

    override fun forwardMessages(
        conversation: com.alibaba.wukong.im.Conversation, messages: List<com.alibaba.wukong.im.Message>,
        callback: Callback<List<com.alibaba.wukong.im.Message>>
    ) {
        // stub
    }

    override fun forwardWithTransform(
        message: com.alibaba.wukong.im.Message,
        toConversationId: String,
        callback: Callback<com.alibaba.wukong.im.Message>
    ) { // stub
    }

    override fun forwardWithTransformBatch(
        messages: List<com.alibaba.wukong.im.Message>,
        toConversationId: String,
        callback: Callback<List<com.alibaba.wukong.im.Message>>
    ) { // stub
    }

    override fun combineForward(
        messages: List<com.alibaba.wukong.im.Message>,
        toConversationId: String,
        senderNames: Map<String, String>,
        callback: Callback<com.alibaba.wukong.im.Message>
    ) { // stub
    }

    override fun combineForward(
        messages: List<com.alibaba.wukong.im.Message>,
        toConversationId: String,
        senderNames: Map<String, String>,
        contentModels: Map<String, ContentModel>,
        callback: Callback<com.alibaba.wukong.im.Message>
    ) { // stub
    }

    override fun clickMessage(messageId: Long, callback: Callback<Void>?) { // stub
    }

    companion object {
        const val TAG: String = "MessageServiceImpl"
    }
}
