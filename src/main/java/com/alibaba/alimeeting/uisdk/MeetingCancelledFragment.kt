/*
 * Finished screen that supplies the hang-up string as its finish message.
 */
package com.alibaba.alimeeting.uisdk

import com.alibaba.taurus.avmeeting.impl.R

class MeetingCancelledFragment : MeetingFinishedFragment() {

    override fun getFinishMessage(): String = getString(R.string.meeting_message_hang_up)
}
