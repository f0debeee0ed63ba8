/*
 * Wraps a ServiceCallBack that receives ApprovalDataInfo. Success is forwarded and then traced
 * with no arguments. Errors are logged under AVMeetingApiManager.TAG, forwarded, and traced with
 * the meetingId from construction. Both paths use the trace subtype "av_meeting_config_list".
 */
package com.alibaba.taurus.avmeeting.impl.api

import com.alibaba.alimeeting.uisdk.model.ApprovalDataInfo
import com.alibaba.dinggov.foundation.base.BaseErrorMessage
import com.alibaba.taurus.android.trace.utils.TraceUtils
import com.alibaba.taurus.avmeeting.impl.utils.MeetingLogger
import com.alibaba.taurus.network.ServiceCallBack

/**
 *  会议内审批申请列表接口回调
 */
internal class LiveJoinMeetingApprovalListCallback(
    private val callback: ServiceCallBack<ApprovalDataInfo>?,
    private val meetingId: String?
) :
    ServiceCallBack<ApprovalDataInfo>() {

    override fun onSuccess(approvalDataInfo: ApprovalDataInfo?) {
        this.handleApprovalListSuccess(approvalDataInfo)
    }

    private fun handleApprovalListSuccess(approvalDataInfo: ApprovalDataInfo?) {
        callback?.onSuccess(approvalDataInfo)
        TraceUtils.logWarning(
            "avmeeting",
            "av_meeting_config_list",
            null
        )
    }

    override fun onError(error: BaseErrorMessage) {
        // The error is logged before the wrapped callback runs, so the log entry exists even if
        // that callback throws.
        MeetingLogger.logError(
            AVMeetingApiManager.TAG,
            "getMeetingConfigList error = ${error.errorCode},${error.errorMsg}"
        )

        callback?.onError(error)

        // The "meetingId" key is always added, even when meetingId is null, in which case its
        // value is null.
        val arguments = hashMapOf<String, String?>(
            "meetingId" to meetingId
        )
        TraceUtils.logEventWithSubTypeAndArgs(
            "avmeeting",
            "av_meeting_config_list",
            error.errorCode,
            error.errorMsg,
            arguments
        )
    }
}
