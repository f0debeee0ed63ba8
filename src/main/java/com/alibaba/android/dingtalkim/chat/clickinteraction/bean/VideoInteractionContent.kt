/*
 * Overrides only the status text with video opened or unopened wording; icon and group text keep
 * the base defaults.
 */
package com.alibaba.android.dingtalkim.chat.clickinteraction.bean

import com.alibaba.android.dingtalkim.R
import com.alibaba.wukong.im.Message

class VideoInteractionContent(message: Message?) : BaseInteractionContent(message) {
    override fun getStatusText(isRead: Boolean): String {
        return if (isRead) context.getString(R.string.dt_video_msg_open_state_true) else context.getString(R.string.dt_video_msg_open_state_false)
    }
}
