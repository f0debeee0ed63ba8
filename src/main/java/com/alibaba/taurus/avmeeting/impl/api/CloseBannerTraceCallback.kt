/*
 * Implements BaseServiceCallBack, an interface, for the close-banner request. Both outcomes are
 * forwarded to the optional caller callback and traced as av_close_im_banner, keyed by meeting
 * code rather than meeting id.
 */
package com.alibaba.taurus.avmeeting.impl.api

import com.alibaba.dinggov.foundation.base.BaseErrorMessage
import com.alibaba.dinggov.foundation.base.BaseServiceCallBack
import com.alibaba.taurus.android.trace.utils.TraceUtils
import com.alibaba.taurus.avmeeting.impl.utils.MeetingLogger

/**
 * ----------------------------------------------------
 *
 * Module:           avmeeting
 *
 * Description:      关闭banner接口的返回结果，加了埋点
 *
 * ----------------------------------------------------
 */
class CloseBannerTraceCallback(private val back: BaseServiceCallBack<String>?, private val meetingCode: String?) : BaseServiceCallBack<String> {

    override fun onSuccess(t: String?) {
        back?.onSuccess(t)
        TraceUtils.logWarning("avmeeting", "av_close_im_banner", null)
    }

    /**
     * The error message may be null here, so its code and message are read with ?. operators. When
     * it is null, they reach both the log and the trace as null.
     */
    override fun handleError(message: BaseErrorMessage?) {
        MeetingLogger.logError("closeBanner", "${message?.errorMsg}")
        back?.handleError(message)
        val paramsMap = HashMap<String, String>(1)
        if (meetingCode != null) {
            paramsMap["meetingCode"] = meetingCode
        }
        TraceUtils.logEventWithSubTypeAndArgs("avmeeting", "av_close_im_banner", message?.errorCode, message?.errorMsg, paramsMap)
    }
}
