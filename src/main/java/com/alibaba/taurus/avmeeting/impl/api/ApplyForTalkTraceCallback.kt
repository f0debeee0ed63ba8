/*
 * Decorates the callback of the apply-for-talk request. Success and failure are both logged,
 * handed on to the optional caller callback, and then traced as av_apply_for_talk.
 */
package com.alibaba.taurus.avmeeting.impl.api

import com.alibaba.dinggov.foundation.base.BaseErrorMessage
import com.alibaba.taurus.android.trace.utils.TraceUtils
import com.alibaba.taurus.avmeeting.impl.model.ApplyTalkResp
import com.alibaba.taurus.avmeeting.impl.utils.MeetingLogger
import com.alibaba.taurus.network.ServiceCallBack

/**
 * ----------------------------------------------------
 *
 * Module:           avmeeting
 *
 * Description:      申请发言接口的返回结果，加了埋点
 *
 * ----------------------------------------------------
 */
class ApplyForTalkTraceCallback(private val back: ServiceCallBack<ApplyTalkResp>?, private val meetingId: String?) : ServiceCallBack<ApplyTalkResp>() {
    override fun onSuccess(p0: ApplyTalkResp?) {
        MeetingLogger.logVerbose("applyForTalk", "onSuccess = $p0")
        // The caller is notified before the trace call, so an exception thrown by the caller's
        // callback would skip the trace.
        back?.onSuccess(p0)
        TraceUtils.logWarning("avmeeting", "av_apply_for_talk", null)
    }

    override fun handleError(error: BaseErrorMessage) {
        MeetingLogger.logError("applyForTalk", "onError = ${error.errorCode}, ${error.errorMsg}")
        back?.handleError(error)
        // Only meetingId is attached, and only when it is non-null. A null id still traces the
        // error, with an empty map.
        val paramsMap = HashMap<String, String>(1)
        if (meetingId != null) {
            paramsMap["meetingId"] = meetingId
        }
        TraceUtils.logEventWithSubTypeAndArgs("avmeeting", "av_apply_for_talk", error.errorCode, error.errorMsg, paramsMap)
    }
}
