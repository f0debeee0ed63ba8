/*
 * Supplies voice-message texts: an ear icon and listened or not-listened status.
 */
package com.alibaba.android.dingtalkim.chat.clickinteraction.bean

import com.alibaba.android.dingtalkim.R
import com.alibaba.wukong.im.Message

class AudioInteractionContent(message: Message?) : BaseInteractionContent(message) {
    override fun getIconResId(): Int {
        return R.string.icon_ear_line
    }

    override fun getStatusText(isRead: Boolean): String {
        return if (isRead) context.getString(R.string.dt_im_msg_listening) else context.getString(R.string.dt_im_msg_not_listening)
    }

    /**
     * In group chats unReadCount fills the group template; outside groups the count is ignored and
     * the listened text is returned.
     */
    override fun getGroupStatusText(unReadCount: Int): String {
        return if (isGroup()) context.getString(R.string.dt_im_msg_group_view_listening, unReadCount.toString()) else context.getString(R.string.dt_im_msg_listening)
    }

}
