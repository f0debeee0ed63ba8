/*
 * Wraps an engine AIMMessage so it can be used through the SDK Message interface. It turns the
 * wrapped message's content, @ map, status and extensions into the values that interface returns,
 * and passes send, resend, recall, delete, read and read-status requests to the message service
 * from AimServiceManager. Every instance comes from fromAIMMessage, directly or through create and
 * convert: that marks system messages, lets init parse content and mentions, then runs the
 * optional hook. Service listeners answer through CallbackUtils and may replace mAIMMessage with
 * the copy the engine returns. A companion map keeps video compressors between sending and
 * compression, keyed by a random id written into the message's local extras.
 */
package com.alibaba.wukong.im.adapter

import android.content.Context
import android.content.SharedPreferences
import android.text.TextUtils
import com.alibaba.android.ark.AIMError
import com.alibaba.android.ark.AIMMessage
import com.alibaba.android.ark.AIMMsgDeleteMsgListener
import com.alibaba.android.ark.AIMMsgDisplayStyle
import com.alibaba.android.ark.AIMMsgListLocalMsgsListener
import com.alibaba.android.ark.AIMMsgListMsgsReadStatus
import com.alibaba.android.ark.AIMMsgLocalExtensionUpdateInfo
import com.alibaba.android.ark.AIMMsgReSendMessage
import com.alibaba.android.ark.AIMMsgReSendMsgListener
import com.alibaba.android.ark.AIMMsgRecallMsgListener
import com.alibaba.android.ark.AIMMsgRecallType
import com.alibaba.android.ark.AIMMsgSendMessage
import com.alibaba.android.ark.AIMMsgSendMsgListener
import com.alibaba.android.ark.AIMMsgSendMsgToLocalListener
import com.alibaba.android.ark.AIMMsgService
import com.alibaba.android.ark.AIMMsgXpnPush
import com.alibaba.android.ark.AIMMsgReadStatus
import com.alibaba.android.ark.AIMUserId
import com.alibaba.fastjson.JSON
import com.alibaba.wukong.Callback
import com.alibaba.wukong.im.VoiceTranslateData
import com.alibaba.wukong.im.adapter.message.MessageRequestUtil
import com.alibaba.wukong.im.message.MessageEventPoster
import com.alibaba.wukong.CallbackUtils
import com.alibaba.wukong.im.AtMeStatusObject
import com.alibaba.wukong.im.AudioStreamController
import com.alibaba.wukong.im.Conversation
import com.alibaba.wukong.im.IMEngine
import com.alibaba.wukong.im.Message
import com.alibaba.wukong.im.Message.CreatorType
import com.alibaba.wukong.im.Message.MessagePreviewStatus
import com.alibaba.wukong.im.Message.MessageStatus
import com.alibaba.wukong.im.Message.MessageType
import com.alibaba.wukong.im.MessageContent
import com.alibaba.wukong.im.MessageHooker
import com.alibaba.wukong.im.MessageReceiver
import com.alibaba.wukong.im.OpenIdExObject
import com.alibaba.wukong.im.SendNameAppender
import com.alibaba.wukong.im.TextTranslate
import com.alibaba.wukong.im.Uploader
import com.alibaba.wukong.im.VideoCompress
import com.alibaba.wukong.im.XPNInfo
import com.alibaba.wukong.im.adapter.conversation.ConversationCache
import com.alibaba.wukong.im.adapter.message.MessageConverter
import com.alibaba.wukong.im.adapter.message.constant.Constants
import com.alibaba.wukong.im.adapter.message.util.AtAdapterUtils
import com.alibaba.wukong.im.adapter.message.util.ContentUtils
import com.alibaba.wukong.im.adapter.message.util.MessageUtils
import com.alibaba.wukong.im.base.IMUtils
import com.alibaba.wukong.im.base.TraceUtil
import com.alibaba.wukong.im.message.SendMessageParam
import com.alibaba.wukong.upload.UploadController
import java.util.ArrayList
import java.util.Collections
import java.util.HashMap
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

/**
 * MessageDelegate - Message适配器
 * 
 * 职责：
 * 1. 将AIM的AIMMessage转换为Im的Message
 * 2. 保持与Im SDK接口的兼容性
 */
class MessageDelegate private constructor(
    var mAIMMessage: AIMMessage
) : Message {
    
    /**
     * Holds state shared by every delegate: the update blacklist, the hook lookup, the preferences
     * opened by shieldStatus and the video compressor map, next to the factory functions that
     * build delegates.
     */
    companion object {
        /**
         * Used as the log tag for the warnings written by atStatusObjects, compareOffset and
         * getOffsetMessage.
         */
        const val TAG = "MessageDelegate"

        /** The local extras key of a voice message's text. */
        private const val VOICE_TRANSLATE_CONTENT_KEY = "voice_translate_content"
        
        // 不允许更新的LocalExtension key
        private val mLocalExtUpdateKeyBlackList = listOf(
            "statistics_msg_from",
            "MsgTranslateResult",
            "local_extra_chat_scene_read"
        )
        
        /**
         * 消息Hook
         */
        @JvmStatic
        val messageHook: MessageHooker? get() = IMEngine.getMessageHooker()

        /**
         * Opened on the first shieldStatus call that reaches the preferences lookup, then reused
         * by all delegates.
         */
        private var sp: SharedPreferences? = null
        
        /**
         * 创建Mock消息
         */
        fun createMockMessage(): Message {
            return MockMessage()
        }

        /**
         * 从AIMMessage创建MessageDelegate
         */
        fun fromAIMMessage(aimMessage: AIMMessage): MessageDelegate {
            // 检查是否是系统消息
            val localExtension = aimMessage.localExtension
            // A "system_msg" value of "1" in local extras, which sendToLocal writes for SYSTEM
            // creators, forces the system display style before init runs. ContentUtils and
            // creatorType therefore treat the message as a system message. A null local extension
            // reads as not system.
            if ("1" == localExtension?.get("system_msg")) {
                aimMessage.displayStyle = AIMMsgDisplayStyle.DISPLAY_STYLE_SYSTEM
            }
            
            // Constructing the delegate runs init, which reverts the content type, parses the
            // content and builds the @ map from the display style set just above.
            val delegate = MessageDelegate(aimMessage)
            
            // 执行Hook
            messageHook?.doAfter(delegate)
            
            // The hook sees a fully parsed delegate. With no hook registered, the delegate is
            // returned as built.
            return delegate
        }

        /**
         * create and convert both go through fromAIMMessage, so system marking and the hook apply
         * on every path.
         */
        @JvmStatic
        fun create(aimMessage: AIMMessage): MessageDelegate = fromAIMMessage(aimMessage)

        /** A message with no content yet, for builders that fill nothing in. */
        @JvmStatic
        fun create(): MessageDelegate = fromAIMMessage(AIMMessage())

        @JvmStatic
        fun convert(aimMessage: AIMMessage): MessageDelegate = fromAIMMessage(aimMessage)

        /**
         * Same lookup as getVideoCompressor, kept under a second name.
         */
        fun getVideoCompress(message: AIMMessage): VideoCompress? = getVideoCompressor(message)

        /** A compressed video's compressor is done with: it is dropped. */
        fun onVideoCompressed(message: AIMMessage) = removeVideoCompressor(message)
        
        // 视频压缩器缓存: key -> VideoCompress
        private val sVideoCompressMap = HashMap<String, VideoCompress>(2)
        
        /**
         * 存储视频压缩器
         */
        private fun storeVideoCompressor(message: AIMMessage, compress: VideoCompress) {
            // The key is written into local extras by sendTo just before this call. Without it,
            // nothing is stored and later lookups return null.
            val compressKey = message.localExtension["video_compressor_key"]
            if (compressKey != null) {
                // The map is one plain HashMap for all delegates, so an entry lives until
                // removeVideoCompressor runs for a message that carries the same key.
                sVideoCompressMap[compressKey] = compress
            }
        }
        
        /**
         * 获取视频压缩器
         */
        fun getVideoCompressor(message: AIMMessage): VideoCompress? {
            // Returns null both when the message carries no key and when the entry has already
            // been removed.
            val compressKey = message.localExtension?.get("video_compressor_key")
            return if (compressKey != null) sVideoCompressMap[compressKey] else null
        }
        
        /**
         * 移除视频压缩器
         */
        fun removeVideoCompressor(message: AIMMessage) {
            val compressKey = message.localExtension["video_compressor_key"]
            if (compressKey != null) {
                // Both the map entry and the key in local extras are dropped. A later lookup then
                // returns null, and a later video send writes a fresh key.
                sVideoCompressMap.remove(compressKey)
                message.localExtension.remove("video_compressor_key")
            }
        }
    }
    
    /**
     * Filled lazily by conversation() from ConversationCache using the message cid, or set
     * directly by setConversation and by the send-success path.
     */
    private var mConversation: Conversation? = null
    /**
     * Set by sendToVideo or sendMessageWithParam before sendTo runs. sendTo registers it in the
     * companion map only for video messages.
     */
    private var mVideoCompressor: VideoCompress? = null
    /**
     * When set, buildAIMMsgXpnPush turns it into push data for sendTo and sendToLocal. It is
     * copied onto the new delegate after a successful send.
     */
    var xpnInfo: XPNInfo? = null
    /**
     * Parsed once in init. resend and sendToLocal replace mAIMMessage without reparsing, so this
     * keeps the content parsed from the first wrapped message.
     */
    private var mContent: MessageContent? = null
    /**
     * Maps uid to nickname and is read by isAt, isAtAll and atOpenIds. It is built once and is
     * unmodifiable, so later content changes do not alter it.
     */
    private val mAtUidMap: Map<Long, String>

    /**
     * revertContentType changes the wrapped message before ContentUtils parses it. sendTo applies
     * normalizeContentType before handing the message to the service.
     */
    init {
        MessageConverter.revertContentType(mAIMMessage)
        
        // 解析消息内容
        mContent = ContentUtils.convertContent(
            mAIMMessage.content,
            mAIMMessage.displayStyle,
            mAIMMessage
        )
        
        // 解析@信息
        mAtUidMap = Collections.unmodifiableMap(
            AtAdapterUtils.getAtOpenIdNicks(mContent)
        )
    }
    /**
     * ConcurrentHashMap rejects null keys and values. putMemoryCache therefore removes the entry
     * on a null value, and getMemoryCache answers null for a null or empty key. After a successful
     * send, the same map object is shared with the returned delegate.
     */
    private var mMemoryCache = ConcurrentHashMap<String, Any?>()
    /**
     * Defaults to SELF. creatorType reports SYSTEM instead whenever the display style is system,
     * and sendToLocal reads this value to decide whether to mark the message as system.
     */
    var createType: CreatorType = CreatorType.SELF
    // ==================== 核心消息操作 ====================
    
    override fun sendMessageWithParam(param: SendMessageParam?, callback: Callback<Message>?) {
        // A null param does nothing, and the callback is never called. The param's compressor is
        // stored before sendTo so that sendTo can register it for video messages.
        if (param != null) {
             mVideoCompressor = param.getVideoCompress()
            val conversation = param.getConversation()
            sendTo(conversation, callback)
        }
    }
    
    /**
     * True only when the @ map built in init contains the key 10L.
     */
    override fun isAtAll(): Boolean {
        return mAtUidMap.containsKey(10L)
    }
    
    /**
     * Counts as decrypted when "isDecrypt" is "1", or when "open_crypto" is missing or "0". A
     * message with no crypto marker at all is therefore decrypted. Example: {"open_crypto": "1"}
     * with no "isDecrypt" gives false.
     */
    override fun isDecrypted(): Boolean {
        val extends = localExtras()
        return TextUtils.equals(extends.get("isDecrypt"), "1")
                || extends.get("open_crypto") == null
                || extends.get("open_crypto") == "0"
    }
    
    /**
     * Compares the @ map keys with the uid returned by Utils.currentUid.
     */
    override fun isAt(): Boolean {
        return mAtUidMap.containsKey(Utils.currentUid())
    }

    override fun atCustomRoleIds(): Map<Long, String>? {
        return HashMap(0)
    }
    
    /**
     * Reads the engine flag. read(true) also sets this flag locally right after asking the service
     * to mark the message read.
     */
    override fun isRead(): Boolean {
        return mAIMMessage.isRead
    }
    
    /**
     * Equality needs the same cid plus one of two id matches: the same positive messageId, or the
     * same non-empty localId when either side is UNKNOWN or both have the same sender. Example:
     * both in cid "c1", mid null and localid "123". messageId is -123 on both sides, so the
     * localId branch decides. It matches when the senders are equal or either status is UNKNOWN.
     */
    override fun equals(other: Any?): Boolean {
        if (other !is MessageDelegate) {
            return false
        }
        if (other === this) {
            return true
        }
        val messageDelegate = other as MessageDelegate
        
        // 检查Mock消息
        if (isMockMessage(messageDelegate)) {
            // Both sides have no cid, mid or localid, so sender and creation time are the only
            // values left to compare.
            return messageDelegate.senderId() == senderId() &&
                    messageDelegate.createdAt() == createdAt()
        }
        
        // 同会话下：messageId相同，或localId相同
        return messageDelegate.mAIMMessage.cid == mAIMMessage.cid &&
                (messageDelegate.messageId() > 0 && messageDelegate.messageId() == messageId() ||
                        (status() == MessageStatus.UNKNOWN ||
                                messageDelegate.status() == MessageStatus.UNKNOWN ||
                                messageDelegate.senderId() == senderId()) &&
                        !TextUtils.isEmpty(localId()) &&
                        messageDelegate.localId() == localId())
    }
    
    /**
     * True only when all three ids are null on both delegates.
     */
    private fun isMockMessage(other: MessageDelegate): Boolean {
        return (mAIMMessage.cid == null) && (other.mAIMMessage.cid == null) && 
               mAIMMessage.mid == null && other.mAIMMessage.mid == null &&
               mAIMMessage.localid == null && other.mAIMMessage.localid == null
    }
    
    /**
     * Hashes cid only, since `equals` may match either by server id or by localId, and both
     * branches require the same cid.
     */
    override fun hashCode(): Int {
        // A null cid hashes to 0. This covers the mock-message case, where equal delegates both
        // have a null cid.
        val ret = if (mAIMMessage.cid == null) 0 else mAIMMessage.cid!!.hashCode()
        return ret
    }
    
    /**
     * Uses the engine count directly. unReadCount, by contrast, estimates the count while a
     * message is sending or offline.
     */
    override fun allReceiversRead(): Boolean {
        return mAIMMessage.unreadCount == 0
    }

    override fun atOpenIdExList(): List<OpenIdExObject>? {
        return emptyList()
    }
    
    /**
     * Returns the unmodifiable map built in init, so callers cannot add mentions through it.
     */
    override fun atOpenIds(): Map<Long, String?>? {
        return mAtUidMap
    }
    
    override fun atStatusObjects(): List<AtMeStatusObject?>? {
        // Read statuses are stored as a JSON array under "msgReadStatus". A missing or empty
        // value, or one that fails to parse (logged), gives an empty list.
        val msgReadStatus = localExtras()["msgReadStatus"]
        if (!TextUtils.isEmpty(msgReadStatus)) {
            try {
                return JSON.parseArray(msgReadStatus, AtMeStatusObject::class.java) 
                    ?: emptyList()
            } catch (e: Exception) {
                TraceUtil.logWarnTagged(TAG, e.message)
            }
        }
        return emptyList()
    }
    
    /**
     * Recall is allowed only for the current user's own message, in SENT status, not yet recalled,
     * and within the recall window measured in server time. Example with window W: created at
     * server time T, checked at T+W-1 gives true, while T+W gives false.
     */
    override fun canRecall(): Boolean {
        if (senderId() != Utils.currentUid()) {
            return false
        }
        if (status() != MessageStatus.SENT) {
            return false
        }
        if (recallStatus() == 1) {
            return false
        }
        return IMUtils.getServerTimeMillis() - createdAt() < Constants.getRecallDurationMillis()
    }
    
    override fun compareOffset(
        message: Message,
        messageType: CreatorType?,
        callback: Callback<Int?>?
    ) {
        // Identical ids give offset 0 at once, with no service call.
        if (message.messageId() == messageId()) {
            if (callback != null) {
                callback.onSuccess(0)
            }
            return
        }
        
        // Messages from different conversations cannot be counted against each other, so the call
        // fails with code "400".
        if (message.conversation().conversationId() != conversation()?.conversationId()) {
            CallbackUtils.onException(callback, "400", "message not in a same conversation!")
            return
        }
        
        // With no service, the safe calls below skip listing and no callback is made.
        val msgService = AimServiceManager.instance.msgService
        // An older other message means listing backwards from this message's time. Either way,
        // only one page of up to 100 local messages is searched.
        val isPrevious = message.createdAt() < createdAt()
        
        val listener = object : AIMMsgListLocalMsgsListener {
            override fun OnSuccess(messages: ArrayList<AIMMessage>?, hasMore: Boolean) {
                // For a backward listing, the page is reversed before counting, so the scan runs
                // in the reverse of the order the engine returned.
                val list = if (isPrevious) {
                    messages?.reversed()
                } else {
                    messages
                }
                
                if (list != null) {
                    // 从当前消息位置开始计数
                    var start = 0
                    var end = 0
                    for (msg in list) {
                        if (messageType != null) {
                            // With a type given, messages whose display style differs are skipped
                            // and are not counted in the distance.
                            if (msg.displayStyle != AIMMsgDisplayStyle.forValue(messageType.typeValue())) {
                                continue
                            }
                        }
                        // end counts matching messages seen so far. start records the count at
                        // this message, so the distance is the gap between the two positions.
                        // Example, backward case, list [this, a, b, other]: start=1 at this, end=4
                        // at other, so the result is 4-1=3. The forward case returns start-end,
                        // here -3.
                        end++
                        if (TextUtils.equals(msg.mid, this@MessageDelegate.messageId().toString())) {
                            start = end
                            continue
                        }
                        if (TextUtils.equals(msg.mid, message.messageId().toString())) {
                            // If this message was never seen, start stays 0, and the distance is
                            // counted from the start of the list.
                            CallbackUtils.onSuccess(callback, if (isPrevious) end - start else start - end)
                            return
                        }
                    }
                }
                
                TraceUtil.logWarnTagged(TAG, "compareOffset: message not found in local")
                // Reached when the other message is not among the listed messages, including when
                // it lies beyond the 100-message page.
                CallbackUtils.onException(callback, "101001", "message not found in local")
            }
            
            override fun OnFailure(error: AIMError?) {
                // A missing error or code falls back to "101001", the same code used for not
                // found.
                val code = error?.code?.toString() ?: "101001"
                CallbackUtils.onException(callback, code, error?.reason)
            }
        }
        
        if (isPrevious) {
            msgService?.ListPreviousLocalMsgs(conversation()?.conversationId(), createdAt(), 100, listener)
        } else {
            msgService?.ListNextLocalMsgs(conversation()?.conversationId(), createdAt(), 100, listener)
        }
    }
    
    /**
     * Orders by creation time only, so two different messages created at the same millisecond
     * compare as 0.
     */
    override fun compareTo(other: Message): Int {
        if (this === other) {
            return 0
        }
        val ret = createdAt() - other.createdAt()
        // The Long difference is reduced to its sign rather than cast to Int, so large time gaps
        // cannot wrap.
        return if (ret < 0) -1 else (if (ret > 0) 1 else 0)
    }
    
    override fun conversation(): Conversation? {
        if (mConversation == null) {
            // A null lookup is not cached, so the next call tries ConversationCache again.
            mConversation = ConversationCache.getInstance().getConversation(mAIMMessage.cid)
        }
        return mConversation
    }
    
    override fun createdAt(): Long {
        return mAIMMessage.createdAt
    }
    
    override fun creatorType(): CreatorType {
        // The system display style wins over createType, so a message marked "system_msg" reads as
        // SYSTEM whatever createType holds.
        return if (mAIMMessage.displayStyle == AIMMsgDisplayStyle.DISPLAY_STYLE_SYSTEM) {
            CreatorType.SYSTEM
        } else createType
    }


    /**
     * Deletes by cid and mid. With no service, it fails with "400" and makes no engine call.
     */
    override fun delete(callback: Callback<Void?>?) {
        val msgService = AimServiceManager.instance.msgService
        if (msgService == null) {
            CallbackUtils.onException(callback, "400", "service is null")
            return
        }
        msgService.DeleteMessage(
            mAIMMessage.cid,
            arrayListOf(mAIMMessage.mid),
            object : AIMMsgDeleteMsgListener {
                override fun OnFailure(error: AIMError?) {
                    Utils.notifyError(callback, error)
                }

                override fun OnSuccess() {
                    CallbackUtils.onSuccess(callback, null)
                }
            }
        )
    }

    /**
     * Returns the live map, so changes made by callers change the wrapped message. A missing map
     * is created first, so the result is never null.
     */
    override fun extension(): Map<String?, String?>? {
        if (mAIMMessage.extension == null) {
            mAIMMessage.extension = HashMap(2)
        }
        compensateEncryptInfo()
        return mAIMMessage.extension
    }

    /**
     * Runs only while "open_crypto" is absent. If the parsed meta reports encryption, the flag "1"
     * and the provider version are written in. An unencrypted message leaves the key absent, so
     * the meta is parsed again on each extension() call.
     */
    private fun compensateEncryptInfo() {
        if (!mAIMMessage.extension.containsKey("open_crypto")){
            val meta = EncryptCompatibleUtil.parseEncryptMeta(this)
            if (meta != null && meta.encrypted) {
                mAIMMessage.extension["open_crypto"] = "1"
                mAIMMessage.extension["open_crypto_version"] = meta.provider.version
            }
        }
    }

    override fun extension(key: String): String? {
        // extension() creates a missing map before returning it, which is what the non-null
        // assertion depends on.
        return extension()!![key]
    }

    override fun <T : Any?> getMemoryCache(key: String?): T? {
        // The key "videoCompress" is read from local extras, where putMemoryCache writes the
        // value's text form. Every other key is read from the in-memory cache.
        if (TextUtils.equals(key, "videoCompress")) {
            return localExtras()[key] as T?
        }
        return if (key.isNullOrEmpty()) null else mMemoryCache[key] as T?
    }

    override fun getOffsetMessage(
        offset: Int,
        messageType: CreatorType?,
        strictType: Boolean,
        callback: Callback<Message>?
    ) {
        // A negative offset lists backwards in time. expectCount is one more than the absolute
        // offset, and the answer is the expectCount-th matching message in the gathered list.
        // Example: offset -2 gives a backward listing and expectCount 3.
        val forward = offset < 0
        val expectCount = Math.abs(offset) + 1
        val messages = ArrayList<AIMMessage>(expectCount)
        val listener = object : AIMMsgListLocalMsgsListener {
            override fun OnSuccess(messageList: ArrayList<AIMMessage>?, hasMore: Boolean) {
                var aimMessages: List<AIMMessage>? = messageList
                if (forward) {
                    // Backward results are reversed before the count, so counting runs in the
                    // reverse of the gathered order.
                    aimMessages = aimMessages?.reversed()
                }
                if (aimMessages != null) {
                    var countExclude = 0
                    for (aimMessage in aimMessages) {
                        if (messageType == null ||
                            aimMessage.displayStyle == AIMMsgDisplayStyle.forValue(messageType.typeValue())) {
                            // countExclude counts only messages that pass the type filter. A null
                            // type counts every message.
                            countExclude++
                        }
                        if (expectCount == countExclude) {
                            CallbackUtils.onSuccess(
                                callback,
                                MessageDelegate.fromAIMMessage(aimMessage)
                            )
                            return
                        }
                    }
                }
                TraceUtil.logWarnTagged(TAG, "getOffsetMessage($offset): message not found in local")
                // Reached when the list holds fewer than expectCount matching messages, for
                // example when listLocalMessages delivered a partial list.
                CallbackUtils.onException(callback, "101001", "message not found in local")
            }

            override fun OnFailure(error: AIMError?) {
                // For a conversation whose tag is 4, a listing failure is reported as success with
                // a null message instead of an error.
                if (conversation()?.tag() == 4L) {
                    CallbackUtils.onSuccess(callback, null)
                    return
                }
                val code = error?.code?.toString() ?: "101001"
                CallbackUtils.onException(callback, code, error?.reason)
            }
        }

        // Maps the creator type to a display style for filtering while paging: SYSTEM to system,
        // SELF to user, null to no filter, and any other value to unknown. The final listener
        // applies its own filter through AIMMsgDisplayStyle.forValue.
        val aimMessageType = when (messageType) {
            CreatorType.SYSTEM -> AIMMsgDisplayStyle.DISPLAY_STYLE_SYSTEM
            CreatorType.SELF -> AIMMsgDisplayStyle.DISPLAY_STYLE_USER
            null -> null
            else -> AIMMsgDisplayStyle.DISPLAY_STYLE_UNKNOWN
        }
        listLocalMessages(
            forward,
            conversation()?.conversationId(),
            createdAt(),
            expectCount,
            expectCount,
            messages,
            aimMessageType,
            listener
        )
    }

    /**
     * Pages through local messages until messages holds expectCount matches, with each page capped
     * at 100. Example: expectCount 3 with a system filter. The first page of 3 holds 1 system
     * message, so the next call asks for 2 more, anchored at the edge of that page.
     */
    private fun listLocalMessages(
        forward: Boolean,
        cid: String?,
        timestamp: Long,
        expectCount: Int,
        count: Int,
        messages: ArrayList<AIMMessage>,
        messageType: AIMMsgDisplayStyle?,
        listener: AIMMsgListLocalMsgsListener
    ) {
        // If no count is left, or enough matches are already collected, the collected list is
        // delivered as it is.
        if (count > 0 && messages.size != expectCount) {
            val msgService = AimServiceManager.instance.msgService
            // 单次最多拉取100条
            val finalPerCount = if (count > 100) 100 else count
            val wrapListener = object : AIMMsgListLocalMsgsListener {
                override fun OnSuccess(messageList: ArrayList<AIMMessage>?, hasMore: Boolean) {
                    // A missing, empty or short page ends paging. Whatever has been collected is
                    // delivered, or the failure if nothing has.
                    if (messageList == null || messageList.isEmpty() || messageList.size < finalPerCount) {
                        deliverLocalOrError(AIMError())
                        return
                    }
                    val messageTypeFilter = ArrayList<AIMMessage>()
                    for (aimMessage in messageList) {
                        if (messageType == null || aimMessage.displayStyle == messageType) {
                            messageTypeFilter.add(aimMessage)
                        }
                    }
                    // The next anchor comes from the raw page, not the filtered one, so paging
                    // moves past non-matching messages too.
                    val targetMessage = if (forward) messageList.first() else messageList.last()
                    if (forward) {
                        // Backward pages are prepended, so the collected list keeps a single time
                        // order across pages.
                        messages.addAll(0, messageTypeFilter)
                    } else {
                        messages.addAll(messageTypeFilter)
                    }
                    // count shrinks by the matches found, not by the page size. Each later page
                    // therefore asks only for what is still missing.
                    if (hasMore && messages.size < expectCount) {
                        listLocalMessages(
                            forward, cid, targetMessage.createdAt, expectCount,
                            count - messageTypeFilter.size, messages, messageType, listener
                        )
                    } else if (messages.size == expectCount) {
                        listener.OnSuccess(messages, false)
                    } else {
                        // A page can overshoot. Example: 2 collected, 3 wanted, and a page adds 2
                        // more, giving 4. That is neither short nor exact, so the 4 messages are
                        // delivered through deliverLocalOrError.
                        deliverLocalOrError(AIMError())
                    }
                }

                override fun OnFailure(error: AIMError?) {
                    deliverLocalOrError(error)
                }

                private fun deliverLocalOrError(error: AIMError?) {
                    // Partial results win over errors. The outer listener then decides whether the
                    // target is in the list.
                    if (messages.isNotEmpty()) {
                        listener.OnSuccess(messages, false)
                    } else {
                        listener.OnFailure(error)
                    }
                }
            }
            if (forward) {
                msgService?.ListPreviousLocalMsgs(cid, timestamp, finalPerCount, wrapListener)
            } else {
                msgService?.ListNextLocalMsgs(cid, timestamp, finalPerCount, wrapListener)
            }
        } else {
            listener.OnSuccess(messages, false)
        }
    }

    override fun iHaveRead(): Boolean {
        return isRead()
    }

    /**
     * Returns the live map. Writes through it change only the wrapped message in memory;
     * updateLocalExtras also sends the change to the service.
     */
    override fun localExtras(): MutableMap<String, String> {
        if (mAIMMessage.localExtension == null) {
            mAIMMessage.localExtension = HashMap(2)
        }
        return mAIMMessage.localExtension
    }

    override fun localId(): String? {
        return mAIMMessage.localid
    }

    override fun messageContent(): MessageContent? {
        return mContent
    }

    /**
     * Uses a numeric mid first, then a negated numeric localid, else 0. Examples: mid "12345"
     * gives 12345; mid null with localid "678" gives -678. Negative values mark messages without a
     * server id, and equals relies on this through its "> 0" check.
     */
    override fun messageId(): Long {
        val mid = mAIMMessage.mid
        if (mid != null) {
            val id = mid.toLongOrNull()
            if (id != null) {
                return id
            }
        }
        val localId = mAIMMessage.localid
        if (localId != null) {
            val id = localId.toLongOrNull()
            if (id != null) {
                return -id
            }
        }
        return 0
    }

    override fun messageReceivers(callback: Callback<List<MessageReceiver?>?>?) {
        // Fetches read status for this cid and mid, and converts it with
        // MessageUtils.toMessageReceivers. unreadMembers makes the same call.
        val msgService: AIMMsgService? = AimServiceManager.instance.msgService
        if (msgService == null) {
            CallbackUtils.onException(callback, "400", "service is null")
            return
        }
        msgService.ListMessagesReadStatus(mAIMMessage.cid, mAIMMessage.mid,
            object : AIMMsgListMsgsReadStatus {
                override fun OnFailure(aimError: AIMError?) {
                    Utils.notifyError(callback, aimError)
                }

                override fun OnSuccess(
                    aimReadStatus: AIMMsgReadStatus?
                ) {
                    CallbackUtils.onSuccess(
                        callback,
                        MessageUtils.toMessageReceivers(aimReadStatus)
                    )
                }
            })
    }

    // The engine has one read-status call for a message, so both forms hand on to it.
    @Suppress("UNCHECKED_CAST")
    override fun messageReceiversV2(receiverNumber: Long, callback: Callback<List<MessageReceiver>>?) {
        messageReceivers(callback as Callback<List<MessageReceiver?>?>?)
    }

    @Suppress("UNCHECKED_CAST")
    override fun messageReceiversV2(callback: Callback<List<MessageReceiver>>?) {
        messageReceivers(callback as Callback<List<MessageReceiver?>?>?)
    }

    override fun messageType(): MessageType? {
        // Content types 6101 and 6102 give SILENT. Any other type, including missing content,
        // gives COMMON.
        var messageType = MessageType.COMMON
        val value = messageContent()?.type()
        if (value == 6101) {
            messageType = MessageType.SILENT
        } else if (messageContent()?.type() == 6102) {
            messageType = MessageType.SILENT
        }
        return messageType
    }

    override fun privateExtension(): Map<String, String>? {
        // A missing user extension yields an empty map that is not stored back, so writes must go
        // through updatePrivateExtension.
        return mAIMMessage.userExtension ?: emptyMap()
    }

    override fun privateExtension(key: String): String? {
        return mAIMMessage.userExtension?.get(key)
    }

    override fun privateTag(): Long {
        return 0
    }

    override fun read() {
        read(true)
    }

    override fun read(localFirst: Boolean) {
        // Skipped when the message is already read, offline, sent by the current user, or
        // recalled.
        if (isRead() || status() == MessageStatus.OFFLINE
            || Utils.currentUid() == senderId() || recallStatus() == 1) {
            return
        }
        val msgService = AimServiceManager.instance.msgService
        // The service call takes no listener. With localFirst false, isRead keeps returning false
        // until mAIMMessage is replaced with a copy that carries the new flag.
        msgService?.UpdateMessageToRead(mAIMMessage.cid, arrayListOf(mAIMMessage.mid))
        if (localFirst) {
            mAIMMessage.isRead = true
        }
    }

    override fun recallMessage(callback: Callback<Void?>?) {
        val msgService: AIMMsgService? = AimServiceManager.instance.msgService
        if (msgService == null) {
            CallbackUtils.onException(callback, "400", "service is null")
            return
        }
        // Recalls by cid and mid. canRecall checks sender, status, recall state and time; this
        // call does not repeat those checks.
        msgService.RecallMessage(mAIMMessage.cid, mAIMMessage.mid,
            object : AIMMsgRecallMsgListener {
                override fun OnFailure(aimError: AIMError?) {
                    Utils.notifyError(callback, aimError)
                }

                override fun OnSuccess() {
                    CallbackUtils.onSuccess(callback, null)
                }
            })
    }

    override fun recallStatus(): Int {
        // 1 for a recalled message, else 0. canRecall, read and shieldStatus test this value.
        return if ((mAIMMessage.isRecall)) 1 else 0
    }

    override fun receiverCount(): Int {
        return mAIMMessage.receiverCount
    }

    override fun receiverUids(): List<Long?>? {
        val receivers = mAIMMessage.receivers
        // Receiver uid strings are parsed to Long. A uid that fails to parse becomes 0, and a null
        // receiver list gives an empty list.
        return receivers?.map { aimUserId: AIMUserId ->
            var uid: Long = 0
            try {
                uid = aimUserId.uid.toLong()
            } catch (_: Exception) {
            }
            uid
        } ?: emptyList()
    }

    override fun resend(
        conversation: Conversation,
        callback: Callback<Message>?
    ) {
        val msgService: AIMMsgService? = AimServiceManager.instance.msgService
        if (msgService == null) {
            CallbackUtils.onException(callback, "400", "service is null")
            return
        }
        // Resends by localid in the given conversation, so messages with no localid cannot be
        // matched.
        msgService.ResendMessage(
            AIMMsgReSendMessage(conversation.conversationId(), mAIMMessage.localid, null),
            object : AIMMsgReSendMsgListener {
                override fun OnFailure(aimError: AIMError?) {
                    Utils.notifyError(callback, aimError)
                }

                override fun OnSuccess(aimMessage: AIMMessage?) {
                    if (aimMessage != null) {
                        // The same delegate keeps working on the returned message, but mContent
                        // and the @ map are not rebuilt from it.
                        mAIMMessage = aimMessage
                    }
                    CallbackUtils.onSuccess(callback, this@MessageDelegate)
                }

                override fun OnProgress(progress: Double) {
                    if (callback != null) {
                        CallbackUtils.runOnUiThread(Runnable {
                            // Progress arrives as a fraction and is reported as a whole percent on
                            // the UI thread. Example: 0.375 becomes 37.
                            callback.onProgress(this@MessageDelegate, (progress * 100).toInt())
                        })
                    }
                }
            },
            null
        )
    }

    override fun sendTo(conversation: Conversation, callback: Callback<Message>?) {
        val msgService: AIMMsgService? = AimServiceManager.instance.msgService
        if (msgService == null) {
            CallbackUtils.onException(callback, "400", "service is null")
            return
        }
        // Video longer than Utils.maxVideoDuration() fails with "101021" before any store or send.
        if (Utils.isVideoMessage(this)) {
            val videoContent = messageContent() as MessageContent.CommonVideoContent
            if (videoContent.duration() > Utils.maxVideoDuration()) {
                CallbackUtils.onException(callback,"101021","VIDEO_TOO_LARGE")
                return
            }

            // 检查是否有视频压缩器需要存储
            if (mVideoCompressor != null) {
                // A fresh random key per send keeps separate sends from sharing an entry. The key
                // travels in local extras, which the send request passes along.
                val compressKey = UUID.randomUUID().toString()
                localExtras()["video_compressor_key"] = compressKey
                storeVideoCompressor(mAIMMessage, mVideoCompressor!!)
            }
        }
        // Normalizing runs before the offline branch, so resend also sees the normalized content
        // type.
        MessageConverter.normalizeContentType(mAIMMessage)
        if (status() == MessageStatus.OFFLINE) {
            // A message that previously failed to go out is resent by localid rather than sent as
            // a new one.
            resend(conversation, callback)
            return
        }
        val listener = object : AIMMsgSendMsgListener {
            override fun OnFailure(error: AIMError?) {
                Utils.notifyError(callback, error)
            }

            override fun OnSuccess(message: AIMMessage?) {
                if (message != null) {
                    // This delegate switches to the returned message, and a new delegate is
                    // returned. It carries over content, push info, conversation, creator type,
                    // the same memory-cache map and the compressor. The new delegate's freshly
                    // parsed content is replaced with this one's.
                    mAIMMessage = message
                    val delegate = fromAIMMessage(message)
                    delegate.mContent = mContent
                    delegate.xpnInfo = xpnInfo
                    delegate.mConversation = conversation
                    delegate.createType = createType
                    delegate.mMemoryCache = mMemoryCache
                    delegate.mVideoCompressor = mVideoCompressor
                    CallbackUtils.onSuccess(callback, delegate)
                } else {
                    // With no message returned, the callback receives this delegate unchanged.
                    CallbackUtils.onSuccess(callback, this@MessageDelegate)
                }
            }

            override fun OnProgress(progress: Double) {
                if (callback != null) {
                    CallbackUtils.runOnUiThread(Runnable { callback.onProgress(this@MessageDelegate, (progress * 100).toInt()) })
                }
            }
        }
        // Receivers are passed as null here, while sendToLocal passes the message's receivers.
        msgService.SendMessage(
            AIMMsgSendMessage(
                conversation.conversationId(),
                mAIMMessage.content,  // content
                null,  // receivers
                mAIMMessage.extension,  // ext
                mAIMMessage.localExtension,  // local ext
                null,
                buildAIMMsgXpnPush(),  // XPN push
                true
            ),
            listener,
            null
        )
    }

    /**
     * Returns null when no push info is set. Otherwise the numeric templateId is cut to Int and
     * written as decimal text, for example 42 becomes "42". Template params come from Utils, not
     * from xpnInfo.
     */
    fun buildAIMMsgXpnPush(): AIMMsgXpnPush? {
        xpnInfo?.let {
            val templateId = it.templateId.toInt().toString()
            val templateParam = Utils.xpnTemplateParam()
            return AIMMsgXpnPush(templateId, templateParam)
        }
        return null
    }

    override fun sendTo(
        conversation: Conversation,
        nameAppender: SendNameAppender?,
        callback: Callback<Message>?
    ) {
        sendTo(conversation, callback)
    }

    override fun sendTo(
        conversation: Conversation,
        uploader: Uploader?,
        callback: Callback<Message>?
    ) {
        sendTo(conversation, callback)
    }

    override fun sendTo(
        conversation: Conversation,
        uploader: Uploader?,
        nameAppender: SendNameAppender?,
        callback: Callback<Message>?
    ) {
        sendTo(conversation, callback)
    }

    override fun sendTo(
        conversation: Conversation,
        uploader: Uploader?,
        nameAppender: SendNameAppender?,
        translator: TextTranslate,
        callback: Callback<Message>?
    ) {
        sendTo(conversation, callback)
    }

    /**
     * Writes the message into local storage through SendMessageTolocal. The callback receives null
     * on success.
     */
    override fun sendToLocal(
        conversation: Conversation,
        callback: Callback<Void?>?
    ) {
        val msgService: AIMMsgService? = AimServiceManager.instance.msgService
        if (msgService == null) {
            CallbackUtils.onException(callback, "400", "service is null")
            return
        }
        // Marking "system_msg" lets fromAIMMessage restore the system display style when this
        // message is wrapped again later.
        if (createType == CreatorType.SYSTEM) {
            if (mAIMMessage.localExtension == null) {
                mAIMMessage.localExtension = HashMap()
            }
            mAIMMessage.localExtension["system_msg"] = "1"
        }
        msgService.SendMessageTolocal(
            AIMMsgSendMessage(
                conversation.conversationId(),
                mAIMMessage.content,  // content
                mAIMMessage.receivers,  // receivers
                mAIMMessage.extension,  // ext
                mAIMMessage.localExtension,  // local ext
                null,
                buildAIMMsgXpnPush(),  // XPN push
                true
            ),
            object : AIMMsgSendMsgToLocalListener {
                override fun OnFailure(aimError: AIMError?) {
                    Utils.notifyError(callback, aimError)
                }

                override fun OnSuccess(aimMessage: AIMMessage?) {
                    if (aimMessage != null) {
                        if (createType == CreatorType.SYSTEM) {
                            // The returned copy is given the system style directly, so this
                            // delegate reads as SYSTEM without being rebuilt.
                            aimMessage.displayStyle = AIMMsgDisplayStyle.DISPLAY_STYLE_SYSTEM
                        }
                        mAIMMessage = aimMessage
                    }
                    CallbackUtils.onSuccess(callback, null)
                }
            }
        )
    }

    /**
     * Performs the same steps as sendToLocal: system marking, the local write, and wrapping the
     * returned message in place.
     */
    fun sendToLocalDG(
        conversation: Conversation,
        callback: Callback<Void?>?
    ) {
        val msgService: AIMMsgService? = AimServiceManager.instance.msgService
        if (msgService == null) {
            CallbackUtils.onException(callback, "400", "service is null")
            return
        }
        if (createType == CreatorType.SYSTEM) {
            if (mAIMMessage.localExtension == null) {
                mAIMMessage.localExtension = HashMap()
            }
            mAIMMessage.localExtension["system_msg"] = "1"
        }
        msgService.SendMessageTolocal(
            AIMMsgSendMessage(
                conversation.conversationId(),
                mAIMMessage.content,  // content
                mAIMMessage.receivers,  // receivers
                mAIMMessage.extension,  // ext
                mAIMMessage.localExtension,  // local ext
                null,
                buildAIMMsgXpnPush(),  // XPN push
                true
            ),
            object : AIMMsgSendMsgToLocalListener {
                override fun OnFailure(aimError: AIMError?) {
                    Utils.notifyError(callback, aimError)
                }

                override fun OnSuccess(aimMessage: AIMMessage?) {
                    if (aimMessage != null) {
                        if (createType == CreatorType.SYSTEM) {
                            aimMessage.displayStyle = AIMMsgDisplayStyle.DISPLAY_STYLE_SYSTEM
                        }
                        mAIMMessage = aimMessage
                    }
                    CallbackUtils.onSuccess(callback, null)
                }
            }
        )
    }

    override fun sendToLocal(
        conversation: Conversation,
        updateLastMsg: Boolean,
        callback: Callback<Void?>?
    ) {
        sendToLocal(conversation, callback)
    }

    override fun sendToLocal(
        conversation: Conversation,
        updateLastMsg: Boolean,
        status: MessageStatus,
        callback: Callback<Void?>?
    ) {
        sendToLocal(conversation, callback)
    }

    override fun sendToLocalAtTime(
        conversation: Conversation,
        createAt: Long,
        callback: Callback<Void?>?
    ) {
        sendToLocal(conversation, callback)
    }

    override fun sendToLocalAtTime(
        conversation: Conversation,
        createAt: Long,
        updateLastMsg: Boolean,
        callback: Callback<Void?>?
    ) {
        sendToLocal(conversation, callback)
    }

    override fun sendToVideo(
        conversation: Conversation,
        videoCompressor: VideoCompress?,
        callback: Callback<Message>?
    ) {
        // The compressor is set before sendTo so that sendTo registers it under a new key when the
        // message is a video.
        mVideoCompressor = videoCompressor
        sendTo(conversation, callback)
    }

    override fun sendToVideo(
        conversation: Conversation,
        videoCompressor: VideoCompress?,
        nameAppender: SendNameAppender?,
        callback: Callback<Message>?
    ) {
        mVideoCompressor = videoCompressor
        sendTo(conversation, callback)
    }

    override fun senderId(): Long {
        // A missing sender or a non-numeric uid gives 0.
        return mAIMMessage.sender?.uid?.toLongOrNull() ?: 0
    }

    override fun senderVersion(): Long {
        return mAIMMessage.senderTag
    }

    /**
     * Updates both the cached conversation and the cid. Since equals and hashCode use the cid, the
     * delegate's hash changes here.
     */
    override fun setConversation(conversation: Conversation) {
        mConversation = conversation
        mAIMMessage.cid = conversation.conversationId()
    }

    override fun shieldMessage(callback: Callback<Void?>?) {
        // Answers at once with empty code and reason; the service is not contacted.
        callback?.onException("", "")
    }

    override fun shieldStatus(): Int {
        // Only recalled messages can be shielded. A group-owner recall or a local
        // "message_is_shield" of "1" gives 1 without reading preferences.
        if (mAIMMessage.isRecall) {
            val recallType = mAIMMessage.recallFeature.operatorType
            if (recallType == AIMMsgRecallType.RECALL_TYPE_GROUP_OWNER ||
                localExtras()["message_is_shield"] == "1") {
                return 1
            }
            if (sp == null) {
                sp = ImSdkAdapterInitializer.context.getSharedPreferences("sp_message_shield", Context.MODE_PRIVATE)
            }
            // The preference key joins conversation id, message id and current uid. Example:
            // "c1_12345_99". A missing entry gives 0.
            val key = "${conversation()?.conversationId()}_${messageId()}_${Utils.currentUid()}"
            return sp!!.getInt(key, 0)
        }
        return 0
    }

    override fun status(): MessageStatus {
        return MessageUtils.toMessageStatus(mAIMMessage.status)
    }

    override fun previewStatus(): MessagePreviewStatus {
        // An empty or missing value means COMPLETE. Any other text must be an exact enum name,
        // because valueOf throws IllegalArgumentException on an unknown name.
        val status = localExtras()["messagePreviewStatus"] ?: ""
        return if (TextUtils.isEmpty(status)) {
            MessagePreviewStatus.COMPLETE
        } else {
            MessagePreviewStatus.valueOf(status)
        }
    }

    override fun tag(): Long {
        return 0
    }

    /**
     * The server turns the voice into text: the text is kept in the local extras under
     * "voice_translate_content" (where the chat screens read it), and the message change listeners
     * hear of it as a finished translation.
     */
    override fun translateVoice(callback: Callback<Void?>?) {
        MessageRequestUtil.translateVoice(mAIMMessage.cid, mAIMMessage.mid, object : Callback<String> {
            override fun onSuccess(text: String?) {
                // A null text is stored as an empty string, while the posted VoiceTranslateData
                // keeps the null.
                updateLocalExtrasByKeys(mapOf(VOICE_TRANSLATE_CONTENT_KEY to (text ?: "")))
                val data = VoiceTranslateData()
                data.content = text
                data.finished = true
                MessageEventPoster.postVoiceTranslate(this@MessageDelegate, data)
                callback?.onSuccess(null)
            }

            override fun onException(code: String?, reason: String?) {
                callback?.onException(code, reason)
            }

            override fun onProgress(data: String?, progress: Int) {
            }
        })
    }

    override fun unReadCount(): Int {
        // Once the message is sent, the engine's unread count is used.
        if (status() != MessageStatus.SENDING && status() != MessageStatus.OFFLINE) {
            return mAIMMessage.unreadCount
        }
        // While sending or offline, the count is estimated from the conversation: type 1 gives 1,
        // and any other type gives members minus one. Example: 10 members gives 9. With no
        // conversation, the answer is 0.
        conversation()?.let { conv ->
            return if (conv.type() == 1) 1 else conv.totalMembers() - 1
        }
        return 0
    }

    override fun unreadMembers(callback: Callback<List<MessageReceiver?>?>?) {
        val msgService: AIMMsgService? = AimServiceManager.instance.msgService
        if (msgService == null) {
            CallbackUtils.onException(callback, "400", "service is null")
            return
        }
        // Makes the same read-status call as messageReceivers and returns the full converted list;
        // no filtering happens here.
        msgService.ListMessagesReadStatus(mAIMMessage.cid, mAIMMessage.mid,
            object : AIMMsgListMsgsReadStatus {
                override fun OnFailure(aimError: AIMError?) {
                    Utils.notifyError(callback, aimError)
                }

                override fun OnSuccess(
                    aimReadStatus: AIMMsgReadStatus?
                ) {
                    CallbackUtils.onSuccess(
                        callback,
                        MessageUtils.toMessageReceivers(aimReadStatus)
                    )
                }
            })
    }

    override fun updateContentAndEncryptStatus(
        content: MessageContent,
        encryptStatus: Int,
        sync: Boolean
    ) {

    }

    /**
     * Merges into the in-memory extension only; no service call is made, and a null map is
     * ignored.
     */
    override fun updateExtension(extension: Map<String, String>?) {
        if (extension != null) {
            if (mAIMMessage.extension == null) {
                mAIMMessage.extension = HashMap()
            }
            mAIMMessage.extension.putAll(extension)
        }
    }

    override fun putMemoryCache(key: String?, value: Any?) {
        // For "videoCompress", the value's text form is also written into local extras, which is
        // where getMemoryCache reads that key.
        if (TextUtils.equals(key, "videoCompress")) {
            mAIMMessage.localExtension[key] = value?.toString()
        }
        if (key != null) {
            if (value != null) {
                mMemoryCache[key] = value
            } else {
                mMemoryCache.remove(key)
            }
        }
    }

    override fun updateLocalAtStatus(messageAtStatus: List<AtMeStatusObject>) {

    }

    /**
     * Writes into the extension map in memory, then sends the pair to storage as local extension
     * data. A null value is stored as "" in storage.
     */
    override fun updateLocalExtension(key: String, value: String?) {
        if (mAIMMessage.extension == null) {
            mAIMMessage.extension = HashMap()
        }
        mAIMMessage.extension[key] = value
        updateLocalExtrasByKeys(mapOf(key to (value ?: "")))
    }

    override fun updateLocalExtras(extras: Map<String, String>?) {
        if (extras != null) {
            // Blacklisted keys are removed from a copy of the caller's map, so the caller's map is
            // left untouched.
            val extras = HashMap(extras)
            // Blacklisted keys are removed from a copy of the caller's map. If nothing is left, no
            // local update or service call happens.
            for (key in mLocalExtUpdateKeyBlackList) {
                (extras as MutableMap<String, String>).remove(key)
            }
            if (extras.isEmpty()) {
                return
            }
            (localExtras() as HashMap<String, String>).putAll(extras)
            val msgService: AIMMsgService? = AimServiceManager.instance.msgService
            // The update is keyed by cid and localid, and no listener is passed, so the result of
            // the store write is not reported.
            msgService?.UpdateLocalExtensionByKey(
                ArrayList(
                    listOf(
                        AIMMsgLocalExtensionUpdateInfo(
                            mAIMMessage.cid,
                            mAIMMessage.localid,
                            HashMap(extras)
                        )
                    )
                ),
                null
            )
        }
    }

    override fun updateLocalExtrasByKeys(extras: Map<String, String>?) {
        // Defaults to writing with withLocalDb set to true.
        updateLocalExtrasByKeys(extras, true)
    }

    override fun updateLocalExtrasByKeys(
        extras: Map<String, String>?,
        withLocalDb: Boolean
    ) {
        if (extras != null && extras.isNotEmpty()) {
            // Unlike updateLocalExtras, this sends the filtered pairs to the service without
            // merging them into the map returned by localExtras().
            val extras = HashMap(extras)
            for (key in mLocalExtUpdateKeyBlackList) {
                (extras as MutableMap<String, String>).remove(key)
            }
            if (extras.isEmpty()) {
                return
            }
            val msgService: AIMMsgService? = AimServiceManager.instance.msgService
            msgService?.UpdateLocalExtensionByKey(
                ArrayList(
                    listOf(
                        AIMMsgLocalExtensionUpdateInfo(mAIMMessage.cid, mAIMMessage.localid, HashMap(extras))
                    )
                ),
                null
            )
        }
    }

    override fun updateMessageContent(messageContent: MessageContent, old: Boolean, deleteAt: Boolean): Boolean {
        return false
    }

    override fun updatePrivateExtension(extras: Map<String, String>) {

    }

    override fun updatePrivateExtension(key: String, value: String?) {
        // Creates the user extension map on first write. The change stays in memory on the wrapped
        // message; no service call is made.
        if (mAIMMessage.userExtension == null) {
            mAIMMessage.userExtension = HashMap()
        }
        mAIMMessage.userExtension[key] = value
    }

    override fun updatePrivateTag(tag: Long) {
        
    }


    override fun click() {
        
    }

    override fun clickCount(): Int {
        return 0
    }

    override fun decrypt(): Boolean {
        return false
    }

    override fun getAtMyRoleId(): Long {
       return 0
    }

    override fun getAudioStreamController(): AudioStreamController? {
        return null
    }

    override fun getEncryptStatusV2(): Int {
        return 0
    }

    override fun getRowId(): Long {
        return 0
    }

    override fun getUploadController(): UploadController? {
        return null
    }

    override fun isAtMyRole(): Boolean {
        return false
    }

    override fun isClicked(): Boolean {
        return true
    }

    override fun isView(): Boolean {
        return true
    }

    override fun lastUpdateUnreadCount(): Long {
        return 0
    }

    override fun passSendTo(
        conversation: Conversation,
        callback: Callback<Message?>?
    ) {

    }

    override fun passSendTo(
        conversation: Conversation,
        nameAppender: SendNameAppender?,
        callback: Callback<Message?>?
    ) {

    }

    override fun refreshPreviewStatus() {

    }

    override fun resetEncryptStatusAndContent(callback: Callback<Message?>?) {

    }

    override fun sendEncryptVideo(
        conversation: Conversation,
        videoCompress: VideoCompress?,
        uploader: Uploader?,
        callback: Callback<Message?>?
    ) {

    }

    override fun sendEncryptVideo(
        conversation: Conversation,
        videoCompress: VideoCompress?,
        uploader: Uploader?,
        nameAppender: SendNameAppender?,
        callback: Callback<Message?>?
    ) {

    }

    override fun sendMsgHasSaveToLocal(
        conversation: Conversation,
        nameAppender: SendNameAppender,
        callback: Callback<Message?>?
    ) {

    }

    override fun sendProgress(): Int {
        return 0
    }

    override fun setUploader(uploader: Uploader) {

    }

    override fun tryToDecryptSync(): Boolean {
        return false
    }

    override fun tryToDecryptSync(save: Boolean): Boolean {
        return false
    }

    override fun updateLocalRecallStatus(status: Int) {

    }

    override fun updateLocalShieldStatus(status: Int) {
        
    }

    override fun viewMessage() {
        
    }

    override fun viewMessage(chatType: String?) {
        
    }
}
