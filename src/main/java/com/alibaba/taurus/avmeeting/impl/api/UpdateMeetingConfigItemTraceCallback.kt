/*
 * Wraps a config-item update callback so the caller's callback, if any, runs first and an
 * avmeeting trace is recorded afterwards. On failure the trace also carries the error code, the
 * error message and the meeting code.
 */
package com.alibaba.taurus.avmeeting.impl.api

import com.alibaba.dinggov.foundation.base.BaseErrorMessage
import com.alibaba.taurus.android.trace.utils.TraceUtils
import com.alibaba.taurus.avmeeting.impl.model.UpdateMeetingConfigItemResult
import com.alibaba.taurus.network.ServiceCallBack

internal class UpdateMeetingConfigItemTraceCallback(private val back: ServiceCallBack<UpdateMeetingConfigItemResult>?, private val meetingCode: String?) : ServiceCallBack<UpdateMeetingConfigItemResult>() {

    override fun onSuccess(result : UpdateMeetingConfigItemResult?) {
        back?.onSuccess(result)
        TraceUtils.logWarning("avmeeting", "av_modify_meeting_config_item", null)
    }

    override fun onError(errorMessage: BaseErrorMessage) {
        back?.onError(errorMessage)
        // The map holds nullable values, so a null meetingCode is still stored under its key
        // rather than skipped.
        val args = HashMap<String, String?>(1).apply {
            this["meetingCode"] = meetingCode
        }
        TraceUtils.logEventWithSubTypeAndArgs("avmeeting", "av_modify_meeting_config_item", errorMessage.errorCode, errorMessage.errorMsg, args)
    }
}
