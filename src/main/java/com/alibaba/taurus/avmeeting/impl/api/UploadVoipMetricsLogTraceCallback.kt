/*
 * Wraps the callback for a VoIP metrics log upload. Each outcome is logged locally, passed to the
 * optional caller callback, then traced under an event name that StringUtil.concat builds from a
 * fixed prefix, an underscore and the suffix, so uploads with different suffixes trace separately.
 * Failure traces carry the error code, the message and, when known, the meetingId.
 */
package com.alibaba.taurus.avmeeting.impl.api

import com.alibaba.dinggov.foundation.base.BaseErrorMessage
import com.alibaba.dinggov.util.StringUtil
import com.alibaba.taurus.android.trace.utils.TraceUtils
import com.alibaba.taurus.avmeeting.impl.utils.MeetingLogger
import com.alibaba.taurus.network.ServiceCallBack

internal class UploadVoipMetricsLogTraceCallback(private val back: ServiceCallBack<String>?, private val meetingId: String?, private val suffix: String?) : ServiceCallBack<String>() {

    override fun onSuccess(t: String?) {
        MeetingLogger.logVerbose("uploadVoipMetricsLog", "onSuccess $t")
        back?.onSuccess(t)

        HashMap<String, String>(1)
            .let {
                meetingId?.let { id -> it["meetingId"] = id }
                TraceUtils.logWarning("avmeeting", StringUtil.concat("upload_voip_log", "_", suffix), null)
            }
    }

    override fun onError(errorMessage: BaseErrorMessage) {
        MeetingLogger.logError("uploadVoipMetricsLog", "onError = ${errorMessage.errorCode}, ${errorMessage.errorMsg}")
        back?.onError(errorMessage)

        // A null meetingId leaves the args map empty rather than storing null, because the map
        // holds only non-null strings.
        HashMap<String, String>(1)
            .let {
                meetingId?.let { id -> it["meetingId"] = id }
                TraceUtils.logEventWithSubTypeAndArgs("avmeeting", StringUtil.concat("upload_voip_log", "_", suffix), errorMessage.errorCode, errorMessage.errorMsg, it)
            }
    }
}
