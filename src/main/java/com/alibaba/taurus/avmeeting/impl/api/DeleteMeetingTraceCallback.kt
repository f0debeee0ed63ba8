/*
 * Wraps the callback for deleting a meeting record. It logs the result string, forwards each
 * outcome to the optional caller callback and traces it as av_remove_record. Failures also carry
 * the meeting id when it is non-null.
 */
package com.alibaba.taurus.avmeeting.impl.api

import com.alibaba.dinggov.foundation.base.BaseErrorMessage
import com.alibaba.taurus.android.trace.utils.TraceUtils
import com.alibaba.taurus.avmeeting.impl.utils.MeetingLogger
import com.alibaba.taurus.network.ServiceCallBack

/**
 * ----------------------------------------------------
 *
 * Module:           avmeeting
 *
 * Description:      删除会议记录接口的返回结果，加了埋点
 *
 * ----------------------------------------------------
 */
class DeleteMeetingTraceCallback(private val back: ServiceCallBack<String>?, private val meetingId: String?) : ServiceCallBack<String>() {
    override fun onSuccess(t: String?) {
        MeetingLogger.logVerbose("deleteMeeting", "result = $t")
        back?.onSuccess(t)
        TraceUtils.logWarning("avmeeting", "av_remove_record", null)
    }

    override fun handleError(error: BaseErrorMessage) {
        // The error is logged before the caller's handleError runs, so it is recorded even if that
        // callback throws.
        MeetingLogger.logError("deleteMeeting", "${error.errorCode}, ${error.errorMsg}")
        back?.handleError(error)
        val paramsMap = HashMap<String, String>(1)
        if (meetingId != null) {
            paramsMap["meetingId"] = meetingId
        }
        TraceUtils.logEventWithSubTypeAndArgs("avmeeting", "av_remove_record", error.errorCode, error.errorMsg, paramsMap)
    }
}
