/*
 * Handles messages whose content type is 300 or 301, choosing To or From chat view holders by
 * direction and building a summary from the message's OA text. buildSummaryObject combines
 * getSummaryText with the inherited shouldShowSender. The pluginName constant doubles as a key
 * prefix in MsgDisplayTypeGenerator.
 */
package com.alibaba.taurus.dingtalkadapter.plugin.message

import com.alibaba.android.dingtalkim.R
import com.alibaba.android.dingtalkim.adapters.AbsChatViewHolder
import com.alibaba.android.dingtalkim.base.model.MsgDisplayType
import com.alibaba.android.dingtalkim.models.MessageExtraPropertiesUtils
import com.alibaba.android.dingtalkim.msgprocessor.MessageSummaryObject
import com.alibaba.dinggov.DinggovAppContext
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin
import com.alibaba.taurus.dingtalkadapter.im.messageviw.oa.ChatOAFromViewHolder
import com.alibaba.taurus.dingtalkadapter.im.messageviw.oa.ChatOAToViewHolder
import com.alibaba.wukong.im.Message

@RegisterPlugin("chat_message_oa_msg_processor")
open class OAMessageProcessorPlugin : AbsMessageProcessorPlugin() {

    override fun canProcess(message: Message): Boolean {
        // The safe calls make a null content yield a null type, which equals neither 300 nor 301,
        // so such messages return false.
        return message.messageContent()?.type() == 300 || message.messageContent()?.type() == 301
    }

    override fun getSummaryText(message: Message): String {
        // The localized tip string is read from application resources on every call. It is passed
        // with the message to getOAMessageTextContent, whose result is returned.
        val DATA_OA_DEFAULT = DinggovAppContext.getApplication().getString(R.string.lst_msg_tip_oa)
        return MessageExtraPropertiesUtils.getOAMessageTextContent(DATA_OA_DEFAULT, message)
    }

    override fun buildSummaryObject(message: Message): MessageSummaryObject {
        val summaryObject = MessageSummaryObject()
        summaryObject.text = getSummaryText(message)
        summaryObject.showSender = shouldShowSender(message)
        return summaryObject
    }

    override fun createChatViewHolder(msgDisplayType: MsgDisplayType): AbsChatViewHolder {
        return if (msgDisplayType.isTo) ChatOAToViewHolder() else ChatOAFromViewHolder()
    }

    override fun getProcessorName(): String {
        return pluginName
    }

    companion object {
        const val pluginName = "OAMessageProcessorPlugin"
    }
}
