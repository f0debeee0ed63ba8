/*
 * Adapts a ServiceCallBack for the pre-meeting info request. On success it logs the whole response
 * as JSON when there is one, forwards it, and traces "av_meeting_info". On error it forwards
 * first, then logs code, message and meetingCode and traces the separate subtype
 * "av_meeting_prejoin_info". As a result, successes and failures of this request are recorded
 * under different trace subtypes.
 */
package com.alibaba.taurus.avmeeting.impl.api

import android.text.TextUtils
import com.alibaba.dinggov.foundation.base.BaseErrorMessage
import com.alibaba.fastjson.JSON
import com.alibaba.taurus.android.trace.utils.TraceUtils
import com.alibaba.taurus.avmeeting.api.CreateMeetingResp
import com.alibaba.taurus.avmeeting.impl.utils.MeetingLogger
import com.alibaba.taurus.network.ServiceCallBack

/**
 * 获取会前会议信息接口回调
 */
internal class GetPreMeetingInfoCallback(
    private val callback: ServiceCallBack<CreateMeetingResp>?,
    private val meetingCode: String?
) : ServiceCallBack<CreateMeetingResp>() {

    override fun onSuccess(createMeetingResp: CreateMeetingResp?) {
        this.handlePreMeetingInfoSuccess(createMeetingResp)
    }

    private fun handlePreMeetingInfoSuccess(createMeetingResp: CreateMeetingResp?) {
        // Serialization with fastjson happens only for a real response, but the wrapped callback
        // still receives null when there is none.
        if (createMeetingResp != null) {
            MeetingLogger.logVerbose(
                "getPreMeetingInfo",
                "success = ${JSON.toJSONString(createMeetingResp)}"
            )
        }
        callback?.onSuccess(createMeetingResp)
        TraceUtils.logWarning(
            "avmeeting",
            "av_meeting_info",
            null
        )
    }

    override fun onError(error: BaseErrorMessage) {
        // The caller hears about the failure before any logging or tracing is attempted.
        callback?.onError(error)
        MeetingLogger.logError(
            "getPreMeetingInfo",
            "${error.errorCode},${error.errorMsg},${meetingCode}"
        )

        val arguments = hashMapOf<String, String?>()
        // meetingCode is added only when it is both non-null and non-empty; otherwise the trace is
        // sent with an empty argument map.
        if (meetingCode != null && !TextUtils.isEmpty(meetingCode)) {
            arguments["meetingCode"] = meetingCode
        }
        TraceUtils.logEventWithSubTypeAndArgs(
            "avmeeting",
            "av_meeting_prejoin_info",
            error.errorCode,
            error.errorMsg,
            arguments
        )
    }
}
