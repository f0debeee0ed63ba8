/*
 * Claims system-created messages whose memory cache holds a SystemLinkDo of type 9999 and style
 * 100. It applies that link to the message while matching. The sender is never shown, the summary
 * is the plain text content, and one view holder serves both directions.
 */
package com.alibaba.taurus.dingtalkadapter.plugin.message

import com.alibaba.android.dingtalkim.adapters.AbsChatViewHolder
import com.alibaba.android.dingtalkim.base.model.DingtalkMessageUtils
import com.alibaba.android.dingtalkim.base.model.MsgDisplayType
import com.alibaba.android.dingtalkim.base.model.SystemLinkDo
import com.alibaba.android.dingtalkim.msgprocessor.MessageSummaryObject
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin
import com.alibaba.taurus.dingtalkadapter.im.messageviw.system.ChatSystemMsgViewHolder
import com.alibaba.wukong.im.Message
import com.alibaba.wukong.im.MessageContent

@RegisterPlugin("chat_message_system_msg_processor")
open class SystemMessageProcessorPlugin : AbsMessageProcessorPlugin() {
    companion object {
        const val pluginName = "SystemMessageProcessorPlugin";
        /**
         * Memory cache key under which canProcess expects the SystemLinkDo.
         */
        const val thirdPartyKey = "thirdPartyDo";

    }


    override fun canProcess(message: Message): Boolean {
        if(message.creatorType() == Message.CreatorType.SYSTEM){
            // The cache is read as Any, so a missing entry or an entry of another type fails the
            // is-check and falls through to false.
            val memoryCache = message.getMemoryCache<Any>(thirdPartyKey)
            if(memoryCache is SystemLinkDo){
                if(memoryCache.type == 9999 && memoryCache.style == 100){
                    // canProcess has a side effect: every matching call runs applySystemLink on
                    // the message before returning true.
                    DingtalkMessageUtils.applySystemLink(message, memoryCache)
                    return true
                }
            }
        }
        return false
    }

    override fun getProcessorName(): String {
        return pluginName
    }

    override fun shouldShowSender(message: Message): Boolean {
        return false
    }

    override fun getSummaryText(message: Message): String {
        // Only TextContent has text to show; any other content gives an empty summary.
        return if (message.messageContent() is MessageContent.TextContent)(message.messageContent() as MessageContent.TextContent).text() else ""
    }

    override fun buildSummaryObject(message: Message): MessageSummaryObject {
        val messageSummaryObject = MessageSummaryObject();
        // showSender is not set here, so it keeps the default value of MessageSummaryObject.
        messageSummaryObject.summary = getSummaryText(message) as CharSequence
        return messageSummaryObject;
    }

    override fun createChatViewHolder(msgDisplayType: MsgDisplayType): AbsChatViewHolder {
        // The display type is ignored, so sent and received system messages share
        // ChatSystemMsgViewHolder.
        return ChatSystemMsgViewHolder()
    }
}
