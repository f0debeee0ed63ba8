/*
 * Handles messages with content type 6007. It builds their summaries, chooses sent or received
 * view holders, and removes the DING and QUOTE menu entries. formatSummary, which feeds the
 * summary object, tries to decrypt messages not yet decrypted and formats the text with the app
 * name. For the sender's own ding messages in conversations that support read status, it wraps
 * that text in read-status text. getSummaryText returns a plain String built from the same local
 * extras, without attempting decryption.
 */
package com.alibaba.taurus.dingtalkadapter.plugin.message

import android.text.SpannableString
import android.text.TextUtils
import android.content.Context
import com.alibaba.android.dingtalkbase.tools.MenuObject
import com.alibaba.android.dingtalkim.adapters.AbsChatViewHolder
import com.alibaba.android.dingtalkim.base.model.MsgDisplayType
import com.alibaba.android.dingtalkim.imtools.ConversationUtils
import com.alibaba.android.dingtalkim.menu.ChatMenusGenerator
import com.alibaba.android.dingtalkim.msgprocessor.MessageSummaryObject
import com.alibaba.dinggov.DinggovAppContext
import com.alibaba.dinggov.bundle.foundation.account.mozi.login.LoginManager
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin
import com.alibaba.taurus.dingtalkadapter.encrypt.EncryptPlugin
import com.alibaba.taurus.dingtalkadapter.encrypt.MessageEncryptHelperV2
import com.alibaba.taurus.dingtalkadapter.encrypt.handler.DingMessageDecryptHandler
import com.alibaba.taurus.dingtalkadapter.im.messageviw.newding.ChatDingFromViewHolder
import com.alibaba.taurus.dingtalkadapter.im.messageviw.newding.ChatDingToViewHolder
import com.alibaba.taurus.im.kit.R
import com.alibaba.taurus.im.utils.IMLogger
import com.alibaba.taurus.im.utils.IMUtils
import com.alibaba.wukong.im.Message

@RegisterPlugin("chat_message_ding_msg_processor")
open class DingMessageProcessorPlugin : AbsMessageProcessorPlugin() {

    companion object {
        const val NAME = "DingMessageProcessorPlugin"
    }

    override fun getProcessorName(): String {
        return NAME
    }

    override fun createChatViewHolder(msgDisplayType: MsgDisplayType): AbsChatViewHolder {
        return if(msgDisplayType.isTo) ChatDingToViewHolder() else ChatDingFromViewHolder()
    }

    override fun canProcess(message: Message): Boolean {
        return message.messageContent() != null && message.messageContent().type() == 6007
    }

    override fun buildSummaryObject(message: Message): MessageSummaryObject {
        val sum = MessageSummaryObject()
        val strSum = formatSummary(message)
        sum.summary = strSum
        sum.showSender = shouldShowSender(message)
        return sum
    }

    override fun filterMenus(message: Message, menus: MutableList<MenuObject>): List<MenuObject> {
        // The cast assumes super returns a mutable list. Both removals edit that list in place,
        // and an entry that is absent is simply left alone.
        val newMenus = super.filterMenus(message, menus) as MutableList<MenuObject>
        newMenus.remove(ChatMenusGenerator.Menus.DING)
        newMenus.remove(ChatMenusGenerator.Menus.QUOTE)
        return newMenus
    }

    fun formatSummary(message: Message): CharSequence? {

        // When isDecrypt is not "1", a decrypt pass runs before the text is read. The log line is
        // written whether or not that pass succeeded.
        if(!"1".equals(message.localExtras().get("isDecrypt"))){
            DingMessageDecryptHandler().decryptMessage(message, EncryptPlugin.getEncryptSdk(), MessageEncryptHelperV2.buildEncryptParams(message))
            IMLogger.logError(NAME, "message(" + message.messageId() + " has not decrypted") ;
        }

        // This is read after the decrypt attempt, so it reflects whatever that pass stored in
        // local extras; it may be null.
        val text = message.localExtras().get("text") as String?

        val context: Context = DinggovAppContext.getApplication()
        val summaryFormat: String = context.getString(R.string.ding_message_summary_format)

        val dingAppName: String = IMUtils.getDingAppName()
        val priv = message.privateExtension()
        // Without a private extension, the read-status path is skipped. The raw text is returned,
        // or the parse-error tip when the text is empty.
        if (priv != null) {
            try {
                var messageContent: String
                // Content falls back from local text, to the attachment's ding text, to the
                // parse-error tip. Whichever is chosen goes into summaryFormat after the app name.
                if (!TextUtils.isEmpty(message.localExtras().get("text") as CharSequence?)) {
                    messageContent = String.format(summaryFormat, dingAppName, text)
                } else {
                    val ding = IMUtils.getAttachmentDing(message)
                    messageContent = if (ding != null && !TextUtils.isEmpty(ding.text)) {
                        String.format(summaryFormat, dingAppName, ding.text)
                    } else {
                        String.format(summaryFormat, dingAppName, context.getString(R.string.msg_parse_error_tip))
                    }
                }
                // Read-status text applies only when the conversation supports read status and the
                // sender id, as a string, equals the login access token.
                if (message.conversation() != null && ConversationUtils.supportsReadStatus(message.conversation().conversationId())) {
                    if (message.senderId().toString() == LoginManager.getInstance().getAccessToken()) {
                        // For msgType ding, an unread count above zero gives the true variant and
                        // zero or below gives the false one. Other types return the raw text,
                        // unformatted.
                        if ("ding" == priv["msgType"]) {
                            val count = IMUtils.getUnreadCount3(message)
                            IMLogger.logError(NAME, "ding message unreand num:" + count)
                            return if (count > 0) {
                                IMUtils.buildReadStatusText(messageContent, true)
                            } else {
                                IMUtils.buildReadStatusText(messageContent, false)
                            }
                        } else {
                            return SpannableString(text)
                        }
                    }
                }
                // Anything not returned above gets the formatted content with no read-status
                // wrapper.
                return SpannableString(messageContent)
            } catch (e: Exception) {
                // Any exception is logged, and control drops to the fallback below instead of
                // propagating.
                IMLogger.logError(NAME, "ding message unreand excepiton:" + e.message)
            }
        }
        return if (TextUtils.isEmpty(text)) context.getString(R.string.msg_parse_error_tip) else text
    }

    /**
     * Unlike formatSummary, this only logs an undecrypted message and never decrypts it. Only
     * msgType ding gets the app-name format; other messages return the text as it is, and empty
     * text becomes the parse-error tip.
     */
    override fun getSummaryText(message: Message): String? {

        if(!"1".equals(message.localExtras()["isDecrypt"])){
            IMLogger.logError(NAME, "message(" + message.messageId() + " has not decrypted") ;
        }

        val text = message.localExtras()["text"] as String ?

        val context: Context = DinggovAppContext.getApplication()
        val summaryFormat: String = context.getString(R.string.ding_message_summary_format)

        val dingAppName: String = IMUtils.getDingAppName()
        val priv = message.privateExtension()
        return if (priv != null && TextUtils.equals(priv["msgType"], "ding")) {
            if (!TextUtils.isEmpty(text)) {
                String.format(summaryFormat, dingAppName, text)
            } else String.format(summaryFormat, dingAppName, context.getString(R.string.msg_parse_error_tip))
        } else {
            if (!TextUtils.isEmpty(text)) {
                text
            } else context.getString(R.string.msg_parse_error_tip)
        }
    }
}
