/*
 * Wraps the caller's callback for the applied-members list request. Each outcome is logged through
 * MeetingLogger, forwarded to the wrapped callback if one was given, and then reported to
 * TraceUtils under av_applied_member_list. On failure, the error code, the error message and the
 * meeting id (when known) go with the trace event.
 */
package com.alibaba.taurus.avmeeting.impl.api

import com.alibaba.dinggov.foundation.base.BaseErrorMessage
import com.alibaba.taurus.android.trace.utils.TraceUtils
import com.alibaba.taurus.avmeeting.api.model.MemberListResp
import com.alibaba.taurus.avmeeting.impl.utils.MeetingLogger
import com.alibaba.taurus.network.ServiceCallBack

/**
 * ----------------------------------------------------
 *
 * Module:           avmeeting
 *
 * Description:      appliedMembersList接口的返回结果，加了埋点
 *
 * ----------------------------------------------------
 */
class AppliedMembersListTraceCallback(private val back: ServiceCallBack<MemberListResp>?, private val meetingId: String?) : ServiceCallBack<MemberListResp>() {
    override fun onSuccess(t: MemberListResp?) {
        MeetingLogger.logVerbose("appliedMembersList", "onSuccess = $t")
        back?.onSuccess(t)
        TraceUtils.logWarning("avmeeting", "av_applied_member_list", null)
    }

    override fun handleError(error: BaseErrorMessage) {
        MeetingLogger.logError("appliedMembersList", "onError = ${error.errorCode}, ${error.errorMsg}")
        back?.handleError(error)
        // Capacity 1 fits the single optional key. When meetingId is null the map is passed empty
        // rather than null.
        val paramsMap = HashMap<String, String>(1)
        if (meetingId != null) {
            paramsMap["meetingId"] = meetingId
        }
        TraceUtils.logEventWithSubTypeAndArgs("avmeeting", "av_applied_member_list", error.errorCode, error.errorMsg, paramsMap)
    }
}
