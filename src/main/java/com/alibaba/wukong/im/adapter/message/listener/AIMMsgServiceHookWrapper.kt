/*
 * Intercepts the AIM SDK's message hooks. Before a send it may compress a video message, then runs
 * the pre-send plugins. On receive and query it drops messages the plugins reject. Outgoing
 * messages go from PreSendMessage, either through the compression callback or directly, into
 * preSendMessageImpl, which reports back through the SDK listener. Received and queried lists both
 * go through filterMessages, which wraps each AIMMessage with MessageDelegate and keeps those the
 * predicate accepts, either on the caller's thread or split across pool threads.
 */
package com.alibaba.wukong.im.adapter.message.listener

import com.alibaba.android.ark.AIMError
import com.alibaba.android.ark.AIMErrDomain
import com.alibaba.android.ark.AIMMessage
import com.alibaba.android.ark.AIMMsgHookPreSendMsgListener
import com.alibaba.android.ark.AIMMsgHookPreSendMsgResult
import com.alibaba.android.ark.AIMMsgServiceHook
import com.alibaba.android.ark.AIMMsgXpnPush
import com.alibaba.dinggov.util.ThreadPool
import com.alibaba.wukong.Callback
import com.alibaba.wukong.im.Message
import com.alibaba.wukong.im.MessageContent
import com.alibaba.wukong.im.XPNInfo
import com.alibaba.wukong.im.adapter.MessageDelegate
import com.alibaba.wukong.im.adapter.Utils
import com.alibaba.wukong.im.adapter.message.MessageConverter
import com.alibaba.wukong.im.adapter.service.ConfigSettingService
import com.alibaba.wukong.im.base.TraceUtil
import com.alibaba.wukong.im.context.IMModule
import com.alibaba.wukong.plugin.BaseMessageDbPlugin
import com.alibaba.wukong.plugin.PluginInjectHelper
import com.alibaba.wukong.plugin.PluginManager
import com.alibaba.wukong.plugin.PreSendMessageListener
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/**
 * Has no fields; each hook call works only on its arguments and the callbacks it creates.
 */
internal class AIMMsgServiceHookWrapper : AIMMsgServiceHook {

    /**
     * Compression is tried only when Utils.isVideoCompressEnabled() is true and MessageDelegate
     * returns a compressor for this message; otherwise the message goes straight to
     * preSendMessageImpl.
     */
    override fun PreSendMessage(message: AIMMessage, listener: AIMMsgHookPreSendMsgListener?) {
        val compress = if (Utils.isVideoCompressEnabled()) {
            MessageDelegate.getVideoCompress(message)
        } else {
            null
        }
        if (compress != null) {
            val delegate = MessageDelegate.fromAIMMessage(message)
            // The memory-cache marker changes to "compressFinish" only on success, so it stays
            // "compressing" if compression fails.
            delegate.putMemoryCache("videoCompress", "compressing")
            compress.compress(delegate, object : Callback<MessageContent.CommonVideoContent> {
                // Progress is received but ignored, so no OnProgress reaches the SDK listener
                // while compressing.
                private fun handleProgress(content: MessageContent.CommonVideoContent?, percent: Int) {}

                private fun handleCompressed(content: MessageContent.CommonVideoContent?) {
                    delegate.putMemoryCache("videoCompress", "compressFinish")
                    MessageDelegate.onVideoCompressed(message)
                    // A null result keeps the original video fields but still continues with the
                    // send.
                    if (content != null) {
                        message.content.videoContent.localPath = content.url()
                        message.content.videoContent.coverLocalPath = content.picUrl()
                        message.content.videoContent.fileSize = content.size()
                        message.content.videoContent.width = content.getWidth()
                        message.content.videoContent.height = content.getHeight()
                    }
                    // The pre-send plugins run only after compression, so they see the compressed
                    // file's path and size.
                    preSendMessageImpl(message, listener)
                }

                override fun onProgress(content: MessageContent.CommonVideoContent?, percent: Int) {
                    handleProgress(content, percent)
                }

                override fun onSuccess(content: MessageContent.CommonVideoContent?) {
                    handleCompressed(content)
                }

                // A compression failure ends the hook here, and preSendMessageImpl is never
                // called.
                override fun onException(code: String?, reason: String?) {
                    TraceUtil.logWarnArgs("compress video failed: $code, $reason")
                    listener?.OnFailure(
                        AIMError().apply {
                            // A null or non-numeric code becomes 0: "E12" gives 0, while "403"
                            // gives 403.
                            this.code = code?.toIntOrNull() ?: 0
                            this.reason = reason
                        }
                    )
                }
            })
        } else {
            preSendMessageImpl(message, listener)
        }
    }

    private fun preSendMessageImpl(message: AIMMessage, listener: AIMMsgHookPreSendMsgListener?): kotlin.Unit {
        // When notifyPreSend returns false, the hook reports success at once with the message
        // unchanged and no push info; otherwise the outcome is left to the listener callbacks
        // below.
        if (!PluginInjectHelper.notifyPreSend(
                MessageDelegate.fromAIMMessage(message),
                object : PreSendMessageListener {

                    override fun onPrepared(msg: Message?, info: XPNInfo?, success: kotlin.Boolean) {
                        // A push entry is built only when XPNInfo is supplied; its template id
                        // goes through toInt() before being turned into a string and paired with
                        // Utils.getXpnPushExtra().
                        val push = if (info != null) {
                            AIMMsgXpnPush(info.templateId.toInt().toString(), Utils.getXpnPushExtra())
                        } else {
                            null
                        }
                        // The content type is normalized after the plugins have run and before the
                        // SDK gets the message back.
                        MessageConverter.normalizeContentType(message)
                        listener?.OnSuccess(AIMMsgHookPreSendMsgResult(message, push), success)
                    }

                    override fun onFailure(error: kotlin.Int, reason: kotlin.String) {
                        // The reason text fills both message fields of the client-domain error,
                        // and the last two fields are empty.
                        listener?.OnFailure(
                            AIMError(AIMErrDomain.AIM_ERR_DOMAIN_CLIENT, error, reason, reason, "", "")
                        )
                    }

                    override fun onProgress(progress: kotlin.Double) {
                        listener?.OnProgress(progress)
                    }

                    override fun onStart() {
                        listener?.OnStart()
                    }
                }
            ) && listener != null) {
            listener.OnSuccess(AIMMsgHookPreSendMsgResult(message, null), true)
        }
    }

    /**
     * Keeps only the received messages for which PluginInjectHelper.notifyRev returns true.
     */
    override fun PreReceiveMessage(list: java.util.ArrayList<AIMMessage>): java.util.ArrayList<AIMMessage> {
        return filterMessages(list) { PluginInjectHelper.notifyRev(it) }
    }

    override fun PreQueryMessage(list: java.util.ArrayList<AIMMessage>): java.util.ArrayList<AIMMessage> {
        return filterMessages(list, { onQueryMessage(it) })
    }

    /**
     * Returns true if any BaseMessageDbPlugin's interceptDbSave returns true; with no plugins the
     * message is dropped.
     */
    private fun onQueryMessage(message: Message): Boolean {
        var flag = false
        val plugins = PluginManager.getInstance().getPluginsByType(BaseMessageDbPlugin::class.java)
        if (plugins != null) {
            for (plugin in plugins) {
                try {
                    // The non-short-circuit or makes every plugin run, even after one has returned
                    // true.
                    flag = plugin.interceptDbSave(message) or flag
                } catch (e: Exception) {
                    // A plugin that throws is logged and counts as false, and the loop goes on to
                    // the next plugin.
                    TraceUtil.logWarnTagged("Plugins", " plugin " + plugin.javaClass.simpleName + " onRevMessage exception " + e.message)
                }
            }
        }
        return flag
    }

    /**
     * Returns a new list of the messages func accepts. Batching stays on unless
     * ConfigSettingService exists and reports enable_decrypt_batch as false; if the service is
     * missing, batching stays on.
     */
    private fun filterMessages(messages: List<AIMMessage>, func: (Message) -> Boolean): ArrayList<AIMMessage> {
        // An empty input returns an empty copy without reading the config service.
        if (messages.isEmpty()) {
            return ArrayList(messages)
        }

        val newMessages = ArrayList<AIMMessage>()

        // Each message is wrapped once up front, so the predicate works on Message while the
        // result keeps the original AIMMessage.
        val list = messages.map { Pair(MessageDelegate.fromAIMMessage(it), it) }
        val configSettingService = IMModule.getInstance().getService(ConfigSettingService::class.java)

        if (configSettingService != null && !configSettingService.getBoolean("enable_decrypt_batch", true)) {
            list.forEach {
                if (func.invoke(it.first)) {
                    newMessages.add(it.second)
                }
            }
            return newMessages
        }
        
        // Lists of 20 or fewer are filtered on the caller's thread, in input order.
        if (messages.size > 20) {
            // 线程数目
            val threadNum = if ((list.size % 20) == 0) list.size / 20 else (list.size / 20) + 1
            // Example: 45 messages give threadNum 3 (the ceiling of 45/20) and viewNumLimit 3;
            // takeSize is the ceiling of 45/3, which is 15, so there are three chunks of 15. Above
            // 100 messages viewNumLimit stays at 5.
            val viewNumLimit = 5.coerceAtMost(threadNum)
            // The latch count is viewNumLimit, and each submitted chunk counts down once. The
            // countdown is in finally, so a predicate that throws still releases the waiting
            // thread.
            val countDownLatch = CountDownLatch(viewNumLimit)
            // 每个view含有的size
            val takeSize = (list.size % viewNumLimit).let {
                if (it == 0) {
                    list.size / viewNumLimit
                } else {
                    list.size / viewNumLimit + 1
                }
            }
            // 对于list分片
            list.chunked(takeSize).forEach {
            // 对于list分片 it 数据量
            val tmpMsgList = ArrayList<AIMMessage>(it.size)
            // Each chunk filters into its own list and merges into newMessages under its lock, so
            // the result order follows when chunks finish, not input order.
            ThreadPool.getInstance().computationExecutor.execute {
                try {
                    it.forEach { pair ->
                        if (func.invoke(pair.first)) {
                            tmpMsgList.add(pair.second)
                        }
                    }
                    synchronized(newMessages) {
                        newMessages.addAll(tmpMsgList)
                    }
                } finally {
                    countDownLatch.countDown()
                }
            }
            }
            try {
                // The wait is capped at 60 seconds; on timeout or interruption, only the chunks
                // merged so far are returned.
                if (!countDownLatch.await(60, TimeUnit.SECONDS)) {
                    TraceUtil.logWarnTagged("AIMMsgServiceHook", "runBatch timeout")
                }
            } catch (e: Exception) {
                TraceUtil.logWarnTagged("AIMMsgServiceHook", "runBatch failed:" + e.message)
            }
            // The copy is taken under the lock because workers still running after a timeout may
            // keep adding to newMessages.
            return synchronized(newMessages) { ArrayList(newMessages) }
        } else {
            list.forEach {
                if (func.invoke(it.first)) {
                    newMessages.add(it.second)
                }
            }
        }

        return newMessages
    }
}
