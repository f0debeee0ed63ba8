/*
 * Wraps the callback for handling a talk request: it logs each outcome, forwards it to the
 * optional caller callback and traces it as av_deal_talk_apply. The meeting id for the failure
 * trace comes from the request object kept at construction, not from the response.
 */
package com.alibaba.taurus.avmeeting.impl.api

import com.alibaba.dinggov.foundation.base.BaseErrorMessage
import com.alibaba.taurus.android.trace.utils.TraceUtils
import com.alibaba.taurus.avmeeting.impl.model.DealApplyResultResp
import com.alibaba.taurus.avmeeting.impl.model.req.DealApplyTalkReq
import com.alibaba.taurus.avmeeting.impl.utils.MeetingLogger
import com.alibaba.taurus.network.ServiceCallBack

/**
 * ----------------------------------------------------
 *
 * Module:           avmeeting
 *
 * Description:      处理发言申请接口的返回结果，加了埋点
 *
 * ----------------------------------------------------
 */
class DealTalkApplyTraceCallback(private val back: ServiceCallBack<DealApplyResultResp>?, private val req: DealApplyTalkReq) : ServiceCallBack<DealApplyResultResp>() {
    override fun onSuccess(p0: DealApplyResultResp?) {
        MeetingLogger.logVerbose("dealTalkApply", "onSuccess = $p0")
        back?.onSuccess(p0)
        TraceUtils.logWarning("avmeeting", "av_deal_talk_apply", null)
    }

    override fun handleError(error: BaseErrorMessage) {
        MeetingLogger.logError("dealTalkApply", "onError = ${error.errorCode}, ${error.errorMsg}")
        back?.handleError(error)
        // Capacity 1 fits the single meetingId entry. A request without a meeting id traces the
        // error with an empty map.
        val paramsMap = HashMap<String, String>(1)
        if (req.meetingId != null) {
            paramsMap["meetingId"] = req.meetingId
        }
        TraceUtils.logEventWithSubTypeAndArgs("avmeeting", "av_deal_talk_apply", error.errorCode, error.errorMsg, paramsMap)
    }
}
