/*
 * Base for per-message-type read-status content: holds a message, decides once whether its
 * conversation is a group, and returns a signal icon and check or uncheck texts that subclasses
 * override.
 */
package com.alibaba.android.dingtalkim.chat.clickinteraction.bean

import android.content.Context
import com.alibaba.android.dingtalkbase.DingtalkBase
import com.alibaba.android.dingtalkim.R
import com.alibaba.android.dingtalkim.chat.ChatUtil
import com.alibaba.wukong.im.Message

abstract class BaseInteractionContent(message: Message?) {

    protected val context: Context = DingtalkBase.getInstance().application
    private var message: Message?
    private var isGroup: Boolean

    init {
        this.message = message
        // The group flag is computed only here; setMessage replaces the message but leaves isGroup
        // as it was.
        isGroup = ChatUtil.isGroupConversation(message?.conversation())
    }

    protected fun setMessage(message: Message?) {
        this.message = message
    }

    protected fun getMessage(): Message? {
        return message
    }

    open fun getIconResId(): Int {
        return R.string.icon_signal
    }

    open fun getStatusText(isRead: Boolean): String {
        return if (isRead) context.getString(R.string.dt_messagestatus_onlyone_check) else context.getString(R.string.dt_messagestatus_onlyone_uncheck)
    }

    /**
     * 群聊时返回带人数的描述，否则返回单聊描述
     */
    open fun getGroupStatusText(unReadCount: Int): String {
        // unReadCount is turned into a string for the group template, so 3 is passed as "3";
        // single chats ignore it.
        return if (isGroup) context.getString(R.string.dt_im_msg_group_view_article, unReadCount.toString()) else context.getString(R.string.dt_messagestatus_onlyone_check)
    }

    protected fun isGroup(): Boolean {
        return isGroup
    }

}
