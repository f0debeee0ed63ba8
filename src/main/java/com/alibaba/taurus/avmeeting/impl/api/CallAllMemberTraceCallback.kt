/*
 * Wraps the call-all-members request callback. The result string is logged, the optional caller
 * callback is notified, and the outcome is traced as av_call_all. Failures also carry the meeting
 * id.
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
 * Description:      拉起呼叫所有人接口的返回结果，加了埋点
 *
 * ----------------------------------------------------
 */
class CallAllMemberTraceCallback(private val back: ServiceCallBack<String>?, private val meetingId: String?) : ServiceCallBack<String>() {
    override fun onSuccess(p0: String?) {
        MeetingLogger.logVerbose("callAllMember", "result = $p0")
        back?.onSuccess(p0)
        TraceUtils.logWarning("avmeeting", "av_call_all", null)
    }

    override fun handleError(error: BaseErrorMessage) {
        MeetingLogger.logError("callAllMember", "${error.errorCode}, ${error.errorMsg}")
        back?.handleError(error)
        // Holds at most one entry. A null meetingId leaves it empty, and the trace call still runs
        // with the error code and message.
        val paramsMap = HashMap<String, String>(1)
        if (meetingId != null) {
            paramsMap["meetingId"] = meetingId
        }
        TraceUtils.logEventWithSubTypeAndArgs("avmeeting", "av_call_all", error.errorCode, error.errorMsg, paramsMap)
    }
}
