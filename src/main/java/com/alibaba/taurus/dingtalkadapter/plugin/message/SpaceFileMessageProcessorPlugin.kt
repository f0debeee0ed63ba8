/*
 * Handles space file messages with content type 6003 or 6008. Its summary is a type tip followed
 * by a file name, where the name on the message extension wins over the one on the content
 * extension. It removes some menus while the message is not yet sent and picks layouts and view
 * holders by direction. Partial reply depends on a flavor flag, and forwarding is always allowed.
 */
package com.alibaba.taurus.dingtalkadapter.plugin.message

import android.text.TextUtils
import com.alibaba.android.dingtalkbase.tools.MenuObject
import com.alibaba.android.dingtalkim.adapters.AbsChatViewHolder
import com.alibaba.android.dingtalkim.base.model.MsgDisplayType
import com.alibaba.android.dingtalkim.imtools.MessageUtils
import com.alibaba.android.dingtalkim.menu.ChatMenusGenerator
import com.alibaba.android.dingtalkim.msgprocessor.MessageSummaryObject
import com.alibaba.dinggov.util.FlavorConfigUtils
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin
import com.alibaba.taurus.dingtalkadapter.im.messageviw.space.ChatSpaceFileFromMsgViewHolder
import com.alibaba.taurus.dingtalkadapter.im.messageviw.space.ChatSpaceFileToMsgViewHolder
import com.alibaba.taurus.im.kit.R
import com.alibaba.taurus.im.utils.IMUtils
import com.alibaba.wukong.im.Message
import com.alibaba.wukong.im.MessageContent

@RegisterPlugin("chat_message_space_file_msg_processor")
open class SpaceFileMessageProcessorPlugin : AbsMessageProcessorPlugin() {

    companion object {
        const val pluginName = "SpaceFileMessageProcessorPlugin"
    }

    override fun getProcessorName(): String {
        return pluginName
    }

    /**
     * Only these two type codes match. A null content gives a null type, which never equals either
     * code.
     */
    override fun canProcess(message: Message): Boolean {
        return message.messageContent()?.type() == 6003
                || message.messageContent()?.type() == 6008
    }

    override fun getSummaryText(message: Message): String {
        //文件名优先取消息扩展, 其次取内容扩展
        val messageContent = message.messageContent() as MessageContent.CustomMessageContent
        val objName = messageContent.extension()["fileName"] as String?
        val fileName = message.extension("fileName")

        //这里显示具体的类型
        var summaryText = IMUtils.getMessageTipByType(message.messageContent().type())

        if (!TextUtils.isEmpty(fileName)) {
            // Example: a tip of "[File]" with a message extension fileName of "a.pdf" gives
            // "[File]a.pdf". If neither name is set, only the tip is returned.
            summaryText += fileName
        } else if (!TextUtils.isEmpty(objName)) {
            summaryText += objName
        }
        return summaryText
    }

    override fun buildSummaryObject(message: Message): MessageSummaryObject {
        val summaryObject = MessageSummaryObject()
        summaryObject.summary = getSummaryText(message)
        summaryObject.showSender = shouldShowSender(message)
        return summaryObject
    }

    override fun createChatViewHolder(msgDisplayType: MsgDisplayType): AbsChatViewHolder {
        return if (msgDisplayType.isTo) ChatSpaceFileToMsgViewHolder() else ChatSpaceFileFromMsgViewHolder()
    }


    override fun filterMenus(message: Message, menus: MutableList<MenuObject>): List<MenuObject> {
        // The super call runs first, and its returned list is not used. Later steps read the menus
        // list passed in.
        super.filterMenus(message, menus)
        //未发送成功时移除部分菜单
        if (message.status() !== Message.MessageStatus.SENT) {
            // While the message is not SENT, this returns a new list. It drops UNSENT_HIDDEN_MENU
            // by equality and drops any menu whose id matches UNSENT_HIDDEN_ID_MENU. Sent messages
            // get the original list back.
            return menus
                .filter { it != ChatMenusGenerator.Menus.UNSENT_HIDDEN_MENU && it.id != ChatMenusGenerator.Menus.UNSENT_HIDDEN_ID_MENU.id }.toMutableList()
        }
        return menus
    }

    override fun getLayoutResId(message: Message?): Int {
        // Uses MessageUtils.isToMessage on the message itself rather than a MsgDisplayType, so the
        // choice matches the direction check used elsewhere.
        return if (MessageUtils.isToMessage(message)) {
            R.layout.chatting_ding_item_to_space_file
        } else R.layout.chatting_ding_item_from_space_file

    }

    override fun canPartiallyReply(message: Message?): Boolean {
        // The flag defaults to false, so partial reply is allowed unless the flavor config sets
        // disable_partial_msg_reply to true.
        return !FlavorConfigUtils.getBooleanConfig(
            R.string.disable_partial_msg_reply,
            false
        )
    }

    override fun canForward(message: Message?): Boolean {
        return true
    }
}
