/*
 * Supplies file-message texts: an eye icon and received or unreceived status.
 */
package com.alibaba.android.dingtalkim.chat.clickinteraction.bean

import com.alibaba.android.dingtalkim.R
import com.alibaba.wukong.im.Message

class FileInteractionContent(message: Message?) : BaseInteractionContent(message) {
    override fun getIconResId(): Int {
        return R.string.icon_eye
    }

    override fun getStatusText(isRead: Boolean): String {
        return if (isRead) context.getString(R.string.dt_messagestatus_onlyone_received) else context.getString(R.string.dt_messagestatus_onlyone_unreceived)
    }

    /**
     * Group chats put unReadCount into the received template; single chats return the fixed
     * received text regardless of the count.
     */
    override fun getGroupStatusText(unReadCount: Int): String {
        return if (isGroup()) context.getString(R.string.dt_messagestatus_received, unReadCount.toString()) else context.getString(R.string.dt_messagestatus_onlyone_received)
    }
}
