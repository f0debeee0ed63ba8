package com.alibaba.alimeeting.uisdk

import com.alibaba.taurus.avmeeting.impl.R

class MeetingCancelledFragment : MeetingFinishedFragment() {

    /**
     * Only the finish message differs from MeetingFinishedFragment.
     */
    override val finishMessage: String
        get() = getString(R.string.meeting_message_hang_up)
}
