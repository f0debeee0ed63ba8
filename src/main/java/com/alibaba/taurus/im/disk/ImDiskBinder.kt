/*
 * Listens for IM message changes and acts on two custom message types. When such a message reaches
 * the sent-success status, the file named by the dentryId in its extension is moved under the
 * message id through DiskService. When such a message's extension changes, its biz tag and text
 * are refreshed in local storage. registerListener must be given the AIMMsgService before any
 * callback can arrive. The shared listener then routes status changes through isBindable,
 * extractDentryId and bindFileToMessage, and extension changes through updateBizInfo, which
 * callers may also use directly.
 */
package com.alibaba.taurus.im.disk

import android.text.TextUtils
import com.alibaba.android.ark.AIMMessage
import com.alibaba.android.ark.AIMMsgBizInfo
import com.alibaba.android.ark.AIMMsgBizUpdateInfo
import com.alibaba.android.ark.AIMMsgSendStatus
import com.alibaba.android.ark.AIMMsgService
import com.alibaba.android.ark.AIMMsgUpdateMode
import com.alibaba.android.dingtalkbase.tools.AndTools
import com.alibaba.android.dingtalkim.utils.CollectionUtils
import com.alibaba.dinggov.bundle.basic.BundlePlatform
import com.alibaba.taurus.disk.interfaze.DiskService
import com.alibaba.taurus.im.monitor.ImMessageChangeListenerWrapper
import com.alibaba.taurus.im.utils.IMLogger
import com.alibaba.wukong.im.Message
import com.alibaba.wukong.im.MessageContent
import com.alibaba.wukong.im.adapter.AimServiceManager
import com.alibaba.wukong.im.adapter.MessageDelegate
import com.alibaba.wukong.im.adapter.message.util.MessageUtils
import com.alibaba.wukong.plugin.MessagesBizInfoPlugin
import com.alibaba.wukong.plugin.PluginManager

object ImDiskBinder {


    private const val TAG = "ImDiskBinder"
    /**
     * 注册消息监听
     */
    fun registerListener(aimMsgService: AIMMsgService) {
        //保持仅监听一次
        aimMsgService.RemoveMsgChangeListener(msgChangeListener)
        aimMsgService.AddMsgChangeListener(msgChangeListener)
    }

    /**
     * 消息是否发送成功且为需绑定的自定义类型
     */
    private fun isBindable(message: AIMMessage): Boolean {
        // Both conditions must hold, so a message of either custom type that is still sending or
        // has failed is ignored here.
        return (message.status == AIMMsgSendStatus.SEND_STATUS_SENT_SUCCESS) && ((message.content.customContent.type == 6003) || (message.content.customContent.type == 6002))
    }

    /**
     * 消息监听回调
     */
    private val msgChangeListener = object : ImMessageChangeListenerWrapper() {

        // Each bindable message is converted to a MessageDelegate and its file is bound on a
        // background thread; other messages in the same batch are left alone.
        override fun OnMsgStatusChanged(list: ArrayList<AIMMessage>?) {
            if (CollectionUtils.isEmpty(list))
                return
            list!!.forEach {
                if (isBindable(it)) {
                    val msg = MessageDelegate.convert(it)
                    val diskService = BundlePlatform.getService(DiskService::class.java)
                    // A null dentryId becomes an empty string, so the single isEmpty check below
                    // covers both a missing and a blank id.
                    val dentryId = extractDentryId(msg) ?: ""
                    if (diskService == null || dentryId.isEmpty()) {
                        IMLogger.logError(TAG, "bind file with msg failed! diskService=$diskService, dentryId=$dentryId")
                        // Only this message is skipped; the rest of the list is still processed.
                        return@forEach
                    }
                    // A new thread is started per message, so the synchronous moveDentry call
                    // never blocks the listener callback.
                    AndTools.newThread("ImDiskBinder-OnMsgStatusChanged").start {
                        bindFileToMessage(diskService, dentryId, msg)
                    }
                }
            }
        }

        // Moves the dentry under the message id in string form; a failed result is only logged,
        // with no retry.
        private fun bindFileToMessage(diskService: DiskService, dentryId: String, msg: MessageDelegate) {
            val result = diskService.moveDentry(dentryId, msg.messageId().toString())
            if (!result.isSuccess()) {
                IMLogger.logError(TAG, "bind file with msg failed! dentryId=$dentryId, ${result.getError().errorMsg}")
            }
        }

        // Unlike status changes, the send status is not checked here, and each matching message
        // goes to updateBizInfo in its own one-element list, so one update call is made per
        // message.
        override fun OnMsgExtensionChanged(arrayList: ArrayList<AIMMessage>?) {
            if (CollectionUtils.isEmpty(arrayList)) return
            arrayList!!.forEach {
                if (it.content.customContent.type == 6003 || it.content.customContent.type == 6002) {
                    updateBizInfo(arrayListOf(it))
                }
            }
        }
    }

    /**
     * Returns the extension's dentryId only for custom content with a non-empty extension and a
     * non-empty dentryId entry; every other case logs an error and yields null.
     */
    private fun extractDentryId(msg: Message): String? {
        val messageContent = msg.messageContent()
        var dentryId: String? = null
        if (messageContent is MessageContent.CustomMessageContent) {
            val extension = messageContent.extension()
            if (extension.isEmpty()) {
                IMLogger.logError(TAG, "message extension is empty!")
                return null
            }
            dentryId = extension["dentryId"]
            if (TextUtils.isEmpty(dentryId)) {
                IMLogger.logError(TAG, "message dentryId is empty!")
                return null
            }
        } else {
            // dentryId is still null at this point, so null is returned for non-custom content.
            IMLogger.logError(TAG, "content is not CustomMessageContent")
        }
        return dentryId
    }

    // 更新扩展信息
    fun updateBizInfo(list: ArrayList<AIMMessage>) {
        // Nothing happens for an empty list or when no message service is available.
        if (list.isEmpty()) return
        val msgService = AimServiceManager.instance.msgService
        if (msgService != null) {
            val bizUpdateItems = ArrayList<AIMMsgBizUpdateInfo>()
            for (msg in MessageUtils.toMessages(list)) {
                // Without a MessagesBizInfoPlugin no update item is built for this message.
                val plugin = PluginManager.getInstance().findPlugin(MessagesBizInfoPlugin::class.java)
                if (plugin != null) {
                    try {
                        val bizInfo = plugin.getMsgBizUpdateInfo(msg)
                        if (bizInfo != null) {
                            val aimItem = AIMMsgBizUpdateInfo()
                            aimItem.cid = bizInfo.conversationId
                            aimItem.localid = bizInfo.localId
                            aimItem.updateMode = AIMMsgUpdateMode.forValue(bizInfo.updateMode.value)
                            // bizInfo stays unset when both tag and text are empty, so only cid,
                            // localid and updateMode are sent.
                            if (!TextUtils.isEmpty(bizInfo.bizTag) || !TextUtils.isEmpty(bizInfo.bizText)) {
                                aimItem.bizInfo = AIMMsgBizInfo()
                                aimItem.bizInfo.bizTag = bizInfo.bizTag
                                aimItem.bizInfo.bizText = bizInfo.bizText
                            }
                            bizUpdateItems.add(aimItem)
                        }
                    } catch (e: Exception) {
                        // An exception drops only the current message; the others are still
                        // collected.
                        IMLogger.logException(TAG, "updateCustomMessagesBizInfoByPlugin failed!", e)
                    }
                }
            }
            if (bizUpdateItems.isNotEmpty()) {
                // All collected items go in one batch, and no completion callback is passed.
                msgService.UpdateLocalMessagesBizInfo(bizUpdateItems, null)
            }
        }
    }
}
