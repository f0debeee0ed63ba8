/*
 * Handles chat messages whose content is a VideoContent. canProcess claims them, and the summary
 * methods build a fixed localized text that ignores the message's contents. createChatViewHolder
 * picks one of four view holders from the message direction and a gray switch. Partial reply
 * depends on a flavor config flag, and menu filtering defers to the base class. The plugin is
 * registered under a key that differs from the name getProcessorName reports, so code looking the
 * processor up must use the right one of the two strings.
 */
package com.alibaba.taurus.dingtalkadapter.plugin.message

import com.alibaba.android.dingtalkbase.tools.MenuObject
import com.alibaba.android.dingtalkim.adapters.AbsChatViewHolder
import com.alibaba.android.dingtalkim.base.model.MsgDisplayType
import com.alibaba.android.dingtalkim.msgprocessor.MessageSummaryObject
import com.alibaba.android.dingtalkim.utils.IMGrayUtil
import com.alibaba.dinggov.DinggovAppContext
import com.alibaba.dinggov.util.FlavorConfigUtils
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin
import com.alibaba.taurus.dingtalkadapter.im.messageviw.commonvideo.ChatFromCommonVideoMessageViewHolder
import com.alibaba.taurus.dingtalkadapter.im.messageviw.commonvideo.ChatToCommonVideoMessageViewHolder
import com.alibaba.taurus.dingtalkadapter.im.messageviw.video.ChatFromVideoMessageViewHoder
import com.alibaba.taurus.dingtalkadapter.im.messageviw.video.ChatToVideoMessageViewHolder
import com.alibaba.taurus.im.kit.R
import com.alibaba.wukong.im.Message
import com.alibaba.wukong.im.MessageContent

@RegisterPlugin(value = "chat_message_video_msg_processor")
open class VideoMessageProcessorPlugin: AbsMessageProcessorPlugin() {

    companion object {
        public const val PLUGIN_NAME = "VideoMessageProcessorPlugin"
    }

    /**
     * Only the content type is checked, so every video message is accepted whatever its other
     * fields hold.
     */
    override fun canProcess(message: Message): Boolean {
        return message.messageContent() is MessageContent.VideoContent
    }

    override fun getSummaryText(message: Message): String {
        return DinggovAppContext.getApplication().getString(R.string.ding_video_summary)
    }

    /**
     * The content comes from getSummaryText, so overriding that method also changes the summary
     * object, while shouldShowSender decides the sender flag.
     */
    override fun buildSummaryObject(message: Message): MessageSummaryObject {
        var summary = MessageSummaryObject()
        summary.content = getSummaryText(message)
        summary.showSender = shouldShowSender(message)
        return summary
    }

    override fun createChatViewHolder(msgDisplayType: MsgDisplayType): AbsChatViewHolder {
        // Two independent choices give four outcomes: the switch picks the common-video pair when
        // on and the video pair when off, then isTo true picks the To holder and false the From
        // holder.
        if (IMGrayUtil.shouldEnableTaopaiCamera()) {
            return if ((msgDisplayType.isTo)) ChatToCommonVideoMessageViewHolder() else ChatFromCommonVideoMessageViewHolder()
        } else {
            return if ((msgDisplayType.isTo)) ChatToVideoMessageViewHolder() else ChatFromVideoMessageViewHoder()
        }
    }

    override fun filterMenus(message: Message, menus: MutableList<MenuObject>): MutableList<MenuObject> {
        // The base call runs for its effect on the list, and its return value is dropped. The same
        // list instance is then handed back.
        super.filterMenus(message, menus)
        return menus
    }

    override fun canPartiallyReply(message: Message): Boolean {
        // Partial reply stays allowed unless the flag is configured true; when the flag is
        // missing, the default false keeps it enabled.
        return !FlavorConfigUtils.getBooleanConfig(R.string.disable_partial_msg_reply, false)
    }

    override fun getProcessorName(): String {
        return PLUGIN_NAME
    }
}
