/*
 * Turns plain text chat messages into display text, session-list summaries, view holders and
 * layouts for the chat list. The framework registers it under the processor key in the annotation.
 * acceptsMessage decides which messages reach the other methods, and those methods cast the
 * content to MessageContent.TextContent on that basis. getDisplayText and getSummary both resolve
 * custom-role tokens and open-id mentions. Only getSummary also removes U+FFFC object-replacement
 * characters and adds a prefix for ding messages.
 */
package com.alibaba.taurus.dingtalkadapter.plugin.message

import android.text.TextUtils
import com.alibaba.android.ark.AIMMsgTextContent
import com.alibaba.android.dingtalkbase.DingtalkBase
import com.alibaba.android.dingtalkbase.tools.MenuObject
import com.alibaba.android.dingtalkbase.widgets.views.emoji.EmojiconTextView
import com.alibaba.android.dingtalkim.adapters.AbsChatViewHolder
import com.alibaba.android.dingtalkim.adapters.UserTextFromViewHolder
import com.alibaba.android.dingtalkim.adapters.UserTextToViewHolder
import com.alibaba.android.dingtalkim.at.AtRoleTextUtils
import com.alibaba.android.dingtalkim.base.model.MsgDisplayType
import com.alibaba.android.dingtalkim.imtools.MessageUtils
import com.alibaba.android.dingtalkim.msgprocessor.MessageSummaryObject
import com.alibaba.android.dingtalkim.session.SessionResManager
import com.alibaba.dinggov.DinggovAppContext
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin
import com.alibaba.taurus.im.kit.R
import com.alibaba.taurus.im.utils.IMUtils
import com.alibaba.android.dingtalkbase.utils.StringUtils
import com.alibaba.wukong.im.Message
import com.alibaba.wukong.im.MessageContent
import com.alibaba.wukong.im.adapter.message.content.TextContentImpl

@RegisterPlugin("chat_message_text_msg_processor")
open class TextMessageProcessorPlugin : AbsMessageProcessorPlugin() {
    override fun getProcessorName(): String = TAG
    /**
     * Accepts a message only when it has content, the content type equals 1, and the creator is
     * not SYSTEM. The TextContent casts in the other methods depend on this check.
     */
    override fun canProcess(message: Message): Boolean {
        return message.messageContent() != null
                && message.messageContent().type() == 1 && message.creatorType() != Message.CreatorType.SYSTEM
    }

    /**
     * Role-id tokens are converted to names first, and open-id mentions are replaced after that.
     * Each step is skipped when its id list is null or empty, and the text then passes through
     * unchanged.
     */
    override fun getSummaryText(message: Message): String {
        val content = message.messageContent() as MessageContent.TextContent
        var text: String = content.text()
        text = if (!message.atCustomRoleIds().isNullOrEmpty()) {
            AtRoleTextUtils.convertRoleIdTokensToNames(text, message.atCustomRoleIds())
        } else {
            text
        }
        text = if (!message.atOpenIds().isNullOrEmpty()) {
            StringUtils.replaceAtOpenIds(text, message.atOpenIds())
        } else {
            text
        }
        return text
    }

    /**
     * Text size comes from a pixel dimension resource. A throwaway EmojiconTextView is created at
     * that size only to read an emoji size, and both sizes go to getContentSpannable.
     */
    override fun buildSummaryObject(message: Message): MessageSummaryObject? {
        val sizeDimen = DinggovAppContext.getApplication().resources
            .getDimensionPixelSize(R.dimen.session_item_content_text_size).toFloat()
        val emojiconTextView = EmojiconTextView(
            DingtalkBase.getInstance().getContext()
        )
        emojiconTextView.textSize = sizeDimen
        val emojiconSize = emojiconTextView.emojiconSize
        val msgSum = MessageSummaryObject()
        try {
            // The text is copied into a new TextContentImpl, so stripping and prefixing in the try
            // block leave the message's own content untouched.
            val messageContent = TextContentImpl(AIMMsgTextContent())
            val content = message.messageContent() as MessageContent.TextContent
            val text = content.text()
            val privateExtension = message.privateExtension()
            val result = text.replace(charArrayOf('\uFFFC').concatToString(), "")
            messageContent.setText(result)
            // A ding message is one whose private extension maps msgType to "ding". Its summary is
            // the format string filled with the ding title and the stripped text, in that order.
            if (privateExtension != null && TextUtils.equals(
                    privateExtension["msgType"],
                    "ding"
                )
            ) {
                val summaryFormat =
                    DinggovAppContext.getApplication().getString(R.string.ding_message_summary_format)
                var displayDingTitle =
                    IMUtils.getDingAppName()
                displayDingTitle = String.format(summaryFormat, displayDingTitle, messageContent.text())
                messageContent.setText(displayDingTitle)
            }
            msgSum.text = SessionResManager.getInstance()
                .getContentSpannable(
                    messageContent,
                    sizeDimen,
                    emojiconSize.toFloat(),
                    message.atOpenIds(),
                    message.atCustomRoleIds()
                ) as CharSequence
        } catch (e: Exception) {
            val content = message.messageContent() as MessageContent.TextContent
            val text = content.text()
            val fallbackContent: MessageContent.TextContent = TextContentImpl(AIMMsgTextContent())
            fallbackContent.setText(
                text?.replace(
                    charArrayOf(
                        '\uFFFC'
                    ).concatToString(), "")
            )
            msgSum.text = SessionResManager.getInstance().getContentSpannable(
                fallbackContent, sizeDimen, emojiconSize.toFloat(), message.atOpenIds(),
                message.atCustomRoleIds()
            )
        }
        msgSum.summaryExtra = getSummaryExtra(message)
        return msgSum
    }


    /**
     * Returns true for every message, including null.
     */
    override fun isDisplayable(message: Message?): Boolean {
        return true
    }

    override fun isSelectable(message: Message?): Boolean {
        return true
    }

    /**
     * The choice here uses displayType.isTo, while getLayoutResId uses MessageUtils.isToMessage.
     * The two must agree, or a holder gets paired with the layout for the other direction.
     */
    override fun createChatViewHolder(displayType: MsgDisplayType): AbsChatViewHolder? {
        return if (displayType.isTo) {
            UserTextToViewHolder()
        } else {
            UserTextFromViewHolder()
        }
    }

    /**
     * Returns the caller's own list rather than the result of super.
     */
    override fun filterMenus(message: Message, items: MutableList<MenuObject>): MutableList<MenuObject>? {
        super.filterMenus(message, items)
        return items
    }

    override fun getLayoutResId(message: Message?): Int {
        return if (MessageUtils.isToMessage(message)) {
            R.layout.chatting_item_to_text
        } else {
            R.layout.chatting_item_from_text
        }
    }

    companion object {
        const val TAG = "TextMessageProcessorPlugin"
    }

}
