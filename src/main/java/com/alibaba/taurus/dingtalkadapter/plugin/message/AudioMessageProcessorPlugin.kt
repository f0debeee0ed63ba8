/*
 * Handles audio chat messages. It takes any message whose content is AudioContent, gives every one
 * the same audio summary string and picks sent or received audio view holders by displayType.isTo.
 * Menus get only the base filtering, and the caller's list is returned after the base edits it in
 * place.
 */
package com.alibaba.taurus.dingtalkadapter.plugin.message

import com.alibaba.android.dingtalkbase.tools.MenuObject
import com.alibaba.android.dingtalkim.adapters.AbsChatViewHolder
import com.alibaba.android.dingtalkim.base.model.MsgDisplayType
import com.alibaba.android.dingtalkim.msgprocessor.MessageSummaryObject
import com.alibaba.dinggov.DinggovAppContext
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin
import com.alibaba.taurus.dingtalkadapter.im.messageviw.audio.ChatFromAudioMessageViewHolder
import com.alibaba.taurus.dingtalkadapter.im.messageviw.audio.ChatToAudioMessageViewHolder
import com.alibaba.taurus.im.kit.R
import com.alibaba.wukong.im.Message
import com.alibaba.wukong.im.MessageContent

@RegisterPlugin("chat_message_audio_msg_processor")
open class AudioMessageProcessorPlugin : AbsMessageProcessorPlugin() {
    /**
     * Only the content class is checked. Null content is not AudioContent, so such messages are
     * refused.
     */
    public override fun canProcess(message: Message): Boolean {
        return message.messageContent() is MessageContent.AudioContent
    }

    /**
     * The summary does not depend on the message. It is always the ding_audio_summary string from
     * the application context.
     */
    public override fun getSummaryText(message: Message): String {
        return DinggovAppContext.getApplication().getString(R.string.ding_audio_summary)
    }

    public override fun buildSummaryObject(message: Message): MessageSummaryObject? {
        val messageSummaryObject = MessageSummaryObject()
        messageSummaryObject.summary = getSummaryText(message)
        messageSummaryObject.showSender = shouldShowSender(message)
        return messageSummaryObject
    }

    public override fun createChatViewHolder(displayType: MsgDisplayType): AbsChatViewHolder? {
        return if (displayType.isTo) ChatToAudioMessageViewHolder() else ChatFromAudioMessageViewHolder()
    }

    /**
     * The base edits the caller's list in place, and the same list is returned with no
     * audio-specific changes.
     */
    public override fun filterMenus(message: Message, menus: MutableList<MenuObject>): MutableList<MenuObject>? {
        super.filterMenus(message, menus)
        return menus
    }

    public override fun getProcessorName(): String {
        return AudioMessageProcessorPlugin.PLUGIN_NAME
    }

    companion object {
        const val PLUGIN_NAME: String = "AudioMessageProcessorPlugin"
    }
}
