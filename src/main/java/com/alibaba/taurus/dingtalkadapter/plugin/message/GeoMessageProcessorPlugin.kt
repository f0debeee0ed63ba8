/*
 * Recognizes location-share messages by content type 104 and supplies their chat-list summary and
 * their bubble view holders. buildSummaryObject gets its text through getSummaryText, so
 * overriding that method also changes the summary object. The view holder depends only on whether
 * the display type is outgoing.
 */
package com.alibaba.taurus.dingtalkadapter.plugin.message

import com.alibaba.android.dingtalkim.adapters.AbsChatViewHolder
import com.alibaba.android.dingtalkim.base.model.MsgDisplayType
import com.alibaba.android.dingtalkim.msgprocessor.MessageSummaryObject
import com.alibaba.dinggov.DinggovAppContext
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin
import com.alibaba.taurus.dingtalkadapter.im.messageviw.geo.ChatGeoFromMessageViewHolder
import com.alibaba.taurus.dingtalkadapter.im.messageviw.geo.ChatGeoToMessageViewHolder
import com.alibaba.taurus.im.kit.R
import com.alibaba.wukong.im.Message

/**
 * 地址分享消息的MessageProcessorPlugin实现
 * 用于消息列表页展示与识别
 */
@RegisterPlugin("chat_message_geo_msg_processor")
open class GeoMessageProcessorPlugin : AbsMessageProcessorPlugin() {
    override fun canProcess(message: Message): Boolean {
        // A null message content makes the safe call yield null, which never equals 104, so such
        // messages are rejected instead of throwing.
        return message.messageContent()?.type() == 104
    }

    override fun getSummaryText(message: Message): String {
        // The cast accepts a missing key as null, but a non-String value stored under locationName
        // would throw.
        val locationName = message.localExtras()["locationName"] as String?
        return if (locationName.isNullOrEmpty()) {
            // A null or empty name falls back to the generic location tip; otherwise the name
            // fills the geo_message_summary format string.
            DinggovAppContext.getApplication().getString(R.string.lst_msg_tip_gis)
        } else {
            DinggovAppContext.getApplication().getResources()
                .getString(R.string.geo_message_summary, locationName)
        }
    }

    override fun buildSummaryObject(message: Message): MessageSummaryObject? {
        val summary = MessageSummaryObject()
        summary.text = getSummaryText(message)
        summary.showSender = shouldShowSender(message)
        return summary
    }

    override fun createChatViewHolder(msgDisplayType: MsgDisplayType): AbsChatViewHolder? {
        return if (msgDisplayType.isTo) ChatGeoToMessageViewHolder() else ChatGeoFromMessageViewHolder()
    }

    companion object {
        @SuppressWarnings("unused")
        const val tag = "GeoMessageProcessorPlugin"
    }

    override fun getProcessorName(): String {
        return tag
    }
}
