/*
 * Wraps the callback for starting a meeting. Success logs the response, forwards it, and traces
 * "av_start_meeting" with no arguments. Errors are logged, then forwarded, then traced with the
 * meetingId. Log entries on both paths use the tag "callAllMember".
 */
package com.alibaba.taurus.avmeeting.impl.api

import com.alibaba.dinggov.foundation.base.BaseErrorMessage
import com.alibaba.taurus.android.trace.utils.TraceUtils
import com.alibaba.taurus.avmeeting.api.CreateMeetingResp
import com.alibaba.taurus.avmeeting.impl.utils.MeetingLogger
import com.alibaba.taurus.network.ServiceCallBack

/**
 *  开始会议接口回调
 */
internal class StartMeetingCallback(
    private val callback: ServiceCallBack<CreateMeetingResp>?,
    private val meetingId: String?
) :
    ServiceCallBack<CreateMeetingResp>() {

    override fun onSuccess(createMeetingResp: CreateMeetingResp?) {
        this.handleStartSuccess(createMeetingResp)
    }


    /**
     * The method is public, so a direct call forwards and traces just as onSuccess does. The
     * response is logged through its toString.
     */
    fun handleStartSuccess(createMeetingResp: CreateMeetingResp?) {
        MeetingLogger.logVerbose("callAllMember", "result = $createMeetingResp")
        callback?.onSuccess(createMeetingResp)
        TraceUtils.logWarning(
            "avmeeting",
            "av_start_meeting",
            null
        )
    }

    override fun onError(error: BaseErrorMessage) {
        // Logging comes before forwarding, so the error is recorded even if the wrapped callback
        // throws.
        MeetingLogger.logError(
            "callAllMember",
            "${error.errorCode}, ${error.errorMsg}"
        )
        callback?.onError(error)

        val arguments = hashMapOf<String, String?>()
        // A null meetingId leaves the argument map empty, and the trace is still sent.
        if (meetingId != null) {
            arguments["meetingId"] = meetingId
        }
        TraceUtils.logEventWithSubTypeAndArgs(
            "avmeeting",
            "av_start_meeting",
            error.errorCode,
            error.errorMsg,
            arguments
        )
    }

}
