/*
 * Receives change notifications for existing messages from the AIM SDK. It converts each non-empty
 * batch with MessageUtils.toMessages and posts a matching task to the UI thread through
 * CallbackUtils.runOnUiThread. Read-status and unread-count batches are first narrowed to messages
 * sent by the current user or carrying audio content. For recall batches, shielded messages
 * recalled by their sender are recorded in shared preferences before the task is posted. Media
 * send progress is ignored.
 */
package com.alibaba.wukong.im.adapter.message.listener

import android.content.Context
import android.content.SharedPreferences
import com.alibaba.android.ark.AIMMessage
import com.alibaba.android.ark.AIMMsgChangeListener
import com.alibaba.android.ark.AIMMsgContentType
import com.alibaba.android.ark.AIMMsgRecallType
import com.alibaba.android.ark.AIMMsgSendMediaProgress
import com.alibaba.wukong.CallbackUtils
import com.alibaba.wukong.im.Message
import com.alibaba.wukong.im.adapter.ImSdkAdapterInitializer
import com.alibaba.wukong.im.adapter.MessageDelegate
import com.alibaba.wukong.im.adapter.Utils
import com.alibaba.wukong.im.adapter.message.util.MessageUtils

/**
 * @description 新老消息监听器转化，状态变化的监听器转化，非添加消息的转化
 */
class AIMMsgChangeListenerWrapper : AIMMsgChangeListener {


    /**
     * 本地扩展变更通知。
     *
     * @param list 消息对象AIMMessage列表，需要自行转化（通过 [MessageUtils.toMessages]）
     */
    override fun OnMsgLocalExtensionChanged(list: ArrayList<AIMMessage>?) {
        // Null or empty batches post no task. Conversion runs on the calling thread, and only
        // delivery moves to the UI thread.
        if (list.isNullOrEmpty()) return
        val msgs: List<Message> = MessageUtils.toMessages(list)
        CallbackUtils.runOnUiThread(LocalExtensionChangedTask(msgs))
    }

    /**
     * 用户扩展变更通知。
     *
     * @param list 消息对象AIMMessage列表，需要自行转化（通过 [MessageUtils.toMessages]）
     */
    override fun OnMsgUserExtensionChanged(list: ArrayList<AIMMessage>?) {
        if (list.isNullOrEmpty()) return
        val msgs: List<Message> = MessageUtils.toMessages(list)
        CallbackUtils.runOnUiThread(UserExtensionChangedTask(msgs))
    }

    /**
     * 状态变更通知。
     *
     * @param list 消息对象AIMMessage列表，需要自行转化（通过 [MessageUtils.toMessages]）
     */
    override fun OnMsgStatusChanged(list: ArrayList<AIMMessage>?) {
        if (list.isNullOrEmpty()) return
        val msgs: List<Message> = MessageUtils.toMessages(list)
        CallbackUtils.runOnUiThread(StatusChangedTask(msgs))
    }

    /**
     * 已读状态变更通知。
     *
     * @param list 消息对象 AIMMessage列表，需要自行转化（通过 [MessageUtils.toMessages]）
     */
    override fun OnMsgReadStatusChanged(list: ArrayList<AIMMessage>?) {
        if (list.isNullOrEmpty()) return
        // A message passes when its sender uid equals the current uid as a string and its domain
        // matches, or when its content is audio, whoever sent it.
        val filterMsgs = list.filter {
            (it.sender.uid == Utils.currentUid().toString() && it.sender.domain == Utils.currentDomain())
                    || it.content.contentType == AIMMsgContentType.CONTENT_TYPE_AUDIO
        }
        if (filterMsgs.isEmpty()) {//只处理自己发送的消息或语音消息
            return
        }
        // The filtered result is wrapped in a new ArrayList, the same type the other handlers pass
        // to toMessages.
        val msgs: List<Message> = MessageUtils.toMessages(ArrayList(filterMsgs))
        CallbackUtils.runOnUiThread(ReadStatusChangedTask(msgs))
    }

    /**
     * 未读计数变更通知。
     *
     * @param list 消息对象AIMMessage列表，需要自行转化（通过 [MessageUtils.toMessages]）
     */
    override fun OnMsgUnreadCountChanged(list: ArrayList<AIMMessage>?) {
        if (list.isNullOrEmpty()) return
        // Uses the same filter as the read-status handler; a batch with no match posts nothing.
        val filterMsgs = list.filter {
            (it.sender.uid == Utils.currentUid().toString() && it.sender.domain == Utils.currentDomain())
                    || it.content.contentType == AIMMsgContentType.CONTENT_TYPE_AUDIO
        }
        if (filterMsgs.isEmpty()) {//只处理自己发送的消息或语音消息
            return
        }
        val msgs: List<Message> = MessageUtils.toMessages(ArrayList(filterMsgs))
        CallbackUtils.runOnUiThread(UnreadCountChangedTask(msgs))
    }

    /**
     * 服务端扩展变更通知。
     *
     * @param list 消息对象AIMMessage列表，需要自行转化（通过 [MessageUtils.toMessages]）
     */
    override fun OnMsgExtensionChanged(list: ArrayList<AIMMessage>?) {
        if (list.isNullOrEmpty()) return
        val msgs: List<Message> = MessageUtils.toMessages(list)
        CallbackUtils.runOnUiThread(ExtensionChangedTask(msgs))
    }

    /**
     * 消息被撤回通知。
     *
     * @param list 消息对象 AIMMessage列表，需要自行转化（通过 [MessageUtils.toMessages]）
     */
    override fun OnMsgRecalled(list: ArrayList<AIMMessage>?) {
        if (list.isNullOrEmpty()) return
        val msgs: List<Message> = MessageUtils.toMessages(list)
        // Runs synchronously before the task is posted, so the flags are committed before the UI
        // task runs.
        saveRecallShieldStatus(msgs)
        CallbackUtils.runOnUiThread(RecalledTask(msgs))
    }

    /**
     * 记录被发送者撤回的屏蔽消息
     */
    private fun saveRecallShieldStatus(msgs: List<Message>) {
        val context: Context = ImSdkAdapterInitializer.context
        var changed = false
        // The editor is created for every batch but written only when at least one key was added.
        val editor: SharedPreferences.Editor = context.getSharedPreferences(
                "sp_message_shield", Context.MODE_PRIVATE
        ).edit()
        for (message in msgs) {
            if (message.shieldStatus() == 1) {
                // The cast assumes toMessages returned MessageDelegate instances; any other
                // Message type throws ClassCastException here.
                val aimMessageDelegate: MessageDelegate = message as MessageDelegate
                if (aimMessageDelegate.mAIMMessage.recallFeature.operatorType == AIMMsgRecallType.RECALL_TYPE_SENDER) {
                    // The key is conversationId_messageId_uid, for example c1_42_7. A null
                    // conversation makes the first part the text null.
                    val key: String = StringBuilder()
                            .append(message.conversation()?.conversationId())
                            .append('_')
                            .append(message.messageId())
                            .append('_')
                            .append(Utils.currentUid()).toString()
                    editor.putInt(key, 1)
                    changed = true
                }
            }
        }
        if (changed) {
            // commit writes synchronously on this thread, so the callback waits until the
            // preferences are saved.
            editor.commit()
        }
    }

    /**
     * 媒体消息（图片、视频、文件）发送进度回调，此处不做处理。
     */
    override fun OnMsgSendMediaProgressChanged(list: AIMMsgSendMediaProgress?) {}
}
