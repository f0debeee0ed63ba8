/*
 * Receives the main message callbacks from the AIM SDK. Added and removed batches are converted
 * with MessageUtils and posted to the UI thread as tasks, and added messages are also reported to
 * AppMonitorUtils. Stored batches instead feed a local update: each message is passed to the
 * MessagesBizInfoPlugin, and the resulting biz tag and text are written back in one
 * UpdateLocalMessagesBizInfo call.
 */
package com.alibaba.wukong.im.adapter.message.listener

import android.text.TextUtils
import com.alibaba.android.ark.AIMMessage
import com.alibaba.android.ark.AIMMsgBizInfo
import com.alibaba.android.ark.AIMMsgBizUpdateInfo
import com.alibaba.android.ark.AIMMsgListener
import com.alibaba.android.ark.AIMMsgService
import com.alibaba.android.ark.AIMMsgUpdateMode
import com.alibaba.android.ark.AIMNewMessage
import com.alibaba.wukong.CallbackUtils
import com.alibaba.wukong.im.Message
import com.alibaba.wukong.im.adapter.AimServiceManager
import com.alibaba.wukong.im.adapter.message.util.MessageUtils
import com.alibaba.wukong.im.adapter.utils.AppMonitorUtils
import com.alibaba.wukong.plugin.MessagesBizInfoPlugin
import com.alibaba.wukong.plugin.PluginManager

/**
 * @description 主流监听器转化
 */
class AIMMsgListenerWrapper : AIMMsgListener {

    /**
     * 消息存储完成回调
     */
    override fun OnStoredMessages(list: ArrayList<AIMMessage?>?) {
        //存储完后更新本地消息卡片
        updateLocalBizInfo(list)
    }

    /**
     * 执行更新bizinfo信息到本地db 用户卡片数据可用
     */
    private fun updateLocalBizInfo(aimMessages: ArrayList<AIMMessage?>?) {
        if (aimMessages.isNullOrEmpty()) {
            return
        }
        // Without a message service the whole batch is skipped, before any conversion.
        val msgService: AIMMsgService? = AimServiceManager.getMultiConvService().msgService
        if (msgService != null) {
            val list: ArrayList<AIMMsgBizUpdateInfo> = ArrayList<AIMMsgBizUpdateInfo>()
            val messages: List<Message> = MessageUtils.toMessages(aimMessages)
            for (msg in messages) {
                // The plugin is looked up for every message. When none is registered, every result
                // is null and nothing is written.
                val aimMsgBizUpdateInfo = PluginManager.getInstance()
                        .findPlugin(MessagesBizInfoPlugin::class.java)?.let {
                            // An exception from the plugin or during copying drops only that
                            // message, so the rest of the batch still updates.
                            try {
                                it.getMsgBizUpdateInfo(msg)?.let { origin ->
                                    val target = AIMMsgBizUpdateInfo()
                                    target.cid = origin.conversationId
                                    target.localid = origin.localId
                                    // Modes are mapped by numeric value between the plugin's enum
                                    // and AIMMsgUpdateMode.
                                    target.updateMode = AIMMsgUpdateMode.forValue(origin.updateMode.value)
                                    // bizInfo is assigned only when the tag or text is non-empty;
                                    // otherwise target keeps whatever default its constructor
                                    // sets.
                                    if (!TextUtils.isEmpty(origin.bizTag)
                                            || !TextUtils.isEmpty(origin.bizText)) {
                                        target.bizInfo = AIMMsgBizInfo()
                                        target.bizInfo.bizTag = origin.bizTag
                                        target.bizInfo.bizText = origin.bizText
                                    }
                                    target
                                }
                            } catch (e: Exception) {
                                //忽略该条消息
                                null
                            }
                        }
                //更新到本地
                aimMsgBizUpdateInfo?.let {
                    list.add(it)
                }
            }
            if (list.isNotEmpty()){
                // Passes null as the listener, so the outcome of the update is not observed.
                msgService.UpdateLocalMessagesBizInfo(list, null)
            }
        }
    }

    /**
     * 删除消息回调
     *
     * @param list 被删除的消息列表。
     */
    override fun OnRemovedMessages(list: ArrayList<AIMMessage?>?) {
        if (list.isNullOrEmpty()) return
        val msgs: List<Message> = MessageUtils.toMessages(list)
        CallbackUtils.runOnUiThread(RemovedMessagesTask(msgs))
    }

    /**
     * 新消息回调
     */
    override fun OnAddedMessages(list: ArrayList<AIMNewMessage?>?) {
        // Skip empty lists
        if (list.isNullOrEmpty()) return
        // convert AIMNewMessage to Message
        val convertedMsgs: List<Message> = MessageUtils.toNewMessages(list)

        // The monitor call below runs on this callback thread right after posting, without waiting
        // for the UI task. It receives the batch with null entries removed.
        CallbackUtils.runOnUiThread(AddedMessagesTask(convertedMsgs))

        // Report message arrival to monitor
        AppMonitorUtils.monitorMsgArrive(list.filterNotNull())
    }
}
