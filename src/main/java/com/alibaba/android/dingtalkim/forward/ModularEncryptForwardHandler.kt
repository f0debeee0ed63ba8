/*
 * Forwards one or more messages to a chosen conversation. Encrypted file-like messages go through
 * a per-message forwarder from OpenEncryptForwardFactory, cross-domain files take their own path,
 * and all other messages are passed to the parent handler. A loading dialog is shown first when
 * the activity is a DingtalkBaseActivity. Each encrypted forward reports through checkIsComplete
 * with a success flag, and successful sends are also collected as targets and audited.
 */
package com.alibaba.android.dingtalkim.forward

import android.app.Activity
import com.alibaba.android.dingtalkbase.DingtalkBaseActivity
import com.alibaba.android.dingtalkbase.utils.StringUtils
import com.alibaba.android.dingtalkbase.utils.TraceUtils
import com.alibaba.android.dingtalkim.forward.encrypt.OpenEncryptForwardFactory
import com.alibaba.android.encrypt.utils.OpenEncryptUtils
import com.alibaba.taurus.im.kit.R
import com.alibaba.taurus.im.utils.IMUtils
import com.alibaba.wukong.Callback
import com.alibaba.wukong.im.Conversation
import com.alibaba.wukong.im.Message
import com.alibaba.wukong.im.MessageContent

/**
 * 转发消息，统一加密的文件类消息走单独的转发流程
 */
class ModularEncryptForwardHandler : ModularMessageForwardHandler {

    constructor(
        messageId: String?,
        corpId: String?,
        menuSeed: Long,
        message: Message?,
        messageCount: Int,
        cid: String?,
        forwardType: Int
    ) : super(messageId, corpId, menuSeed, message, messageCount, cid, forwardType) {
    }

    constructor(
        messageId: String?,
        corpId: String?,
        menuSeed: Long,
        messages: List<Message>?,
        cid: String?,
        forwardType: Int
    ) : super(messageId, corpId, menuSeed, messages, cid, forwardType) {
    }

    override fun send2ConversationImpl(activity: Activity, conversation: Conversation) {
        if (activity is DingtalkBaseActivity) {
            // 加载中
            activity.showLoadingDialog(activity.getString(R.string.forwarding_message))
        }
        // Each message gets fillForwardSource before routing. The encrypted-file check comes
        // first, so an encrypted file message never reaches the cross-domain branch.
        for (message in mMessages) {
            IMUtils.fillForwardSource(message)
            if (isOpenEncryptFileMessage(message)) {
                // 统一加密的文件类消息单独转发
                forwardOpenEncryptFile(activity, conversation, message)
            } else if (isCrossDomainFileForward(message, conversation)) {
                // 跨域文件转发
                forwardCrossDomainFileMessage(activity, message, conversation)
            } else {
                // 其他消息直接转发
                super.send2ConversationImpl(activity, conversation, message)
            }
        }
    }

    /**
     * 是否统一加密的消息
     */
    private fun isOpenEncryptFileMessage(message: Message?): Boolean {
        // True only when OpenEncryptUtils marks the message as encrypted and its content type is
        // in this fixed set; 6000 counts only for CustomMessageContent. A null message or null
        // content gives false.
        return if (message == null || message.messageContent() == null) {
            false
        } else OpenEncryptUtils.isMessageEncrypted(message) &&
                (message.messageContent().type() == 2 ||
                        message.messageContent().type() == 3 ||
                        message.messageContent().type() == 4 ||
                        message.messageContent().type() == 501 ||
                        message.messageContent().type() == 103 ||
                        message.messageContent().type() == 202 ||
                        message.messageContent() is MessageContent.CustomMessageContent && message.messageContent()
                    .type() == 6000 ||
                        message.messageContent().type() == 500 ||
                        message.messageContent().type() == 502 ||
                        message.messageContent().type() == 103 ||
                        message.messageContent().type() == 202 ||
                        message.messageContent().type() == 104)

    }

    /**
     * 下载需要转发的加密文件内容
     */
    private fun forwardOpenEncryptFile(
        activity: Activity,
        conversation: Conversation?,
        message: Message?
    ) {
        // With a null message, content or conversation it returns without forwarding and without
        // calling checkIsComplete.
        if (message == null || message.messageContent() == null || conversation == null) {
            return
        }
        val forwarder = OpenEncryptForwardFactory.create(message, conversation)
        // When the factory has no forwarder for the content type, the case is logged with 1001 and
        // the message is sent unchanged through the parent handler.
        if (forwarder == null) {
            TraceUtils.logTraceErrorLegacy(
                "im", StringUtils.concat(
                    arrayOf(
                        "1001",
                        ", invalid content type: " + message.messageContent().type()
                    )
                )
            )
            // 直接发送
            super.send2ConversationImpl(activity, conversation, message)
            return
        }
        forwarder.forward(object : Callback<Message> {
            override fun onException(code: String, reason: String) {
                // On failure, completion is marked unsuccessful before the code and reason are
                // logged.
                checkIsComplete(activity, conversation, false)
                TraceUtils.logTraceErrorLegacy(
                    "im", StringUtils.concat(
                        arrayOf(code, ", ", reason)
                    )
                )
            }

            override fun onProgress(proxyMessage: Message?, progress: Int) {
                // ignore
            }

            override fun onSuccess(proxyMessage: Message?) {
                // On success the target and proxy message are recorded, completion is marked
                // successful, and the sent files are audited under "FORWARD_FILE".
                collectForwardTargets(conversation, proxyMessage)
                checkIsComplete(activity, conversation, true)
                IMUtils.packAndAuditFiles("FORWARD_FILE", proxyMessage)
            }

        })
    }

}
