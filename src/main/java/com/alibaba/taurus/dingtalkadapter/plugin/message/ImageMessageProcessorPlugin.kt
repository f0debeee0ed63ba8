/*
 * Recognizes image messages by content type 2 and supplies their summary, view holders, layouts
 * and reply and selection rules. Two sender tests are used. The view holder follows the display
 * type's isTo flag. The layout follows MessageUtils.isSentByMe on the message itself. Partial
 * reply is decided by a flavor flag, not by the message.
 */
package com.alibaba.taurus.dingtalkadapter.plugin.message

import com.alibaba.android.dingtalkbase.tools.MenuObject
import com.alibaba.android.dingtalkim.adapters.AbsChatViewHolder
import com.alibaba.android.dingtalkim.base.model.MsgDisplayType
import com.alibaba.android.dingtalkim.imtools.MessageUtils
import com.alibaba.android.dingtalkim.msgprocessor.MessageSummaryObject
import com.alibaba.dinggov.DinggovAppContext
import com.alibaba.dinggov.util.FlavorConfigUtils
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin
import com.alibaba.taurus.dingtalkadapter.im.messageviw.image.ChatImageFromMessageViewHolder
import com.alibaba.taurus.dingtalkadapter.im.messageviw.image.ChatImageToMessageViewHolder
import com.alibaba.taurus.im.kit.R
import com.alibaba.wukong.im.Message

/**
 * 图片消息的MessageProcessorPlugin实现
 * 消息列表页展示与识别
 */
@RegisterPlugin("chat_message_image_msg_processor")
open class ImageMessageProcessorPlugin : AbsMessageProcessorPlugin() {
    override fun canProcess(message: Message): Boolean {
        // Content is checked for null before type() is read, so a message without content is
        // rejected instead of throwing.
        return (message.messageContent() != null
                && message.messageContent().type() == 2)
    }

    override fun getSummaryText(message: Message): String {
        // The summary is the same picture tip for every image, whatever the message holds.
        return DinggovAppContext.getApplication().getString(R.string.lst_msg_tip_pic)
    }

    override fun buildSummaryObject(message: Message): MessageSummaryObject? {
        val summary = MessageSummaryObject()
        summary.text = getSummaryText(message)
        summary.showSender = shouldShowSender(message)
        return summary
    }

    override fun createChatViewHolder(msgDisplayType: MsgDisplayType): AbsChatViewHolder? {
        return if (msgDisplayType.isTo) ChatImageToMessageViewHolder() else ChatImageFromMessageViewHolder()
    }

    override fun filterMenus(message: Message, menus: MutableList<MenuObject>): List<MenuObject> {
        // The same list object is returned after the base class has seen it, with no filtering
        // added here.
        super.filterMenus(message, menus)
        return menus
    }

    override fun getLayoutResId(message: Message?): Int {
        // The layout is picked from who sent the message, not from a display type. Sent-by-me
        // gives the outgoing picture layout.
        return if (MessageUtils.isSentByMe(message)) {
            R.layout.chatting_item_to_picture
        } else {
            R.layout.chatting_item_from_picture
        }
    }

    override fun canPartiallyReply(message: Message?): Boolean {
        // The flag defaults to false, so partial reply stays allowed unless the flavor config sets
        // disable_partial_msg_reply to true.
        val disablePartialReply: Boolean = FlavorConfigUtils.getBooleanConfig(R.string.disable_partial_msg_reply, false)
        return !disablePartialReply
    }

    override fun isSelectable(message: Message?): Boolean {
        // Images are selectable for any argument, including null.
        return true
    }

    override fun getProcessorName(): String {
        return tag
    }

    companion object {
        const val tag = "ImageMessageProcessorPlugin"
    }
}
