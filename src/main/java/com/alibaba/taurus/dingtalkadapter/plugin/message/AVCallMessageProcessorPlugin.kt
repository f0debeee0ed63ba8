/*
 * Handles call-result and conference-result chat messages. It decides whether to take a message,
 * picks sent or received view holders and builds list summaries from the ConfStateDo attached to
 * the message. It also strips the hidden call action from menus. canProcess stores the last
 * message it saw in a shared field, and createChatViewHolder reads that field to choose between
 * conference and call holders. Holder choice therefore depends on canProcess having been called
 * for the same message first.
 */
package com.alibaba.taurus.dingtalkadapter.plugin.message

import android.text.TextUtils
import com.alibaba.android.dingtalkbase.tools.MenuObject
import com.alibaba.android.dingtalkbase.utils.StringUtils
import com.alibaba.android.dingtalkim.adapters.AbsChatViewHolder
import com.alibaba.android.dingtalkim.adapters.ConfResultHolder
import com.alibaba.android.dingtalkim.base.model.DingtalkMessageUtils
import com.alibaba.android.dingtalkim.base.model.MsgDisplayType
import com.alibaba.android.dingtalkim.menu.ChatMenusGenerator
import com.alibaba.android.dingtalkim.msgprocessor.MessageSummaryObject
import com.alibaba.android.dingtalkui.utils.ContextUtils
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin
import com.alibaba.dingtalk.telebase.models.ConfStateDo
import com.alibaba.taurus.avmeeting.api.MeetingModuleInterface
import com.alibaba.taurus.dingtalkadapter.im.messageviw.call.ChatCallResultFromMsgViewHolder
import com.alibaba.taurus.dingtalkadapter.im.messageviw.call.ChatCallResultToMsgViewHolder
import com.alibaba.taurus.dingtalkadapter.im.messageviw.conf.ChatConfResultFromHolder
import com.alibaba.taurus.dingtalkadapter.im.messageviw.conf.ChatConfResultToHolder
import com.alibaba.taurus.im.kit.R
import com.alibaba.taurus.tele.api.DTMeetingModuleInterface
import com.alibaba.wukong.im.Message

/**
 * 音视频通话消息处理插件
 */
@RegisterPlugin("chat_message_call_result_msg_processor")
open class AVCallMessageProcessorPlugin : AbsMessageProcessorPlugin() {

    /**
     * Overwritten by every canProcess call before any check, so refused messages replace it too.
     */
    var message: Message? = null

    public override fun canProcess(message: Message): Boolean {
        this.message = message
        if (message.messageContent() == null) {
            return false
        }
        // Call results (6102) are taken only while the meeting module is in a meeting.
        // Conference results (6101) are taken only when DTMeetingModuleInterface.isAvailable()
        // is true. Null content or any other type is refused.
        if (message.messageContent().type().toInt() == CALL_RESULT_TYPE && MeetingModuleInterface.getImpl()?.isInMeeting() == true) {
            return true
        } else if (message.messageContent().type().toInt() == CONF_RESULT_TYPE && DTMeetingModuleInterface.isAvailable()) {
            return true
        }
        return false
    }

    public override fun createChatViewHolder(displayType: MsgDisplayType): AbsChatViewHolder? {
        // A null field or any other type falls back to the call-result holders. isTo selects the
        // "To" holder, otherwise the "From" holder.
        return if (message?.messageContent()?.type()?.toInt() == CONF_RESULT_TYPE) {
            if (displayType.isTo) ChatConfResultToHolder() else ChatConfResultFromHolder()
        } else if (message?.messageContent()?.type()?.toInt() == CALL_RESULT_TYPE) {
            if (displayType.isTo) ChatCallResultToMsgViewHolder() else ChatCallResultFromMsgViewHolder()
        } else if (displayType.isTo) ChatCallResultToMsgViewHolder() else ChatCallResultFromMsgViewHolder()
    }

    public override fun buildSummaryObject(message: Message): MessageSummaryObject? {
        val messageSummaryObject = MessageSummaryObject()
        messageSummaryObject.summary = getSummaryText(message)
        messageSummaryObject.showSender = shouldShowSender(message)
        return messageSummaryObject
    }

    /**
     * The result is never null, since an empty conference summary is returned as "".
     */
    public override fun getSummaryText(message: Message): String? {
        val confSummary = getConfSummary(message)
        return if (TextUtils.isEmpty(confSummary)) {
            ""
        } else confSummary
    }

    private fun getConfSummary(message: Message): String {
        val confStateDo = DingtalkMessageUtils.getMessageObject(message)
        // Without an attached ConfStateDo, for example when no message object was set, the summary
        // is "".
        if (confStateDo is ConfStateDo) {
            val stateDo = confStateDo as ConfStateDo
            // Type 0 joins the dt_im_lst_msg_voip label with the result text, and type 1 does the
            // same with dt_im_lst_msg_video. Types 2 and 3 give fixed labels with no result text,
            // and any other type gives "".
            if (stateDo.type == 0) {
                return StringUtils.getAppendString(
                    arrayOf(
                        ContextUtils.getString(R.string.dt_im_lst_msg_voip),
                        ConfResultHolder.getResultMessageContent(message)
                    )
                )
            } else if (stateDo.type == 1) {
                return StringUtils.getAppendString(
                    arrayOf(
                        ContextUtils.getString(R.string.dt_im_lst_msg_video),
                        ConfResultHolder.getResultMessageContent(message)
                    )
                )
            } else if (stateDo.type == 2) {
                return ContextUtils.getString(R.string.dt_conference_bizcall_histovry_type)
            } else if (stateDo.type == 3) {
                return ContextUtils.getString(R.string.dt_conference_syscall_histovry_type)
            }
        }
        return ""
    }

    /**
     * The base rules first edit and sort the caller's list in place. A new list is then built
     * without CALL_HIDDEN_ACTION, so the caller's own list still contains it.
     */
    public override fun filterMenus(message: Message, menus: MutableList<MenuObject>): MutableList<MenuObject>? {
        super.filterMenus(message, menus)
        val newMenus: MutableList<MenuObject> = ArrayList<MenuObject>()
        for (i in menus) {
            if (i != ChatMenusGenerator.Menus.CALL_HIDDEN_ACTION) {
                newMenus.add(i)
            }
        }
        return newMenus
    }


    public override fun getProcessorName(): String? {
        return AVCallMessageProcessorPlugin.PLUGIN_NAME
    }

    companion object {
        const val PLUGIN_NAME: String = "AVCallMessageProcessorPlugin"
        /**
         * These codes match the 6101 and 6102 branch in the base parseMessageObject.
         */
        const val CONF_RESULT_TYPE: Int = 6101
        const val CALL_RESULT_TYPE: Int = 6102
    }

}
