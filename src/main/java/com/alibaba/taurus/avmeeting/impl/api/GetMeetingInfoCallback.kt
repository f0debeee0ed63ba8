/*
 * Adapts a ServiceCallBack for the meeting-info request. Both success and error go to the optional
 * wrapped callback first and are then reported through TraceUtils as "av_meeting_info". Errors are
 * also logged with their code, message and the meetingCode captured at construction.
 */
package com.alibaba.taurus.avmeeting.impl.api

import android.text.TextUtils
import com.alibaba.dinggov.foundation.base.BaseErrorMessage
import com.alibaba.taurus.android.trace.utils.TraceUtils
import com.alibaba.taurus.avmeeting.api.CreateMeetingResp
import com.alibaba.taurus.avmeeting.impl.utils.MeetingLogger
import com.alibaba.taurus.network.ServiceCallBack

/**
 *  获取会议信息接口回调
 */
internal class GetMeetingInfoCallback(
    private val callback: ServiceCallBack<CreateMeetingResp>?,
    private val meetingCode: String?
) : ServiceCallBack<CreateMeetingResp>() {

    override fun onSuccess(createMeetingResp: CreateMeetingResp?) {
        this.handleMeetingInfoSuccess(createMeetingResp)
    }

    private fun handleMeetingInfoSuccess(createMeetingResp: CreateMeetingResp?) {
        MeetingLogger.logVerbose("getMeetingInfo", "success")
        // The response is forwarded unchanged, including null, and the success trace carries no
        // arguments.
        callback?.onSuccess(createMeetingResp)
        TraceUtils.logWarning(
            "avmeeting",
            "av_meeting_info",
            null
        )
    }

    /**
     * The error is non-null here. The wrapped callback is told first, and only then do logging and
     * tracing run.
     */
    override fun onError(error: BaseErrorMessage) {
        callback?.onError(error)
        MeetingLogger.logError(
            "getMeetingInfo",
            "${error.errorCode},${error.errorMsg},${meetingCode}"
        )

        val arguments = hashMapOf<String, String?>()
        // The null check lets Kotlin smart-cast meetingCode to String. TextUtils.isEmpty then
        // drops an empty code, so the map stays empty instead of holding a blank value.
        if (meetingCode != null && !TextUtils.isEmpty(meetingCode)) {
            arguments["meetingCode"] = meetingCode
        }
        TraceUtils.logEventWithSubTypeAndArgs(
            "avmeeting",
            "av_meeting_info",
            error.errorCode,
            error.errorMsg,
            arguments
        )
    }
}
