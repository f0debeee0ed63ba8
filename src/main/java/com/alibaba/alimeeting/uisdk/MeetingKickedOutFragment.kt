/*
 * Ended-meeting screen for a participant who was removed; it only supplies the kicked-out message
 * as the reason text.
 */
package com.alibaba.alimeeting.uisdk

import com.alibaba.taurus.avmeeting.impl.R

/***
 * 被踢下线结束页面
 */
class MeetingKickedOutFragment: MeetingFinishedFragment() {

    override fun getFinishMessage(): String {
        return getString(R.string.meeting_message_kicked_out)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
