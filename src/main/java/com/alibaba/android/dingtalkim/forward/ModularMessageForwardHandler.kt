/*
 * Forwards one or more chat messages to target conversations, tallies the outcome of each
 * delivery, and once every expected result has arrived it closes the page, shows a summary and
 * submits a security-audit event. send2ConversationImpl(activity, conversation) walks the
 * messages. File messages that cross between external and internal conversations go through
 * FileMessageForwarder; every other message is sent directly, and type-1 text is rebuilt first
 * with forward-source metadata. Each success or failure callback ends in checkIsComplete. Under
 * the handler's lock, it updates per-conversation counters in mForwardResult and the base class's
 * order counter. Successful sends are also recorded in mForwardTarget, which
 * uploadForwardOperatorLogs combines with the source description and extracted media ids into the
 * audit payload.
 */
package com.alibaba.android.dingtalkim.forward

import android.app.Activity
import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.alibaba.android.ark.AIMMsgContentType
import com.alibaba.android.dingtalk.userbase.ContactInterface
import com.alibaba.android.dingtalkbase.DingtalkBase
import com.alibaba.android.dingtalkbase.DingtalkBaseActivity
import com.alibaba.android.dingtalkbase.tools.AndTools
import com.alibaba.android.dingtalkbase.utils.MainLooperHandler
import com.alibaba.android.dingtalkbase.utils.StringUtils
import com.alibaba.android.dingtalkbase.utils.TraceUtils
import com.alibaba.android.dingtalkim.imtools.ConversationUtils
import com.alibaba.android.dingtalkim.imtools.MediaIdUtils
import com.alibaba.android.dingtalkim.utils.name.ImUserDisplaySituation
import com.alibaba.android.dingtalkim.views.ForwardCompleteSnackBarHelper
import com.alibaba.dinggov.DinggovAppContext
import com.alibaba.dinggov.bundle.basic.BundlePlatform
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.alibaba.taurus.im.kit.R
import com.alibaba.taurus.im.message.forward.RecentForwardManager
import com.alibaba.taurus.im.utils.IMLogger
import com.alibaba.taurus.im.utils.IMUtils
import com.alibaba.taurus.im.utils.ImDisplayNameUtils
import com.alibaba.taurus.user.interfaze.service.UserTrackService
import com.alibaba.wukong.Callback
import com.alibaba.wukong.im.Conversation
import com.alibaba.wukong.im.IMEngine
import com.alibaba.wukong.im.Message
import com.alibaba.wukong.im.MessageBuilder
import com.alibaba.wukong.im.MessageContent
import com.alibaba.wukong.im.adapter.conversation.ConversationImpl
import com.alibaba.wukong.im.adapter.message.content.CustomContentImpl
import com.google.gson.annotations.Expose
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger

open class ModularMessageForwardHandler : MessageForwardHandler {
    private val TAG = "ModularMessageForwardHandler"
    /**
     * Distinct failure reasons reported by cross-domain file forwards; onShareComplete shows one
     * toast per entry, and a set keeps repeated reasons from stacking toasts.
     */
    private val errorInfoSet = HashSet<String>()
    /**
     * Outcome counters keyed by target conversation id, or by "failConversation<order>" for
     * failures reported without a conversation; the completion check sums across every entry.
     */
    private val mForwardResult: MutableMap<String, ForwardResult> = ConcurrentHashMap()
    protected var mForwardSource: ForwardSource? = null
    /**
     * Target conversation and message ids of successful deliveries, collected for the audit log
     * and presized to mSize.
     */
    private val mForwardTarget = ArrayList<ForwardTarget>(mSize)

    internal constructor(mid: String?, corpId: String?, menuSeed: Long, message: Message?, messageCount: Int, cid: String?, forwardType: Int)
            : super(mid, corpId, menuSeed, message, messageCount, cid, forwardType) {
        // Single-message source: both id lists hold exactly one element, with an empty message id
        // when there is no message.
        mForwardSource = ForwardSource(cid ?: "", listOf<String>(message?.messageId()?.toString() ?: ""),
            listOf<String>(message?.senderId().toString()), ConversationUtils.isExternalConversation(getRealContext().conversation))
    }

    internal constructor(mid: String?, corpId: String?, menuSeed: Long, messages: List<Message>?, cid: String?, forwardType: Int)
            : super(mid, corpId, menuSeed, messages?.get(0), messages?.size ?: 0, cid, forwardType) {
        mForwardSource = ForwardSource(cid ?: "", messages?.map{it.messageId().toString()} ?: listOf(),
            messages?.map{it.senderId().toString()} ?: listOf(), ConversationUtils.isExternalConversation(getRealContext().conversation))
        mMessages = messages
    }

    override fun send2ConversationImpl(activity: Activity, conversation: Conversation) {
        if (activity is DingtalkBaseActivity) {
            // The loading dialog opened here is dismissed in onShareComplete after all results are
            // counted.
            activity.showLoadingDialog(activity.getString(R.string.forwarding_message))
        }
        for (msg in mMessages) {
            IMUtils.fillForwardSource(msg)
            // Cross-domain file messages use FileMessageForwarder instead of a plain send; both
            // paths still report into checkIsComplete.
            if (isCrossDomainFileForward(msg, conversation)) {
                forwardCrossDomainFileMessage(activity, msg, conversation)
            } else {
                val extension = msg.extension()
                // Writes the source conversation id into the original message's extension before
                // it is sent.
                extension.put("resource", msg.conversation().conversationId())
                send2ConversationImpl(activity, conversation, msg)
            }
        }
    }

    override fun send2ConversationImpl(activity: Activity?, conversation: Conversation?, message: Message?) {
        // Only TextContent whose type is 1 is rebuilt; every other message, including null, is
        // passed through unchanged.
        if (message != null && !(message.messageContent() !is MessageContent.TextContent || message.messageContent().type() != 1)) {
            val textContent = message.messageContent() as MessageContent.TextContent
            // Resolves the message's at-open-ids in the text, so the forwarded copy is a fresh
            // text message built from the result rather than the original object.
            val realText = StringUtils.replaceAtOpenIds(textContent.text(), message.atOpenIds())
            val builder = IMEngine.getIMService(MessageBuilder::class.java) as MessageBuilder
            val message1 = builder.buildTextMessage(realText)
            appendForwardSource(message1, message)
            sendMessageImpl(activity, conversation, message1)
        } else {
            sendMessageImpl(activity, conversation, message)
        }
    }

    private fun sendMessageImpl(activity: Activity?, conversation: Conversation?, message: Message?) {
        // A null message sends nothing, so neither callback fires and no result is counted for it.
        message?.sendTo(conversation, object : Callback<Message> {
            override fun onProgress(data: Message?, progress: Int) {}

            override fun onSuccess(data: Message?) {
                // The target is recorded before the success is counted, so it is already in
                // mForwardTarget if this result completes the forward and triggers the audit
                // upload.
                collectForwardTargets(conversation, data)
                checkIsComplete(activity, conversation, true)

                IMUtils.packAndAuditFiles("FORWARD_FILE", data)
            }

            override fun onException(code: String, reason: String) {
                checkIsComplete(activity, conversation, false)
            }
        })
    }

    /**
     * 转发时，把转发消息的来源信息封装到消息中
     *
     * @param type 转发消息Message对象
     * @param forwardMsg 被转发消息Message对象
     */
    private fun appendForwardSource(type: Message?, forwardMsg: Message?) {
        if (type == null || forwardMsg == null) {
            return
        }
        val targetConversation = forwardMsg.conversation()
        if (targetConversation != null) {
            val forwardSource = JSONObject()
            forwardSource.put("mid", forwardMsg.messageId())
            forwardSource.put("cid", targetConversation.conversationId())
            val extension = type.extension()
            extension.put("forward_source", forwardSource.toJSONString())
        }

    }

    /**
     * 通过 FileMessageForwarder 转发跨域文件消息
     */
    internal fun forwardCrossDomainFileMessage(activity: Activity, message: Message, conversation: Conversation) {
        val fileMessageForwarder = FileMessageForwarder(message, conversation)
        fileMessageForwarder.forward(object : Callback<Message> {
            override fun onProgress(data: Message, progress: Int) {}

            // Mirrors the direct-send callback, recording the target and counting a success, but
            // does not run the file audit step.
            override fun onSuccess(data: Message) {
                collectForwardTargets(conversation, data)
                checkIsComplete(activity, conversation, true)
            }

            override fun onException(code: String?, reason: String?) {
                checkIsComplete(activity, conversation, false)
                TraceUtils.logTraceErrorLegacy("im", StringUtils.concat(arrayOf(code, ", ", reason)))
                if (reason != null) {
                    // Locks the handler itself, which inside the anonymous callback needs the
                    // label, so this shares a monitor with checkIsComplete and
                    // collectForwardTargets.
                    synchronized(this@ModularMessageForwardHandler) {
                        errorInfoSet.add(reason)
                    }
                }
            }
        })
    }

    /**
     * Only the no-toast case counts as a result: a whole conversation is booked as failed with no
     * conversation attached.
     */
    override fun checkComplete(activity: Activity?, showSuccessToast: Boolean) {
        if (!showSuccessToast) {
            checkIsComplete(activity, null, false)
        }
    }

    /**
     * Runs once per delivered or failed message per target, possibly from several callback
     * threads, so the whole update sits under the handler lock.
     */
    override fun checkIsComplete(activity: Activity?, conversation: Conversation?, success: Boolean) {
        synchronized(this) {
            var currentOrder: Int
            if (conversation != null) {
                var forwardResult = mForwardResult[conversation.conversationId()]
                // The first result for a conversation claims the next order number; later results
                // for it only read the counter, so the counter counts distinct targets.
                if (forwardResult == null) {
                    forwardResult = ForwardResult()
                    mForwardResult[conversation.conversationId()] = forwardResult
                    currentOrder = mAtomicInteger.incrementAndGet()
                } else {
                    currentOrder = mAtomicInteger.get()
                }
                val curCount: Int
                val anotherCount: Int
                if (success) {
                    curCount = forwardResult.successCount.incrementAndGet()
                    anotherCount = forwardResult.failCount.get()
                } else {
                    curCount = forwardResult.failCount.incrementAndGet()
                    anotherCount = forwardResult.successCount.get()
                }
                // When this conversation's successes plus failures reach mMessageCount, its
                // per-conversation completion is reported, e.g. 2 successes and 1 failure with 3
                // messages.
                if (curCount + anotherCount == mMessageCount) {
                    onShareComplete(activity, conversation, forwardResult.failCount.get())
                }
                // 将当前会话ID标记为转发过
                RecentForwardManager.getInstance().markTempCidForwarded(conversation.conversationId())
                if (success && mFirstForwardConversation == null) {
                    mFirstForwardConversation = conversation
                }
            } else {
                // A failure without a conversation is booked as mMessageCount failures for a new
                // synthetic target, so the totals still add up.
                val forwardResult = ForwardResult()
                forwardResult.failCount.set(mMessageCount)
                currentOrder = mAtomicInteger.incrementAndGet()
                mForwardResult["failConversation$currentOrder"] = forwardResult
            }
            // The total check runs only when the counter has reached mSize. Example with mSize 2
            // and 3 messages: the first result for the second target reaches order 2, but count is
            // still below 6. Each later result reads order 2 and re-sums, and the sixth result
            // finishes.
            if (currentOrder == mSize) {
                //如果有失败转发会话，需要查出其总个数
                var count = 0
                var failCount = 0
                for(key in mForwardResult.keys) {
                    val value = mForwardResult[key]
                    count += if (value == null) 0 else value.failCount.get() + value.successCount.get()
                    failCount += value?.failCount?.get() ?: 0
                }
                if (count == mSize * mMessageCount) {
                    // Finishing and the summary are posted to the main looper because callbacks
                    // may arrive on other threads.
                    MainLooperHandler.getInstance().post {
                        finishCurrentPage()
                        onShareComplete(activity, failCount)
                    }
                }
                // Recently forwarded cids are persisted each time the order counter stands at
                // mSize, even when results are still outstanding.
                RecentForwardManager.getInstance().persistCids()
            }
        }

    }

    override fun onShareComplete(activity: Activity?, failCount: Int) {
        if (activity is DingtalkBaseActivity) {
            activity.dismissLoadingDialog()
        }
        finishCurrentPage()
        setSingleChatTitle()
        // The success snackbar appears unless every message to every target failed. It receives
        // the first successful conversation and the number of targets with at least one success.
        if (failCount < mSize * mMessageCount) {
            ForwardCompleteSnackBarHelper.show(activity, true, mFirstForwardConversation, mForwardResult.values.count { it.successCount.get() > 0 })
        }
        // Specific failure reasons take priority; the generic failure toast appears only when
        // there are none and everything failed.
        if (errorInfoSet.isNotEmpty()) {
            errorInfoSet.forEach { errInfo ->
                AndTools.showToast(errInfo)
            }
        } else if (failCount == mSize * mMessageCount) {
            AndTools.showToastRes(R.string.dt_message_forward_fail)
        }

        // 上传转发行为
        uploadForwardOperatorLogs()
    }

    /**
     * 上传转发消息审计日志
     */
    private fun uploadForwardOperatorLogs() {
        // With no successful delivery there is nothing to audit, so only an error is logged.
        if (mForwardTarget.isEmpty()) {
            IMLogger.logError(TAG, "all msg forward failed!")
            return
        }
        val extra = JSONObject()
        extra.put("source", mForwardSource)
        extra.put("target", mForwardTarget)

        parseMessagesMultimediaIds(extra)
        val context = DinggovAppContext.getApplication()
        val operatorType: String
        val operatorEvent: String
        // Forward type 4 is logged as a merge forward, a single message as a single forward, and
        // anything else as a batch forward.
        if (mForwardType == 4) {
            operatorType = context.getString(R.string.merge_forward_operation)
            operatorEvent = "multiMergeForward"
        } else if (mMessageCount == 1) {
            operatorType = context.getString(R.string.single_forward_operation)
            operatorEvent = "forward"
        } else {
            operatorType = context.getString(R.string.batch_forward_operation)
            operatorEvent = "multiForward"
        }
        val gson = DingtalkBase.getInstance().getDDContext().getGson()
        val objectStr = gson.toJson(mForwardSource?.mids)
        // The log text is filled with the number of source message ids, the title of the first
        // successful target and mSize.
        val operatorLog = context.getString(R.string.multi_forward_operation_log, mForwardSource?.mids?.size, mFirstForwardConversation.title(), mSize)
        val paramsMap = mutableMapOf<String, String>(
            "operatorType" to operatorType,
            "action" to operatorEvent,
            "operatorObject" to objectStr,
            "operatorLog" to operatorLog,
            "extra" to DingtalkBase.getInstance().getDDContext().getGson().toJson(extra)
        )
        val userTrackService = BundlePlatform.getService(UserTrackService::class.java)
        userTrackService?.trackEventWithCallback("security_audit", paramsMap, null)
    }

    private fun setSingleChatTitle() {
        val targetConversation = mFirstForwardConversation
        // Only conversations of type 1 whose peer profile is in the cache get their title
        // rewritten on the underlying conversation object.
        if (targetConversation != null && targetConversation.type() == 1) {
            val uid = targetConversation.peerId
            val targetProfileObject = ContactInterface.getInterfaceImpl().getUserProfileFromCache(uid)
            if (targetProfileObject != null) {
                val target = (targetConversation as ConversationImpl).aimConversation
                target.title = ImDisplayNameUtils.resolveDisplayName(ImUserDisplaySituation.SESSION_GROUP_NORMAL, targetProfileObject.uid.toString(), targetConversation.conversationId(), targetProfileObject.realName, targetProfileObject.alias)
            }
        }
    }

    /**
     * 判断当前文件消息是否为跨域转发：源会话与目标会话中一个是外部会话、另一个不是
     */
    internal fun isCrossDomainFileForward(message: Message, conversation: Conversation) : Boolean {
        // Only content types 6008 and 6003 are checked; any other type is never cross-domain.
        val msgType = message.messageContent().type()
        if (msgType == 6008 || msgType == 6003) {
            // True exactly when one side is external and the other is not: an external source with
            // an internal target returns true, and two external conversations return false.
            if (ConversationUtils.isExternalConversation(message.conversation()) && !ConversationUtils.isExternalConversation(conversation)) {
                return true
            } else if (!ConversationUtils.isExternalConversation(message.conversation()) && ConversationUtils.isExternalConversation(conversation)) {
                return true
            }
        }
        return false
    }

    override fun onFail(errorCode: Int) {
        super.onFail(errorCode)
        // After the base failure handling, a local broadcast announces that the multi-forward was
        // canceled.
        val takeUpdatePosition = Intent("action_message_multi_forward_canceled")
        LocalBroadcastManager.getInstance(DinggovAppContext.getApplication()).sendBroadcast(takeUpdatePosition)
    }

    protected fun collectForwardTargets(conversation: Conversation?, message: Message?) {
        synchronized(this) {
            // Null conversation or message ids are stored as empty strings so each target entry
            // always has two strings.
            mForwardTarget.add(ForwardTarget(conversation?.conversationId() ?: "", message?.messageId()?.toString() ?: ""))
        }
    }

    protected fun parseMessagesMultimediaIds(args: JSONObject) {
        val mediaIds = JSONArray()
        val dentryIds = JSONArray()
        // Mirrors the operator-type choice: a merge forward parses mMessage as a combined message,
        // a single forward parses mMessage, and a batch parses every message.
        if (mForwardType == 4) {
            parseCombineMessageMultimediaIds(mMessage, mediaIds, dentryIds)
        } else if (mMessageCount == 1) {
            parseMessageMultimediaId(mMessage, mediaIds, dentryIds)
        } else {
            for(message in mMessages) {
                parseMessageMultimediaId(message, mediaIds, dentryIds)
            }
        }
        // Each array is added as a JSON string, and only when it is non-empty, so the audit
        // payload omits absent media kinds.
        if (dentryIds.size > 0) {
            args.put("dentryIds", dentryIds.toString())
        }
        if (mediaIds.size > 0) {
            args.put("mediaIds", mediaIds.toString())
        }
    }

    /**
     * Any exception is logged and swallowed, so one bad message contributes nothing while entries
     * already added stay in the arrays.
     */
    private fun parseMessageMultimediaId(message: Message, mediaIds: JSONArray, dentryIds: JSONArray) {
        try {
            val jsonObject = JSONObject()
            val content = message.messageContent()
            when (content.type()) {
                // Image and video content turn their URL into a media id; a type whose content
                // class does not match adds nothing.
                2, 251 -> {
                    if (content is MessageContent.ImageContent) {
                        jsonObject.put("mediaId", MediaIdUtils.toMediaId(content.url()))
                        mediaIds.add(jsonObject)
                    }
                }
                103 -> {
                    if (content is MessageContent.CommonVideoContent) {
                        jsonObject.put("mediaId", MediaIdUtils.toMediaId(content.url()))
                        mediaIds.add(jsonObject)
                    }
                }
                202 -> {
                    if (content is MessageContent.CommonVideoContent) {
                        jsonObject.put("mediaId", MediaIdUtils.toMediaId(content.url()))
                        mediaIds.add(jsonObject)
                    }
                }
                6003 -> {
                    if (content is MessageContent.CustomMessageContent) {
                        val extension = content.extension()
                        jsonObject.put("dentryId", extension["dentryId"])
                        dentryIds.add(jsonObject)
                    }
                }
                // Type 6005 is parsed like a merge-forward message, reading its embedded message
                // list.
                6005 -> {
                    parseCombineMessageMultimediaIds(message, mediaIds, dentryIds)
                }
            }
        } catch (e: Exception) {
            IMLogger.logException(TAG, "single $mMessageCount parse exception", e)
        }
    }

    /**
     * Reads the extension "content" string as a JSON array of embedded messages and picks ids by
     * each element's msgContentType. A missing id field becomes an empty string, and non-custom
     * content or unparsable JSON ends in the logged exception.
     */
    private fun parseCombineMessageMultimediaIds(message: Message, mediaIds: JSONArray, dentryIds: JSONArray) {
        try {
            val content = message.messageContent()
            val extension = (content as CustomContentImpl).extension()
            val array = JSON.parseArray(extension["content"] as String?)
            val combineSize = array.size
            var obj: JSONObject
            for (index in 0 until combineSize) {
                obj = JSONObject()
                val msgObj = array.getJSONObject(index)
                when (msgObj.getIntValue("msgContentType")) {
                    2, 251 -> {
                        val mediaId = msgObj.getString("image") ?: ""
                        obj.put("mediaId", mediaId)
                        mediaIds.add(obj)
                    }
                    AIMMsgContentType.CONTENT_TYPE_VIDEO.value -> {
                        val mediaId = msgObj.getString("video") ?: ""
                        obj.put("mediaId", mediaId)
                        mediaIds.add(obj)
                    }
                    6003 -> {
                        // For embedded file messages the "file" field is taken as the dentry id.
                        val dentryId = msgObj.getString("file") ?: ""
                        obj.put("dentryId", dentryId)
                        dentryIds.add(obj)
                    }
                    else -> {}
                }
            }
        } catch (e: java.lang.Exception) {
            IMLogger.logException(TAG, "combine parse exception", e)
        }
    }

    override fun paramInvalidate(): Boolean {
        return false
    }

    /**
     * Per-target tallies, compared against mMessageCount for per-conversation completion and
     * summed for the overall check.
     */
    private class ForwardResult {
        var failCount = AtomicInteger()
        var successCount = AtomicInteger()
    }

    /**
     * One successful delivery: the target conversation id and the id of the message sent there.
     */
    data class ForwardTarget(
        @Expose val cid: String,
        @Expose val mid: String
    )

    /**
     * The source conversation, forwarded message ids and sender uids, plus whether the source
     * conversation is external.
     */
    data class ForwardSource(
        @Expose val cid: String,
        @Expose val mids: List<String>,
        @Expose val senderUids: List<String>,
        @Expose val isExternal: Boolean
    )
}
