/*
 * Wraps the change-host request callback, which yields a CreateMeetingResp. Success logs without
 * printing the response, notifies the optional caller callback and traces av_change_host. Failure
 * logs the code and message, notifies the caller, then traces the same event with the meeting id
 * when one is known.
 */
package com.alibaba.taurus.avmeeting.impl.api

import com.alibaba.dinggov.foundation.base.BaseErrorMessage
import com.alibaba.taurus.android.trace.utils.TraceUtils
import com.alibaba.taurus.avmeeting.api.CreateMeetingResp
import com.alibaba.taurus.avmeeting.impl.utils.MeetingLogger
import com.alibaba.taurus.network.ServiceCallBack

/**
 * ----------------------------------------------------
 *
 * Module:           avmeeting
 *
 * Description:      改主持人接口的返回结果，加了埋点
 *
 * ----------------------------------------------------
 */
class ChangeHostTraceCallback(private val back: ServiceCallBack<CreateMeetingResp>?, private val meetingId: String?) : ServiceCallBack<CreateMeetingResp>() {
    override fun onSuccess(p0: CreateMeetingResp?) {
        MeetingLogger.logVerbose("changeHost", "onSuccess")
        back?.onSuccess(p0)
        TraceUtils.logWarning("avmeeting", "av_change_host", null)
    }

    override fun handleError(error: BaseErrorMessage) {
        MeetingLogger.logError("changeHost", "onError = ${error.errorCode}, ${error.errorMsg}")
        back?.handleError(error)
        // Filled only with meetingId, and only if it is non-null. The map itself is never null.
        val paramsMap = HashMap<String, String>(1)
        if (meetingId != null) {
            paramsMap["meetingId"] = meetingId
        }
        TraceUtils.logEventWithSubTypeAndArgs("avmeeting", "av_change_host", error.errorCode, error.errorMsg, paramsMap)
    }
}
