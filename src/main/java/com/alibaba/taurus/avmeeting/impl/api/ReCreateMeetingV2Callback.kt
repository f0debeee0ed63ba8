/*
 * Wraps the callback for the second re-create-meeting request and measures its latency. Success
 * logs the time elapsed since startTime, forwards the response, and traces
 * "av_re_create_meeting_v2". Errors forward first, then log, trace with both the original and the
 * new meeting codes when present, and finally start a network diagnosis for the request path
 * against AVMeetingApiManager.apiBasePath.
 */
package com.alibaba.taurus.avmeeting.impl.api

import android.text.TextUtils
import com.alibaba.dinggov.foundation.base.BaseErrorMessage
import com.alibaba.taurus.android.trace.utils.TraceUtils
import com.alibaba.taurus.avmeeting.api.CreateMeetingResp
import com.alibaba.taurus.avmeeting.api.CreateMeetingSetting
import com.alibaba.taurus.avmeeting.impl.network.startDiagnosisOnce
import com.alibaba.taurus.avmeeting.impl.utils.MeetingLogger
import com.alibaba.taurus.network.ServiceCallBack

/**
 * 重新创建会议V2
 * @see AVMeetingApiManager.reCreateMeetingV2
 */
internal class ReCreateMeetingV2Callback(
    private val startTime: Long,
    private val callback: ServiceCallBack<CreateMeetingResp>?,
    private val setting: CreateMeetingSetting,
    private val meetingCodeNew: String?
) : ServiceCallBack<CreateMeetingResp>() {

    override fun onSuccess(createMeetingResp: CreateMeetingResp?) {
        this.handleReCreateV2Success(createMeetingResp)
    }

    private fun handleReCreateV2Success(createMeetingResp: CreateMeetingResp?) {
        // For example, a startTime of 1000 and success at 1350 logs a costTime of 350 ms. Nothing
        // is computed on the error path.
        val costTime = System.currentTimeMillis() - startTime
        MeetingLogger.logVerbose(AVMeetingApiManager.TAG, "reCreateMeetingV2 costTime:${costTime}")
        callback?.onSuccess(createMeetingResp)
        TraceUtils.logWarning(
            "avmeeting",
            "av_re_create_meeting_v2",
            null
        )
    }

    override fun onError(error: BaseErrorMessage) {
        callback?.onError(error)
        MeetingLogger.logError(
            "reCreateMeetingV2",
            "${error.errorCode},${error.errorMsg}"
        )
        val arguments = hashMapOf<String, String?>()
        if (!TextUtils.isEmpty(setting.meetingCode)) {
            arguments["meetingCode"] = setting.meetingCode
        }
        // The !! below runs only after isEmpty returned false, which means meetingCodeNew is
        // non-null, so it cannot throw here.
        if (!TextUtils.isEmpty(meetingCodeNew)) {
            arguments["meetingCodeNew"] = meetingCodeNew!!
        }
        TraceUtils.logEventWithSubTypeAndArgs(
            "avmeeting",
            "av_re_create_meeting_v2",
            error.errorCode,
            error.errorMsg,
            arguments
        )

        // Diagnosis runs only on failure, after the caller and the trace have been handled. The
        // single base path is passed as a one-element list.
        startDiagnosisOnce(
            "/gov/meeting/reCreateMeetingV2",
            arrayListOf(AVMeetingApiManager.apiBasePath)
        )
    }

}
