/*
 * Supplies link-message texts; icon and status match the base defaults, so only the group text
 * differs.
 */
package com.alibaba.android.dingtalkim.chat.clickinteraction.bean

import com.alibaba.android.dingtalkim.R
import com.alibaba.wukong.im.Message

class LinkInteractionContent(message: Message?) : BaseInteractionContent(message) {

    override fun getIconResId(): Int {
        return R.string.icon_signal
    }

    override fun getStatusText(isRead: Boolean): String {
        return if (isRead) context.getString(R.string.dt_messagestatus_onlyone_check) else context.getString(R.string.dt_messagestatus_onlyone_uncheck)
    }

    /**
     * Outside groups this returns a view-text string, not the base check text, and ignores
     * unReadCount.
     */
    override fun getGroupStatusText(unReadCount: Int): String {
        return if (isGroup()) context.getString(R.string.dt_im_msg_group_view_text_article, unReadCount.toString()) else context.getString(R.string.dt_im_msg_view_text_article)
    }

}
