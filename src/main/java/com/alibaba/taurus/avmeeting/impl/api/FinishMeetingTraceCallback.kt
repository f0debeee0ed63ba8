/*
 * Receives the result of the finish-meeting request without any caller callback, so each outcome
 * ends in a log line and a trace event under av_finish_meeting. The meeting UUID and business
 * scene given at construction are used only for this output. Both values appear in the error log,
 * and each is added as a trace argument when non-empty.
 */
package com.alibaba.taurus.avmeeting.impl.api

import android.text.TextUtils
import com.alibaba.dinggov.foundation.base.BaseErrorMessage
import com.alibaba.dinggov.foundation.base.BaseServiceCallBack
import com.alibaba.taurus.android.trace.utils.TraceUtils
import com.alibaba.taurus.avmeeting.impl.utils.MeetingLogger

/**
 * ----------------------------------------------------
 *
 * Module:           avmeeting
 *
 * Description:      结束会议接口的返回结果，只记录日志和埋点，不回调调用方
 *
 * ----------------------------------------------------
 */
class FinishMeetingTraceCallback(
    private val meetingUuid: String?,
    private val bizScene: String?) : BaseServiceCallBack<String> {

    /**
     * There is no caller callback, so both outcomes are only logged and traced.
     */
    override fun onSuccess(p0: String?) {
        MeetingLogger.logVerbose(AVMeetingApiManager.TAG, "finishMeeting meeting success,${meetingUuid}")
        TraceUtils.logWarning("avmeeting", "av_finish_meeting", null)
    }

    override fun handleError(message: BaseErrorMessage?) {
        MeetingLogger.logError(AVMeetingApiManager.TAG, "finishMeeting meeting error = ${message?.errorCode},${message?.errorMsg},${meetingUuid},${bizScene}")

        // Capacity 2 covers meetingUUID and bizScene. TextUtils.isEmpty is true for null, so the
        // !! below only ever sees a non-null value.
        val paramsMap = HashMap<String, String>(2)
        if (!TextUtils.isEmpty(meetingUuid)) {
            paramsMap["meetingUUID"] = meetingUuid!!
        }
        if (!TextUtils.isEmpty(bizScene)) {
            paramsMap["bizScene"] = bizScene!!
        }
        TraceUtils.logEventWithSubTypeAndArgs("avmeeting", "av_finish_meeting", message?.errorCode, message?.errorMsg, paramsMap)
    }
}
