/*
 * Failure callback for starting a cloud recording. It reports a start_cloud_record_failed event
 * with the current meeting type, the meeting UUID, and the error reason.
 */
package com.alibaba.alimeeting.avmeeting.ui.fragment

import com.alibaba.alimeeting.avmeeting.manger.MeetingSessionManager
import com.alibaba.dinggov.foundation.base.BaseErrorMessage
import com.alibaba.taurus.avmeeting.impl.utils.buildErrorReason
import com.alibaba.taurus.avmeeting.impl.utils.reportExceptionEvent

internal object MeetingSessionFragmentStartRecordFailure : (BaseErrorMessage) -> Unit {
    override fun invoke(error: BaseErrorMessage) {
        // The pending record timeout is cancelled before the report, because the start has already
        // failed and no longer needs a timeout.
        MeetingSessionManager.cancelRecordTimeout()
        reportExceptionEvent(
            eventCode = "start_cloud_record_failed",
            callType = MeetingSessionManager.currentMeetingType,
            bizId = MeetingSessionManager.currentMeetingUuid,
            eventArgs = buildErrorReason(error)
        )
    }
}
