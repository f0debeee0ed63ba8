/*
 * Failure callback for starting a live stream. It reports a start_live_failed exception event
 * tagged with the current meeting type and UUID, and buildErrorReason turns the error into the
 * event arguments.
 */
package com.alibaba.alimeeting.avmeeting.ui.fragment

import com.alibaba.alimeeting.avmeeting.manger.MeetingSessionManager
import com.alibaba.dinggov.foundation.base.BaseErrorMessage
import com.alibaba.taurus.avmeeting.impl.utils.buildErrorReason
import com.alibaba.taurus.avmeeting.impl.utils.reportExceptionEvent

internal object MeetingSessionFragmentStartLiveFailure : (BaseErrorMessage) -> Unit {
    override fun invoke(error: BaseErrorMessage) {
        reportExceptionEvent(
            eventCode = "start_live_failed",
            callType = MeetingSessionManager.currentMeetingType,
            bizId = MeetingSessionManager.currentMeetingUuid,
            eventArgs = buildErrorReason(error)
        )
    }
}
