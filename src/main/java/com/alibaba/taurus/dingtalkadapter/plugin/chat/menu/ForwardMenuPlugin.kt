/*
 * Decides whether a message gets the forward item, id 3, through two paths. Both paths reject
 * combined messages that contain recalled entries. Both also reject replies whose quoted source
 * cannot be forwarded. createHandler maps id 3 to MenuForwardHandler.
 */
package com.alibaba.taurus.dingtalkadapter.plugin.chat.menu

import android.app.Activity
import com.alibaba.android.dingtalkbase.tools.MenuObject
import com.alibaba.android.dingtalkim.chat.combine.message.CombinedMsgUtils
import com.alibaba.android.dingtalkim.imtools.MessageUtils
import com.alibaba.android.dingtalkim.menu.ChatMenuHandler
import com.alibaba.android.dingtalkim.menu.handler.MenuForwardHandler
import com.alibaba.android.dingtalkim.views.menu.MenuIcon
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin
import com.alibaba.taurus.im.kit.R
import com.alibaba.taurus.im.utils.IMUtils
import com.alibaba.wukong.im.Conversation
import com.alibaba.wukong.im.Message
import com.alibaba.wukong.im.MessageContent

@RegisterPlugin(description = "转发菜单", value = "im_chat_menu_forward_gb")
open class ForwardMenuPlugin : BaseMenuPlugin() {
    override fun buildMenu(activity: Activity, conversation: Conversation, message: Message): MenuObject? {
        // First path: forwarding must be supported, the message must not be a combined message
        // with recalled entries, and its type must not be on the forbidden list. A reply failing
        // isForwardableReply returns null at once, without trying the second path.
        if (MessageUtils.isForwardSupported(message) && !bindMessage(message) && isForwardableType(message)) {
            //检查reply消息是否可以转发
            if (!isForwardableReply(message)) {
                return null
            }else {
                return MenuObject(3, R.string.chat_menu_forward, null, MenuIcon(R.string.icon_transpond), false, sortIndexOf(3))
            }
        }
        // Second path, reached when the first did not match: any message not created by SYSTEM
        // that canForward allows, with the same recalled-entry and reply checks. It skips
        // isForwardableType, so forbidden types can still pass here.
        if (Message.CreatorType.SYSTEM != message.creatorType() && MessageUtils.canForward(message) && !bindMessage(message)) {
            //检查reply消息是否可以转发
            if (!isForwardableReply(message)) {
                return null
            }else {
                return MenuObject(3, R.string.chat_menu_forward, null, MenuIcon(R.string.icon_transpond), false, sortIndexOf(3))
            }
        }
        // Neither path matched.
        return null
    }

    override fun createHandler(menuObject: MenuObject): ChatMenuHandler? {
        // Only id 3 produces a handler; other ids give null.
        return when (menuObject.id) {
            3 -> {
                MenuForwardHandler()
            }
            else -> {
                null
            }
        }
    }


    /**
     * True only for a combined message whose model exists and whose recalledMessages list is not
     * empty. A missing model, or a message that is not combined, gives false.
     */
    private fun bindMessage(message: Message): Boolean {
        if (CombinedMsgUtils.isCombined(message)) {
            val combinedModel = CombinedMsgUtils.getCombinedModel(message)
            if (combinedModel != null) {
                val msgList = combinedModel.recalledMessages
                return !msgList.isEmpty()
            }
        }
        return false
    }


    //屏蔽某些类型的转发
    private fun isForwardableType(message: Message): Boolean{
        val type = message.messageContent().type()
        // These are the same five types that DeleteMenuPlugin's bindMessage matches.
        val forbiddenTypes = listOf(
                1204,
                1300,
                1200,
                1201,
                1202,
        )
        // For example, type 1200 gives false and type 1 gives true.
        return type !in forbiddenTypes
    }


    //校验reply消息引用的原消息是否可以转发
    private fun isForwardableReply(message: Message): Boolean {
        val content = message.messageContent()
        // Only content of type 1205 that is also a ReplyMessageContent is checked; all other
        // content, and null content, falls through to true.
        if (content != null && content.type() == 1205 && content is MessageContent.ReplyMessageContent) {
            val replyMessage = content.getSourceMessage()
            // A reply whose source message or source content is missing cannot be forwarded.
            if (replyMessage == null || replyMessage.messageContent() == null) {
                return false
            }
            //检查reply消息是否可以转发
            return IMUtils.isSupportedForwardType(replyMessage.messageContent().type())
        }
        return true
    }


}
