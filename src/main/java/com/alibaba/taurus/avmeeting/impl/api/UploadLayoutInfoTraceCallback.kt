/*
 * Traces the result of a layout upload without passing it to any caller. Failures are logged and
 * traced with the error details, plus the meeting code and layout.
 */
package com.alibaba.taurus.avmeeting.impl.api

import com.alibaba.dinggov.foundation.base.BaseErrorMessage
import com.alibaba.taurus.android.trace.utils.TraceUtils
import com.alibaba.taurus.avmeeting.impl.utils.MeetingLogger
import com.alibaba.taurus.network.ServiceCallBack

internal class UploadLayoutInfoTraceCallback(private val meetingCode: String?, private val layout: String?) : ServiceCallBack<Void>() {

    override fun onSuccess(t: Void?) {
        TraceUtils.logWarning("avmeeting", "av_upload_layout", null)
    }

    override fun onError(errorMessage: BaseErrorMessage) {
        MeetingLogger.logError("uploadLayoutInfo", errorMessage.errorMsg.toString())

        HashMap<String, String?>(2)
            .let { map ->
                meetingCode?.let {
                    map["meetingCode"] = meetingCode
                    map["layout"] = layout
                }

                TraceUtils.logEventWithSubTypeAndArgs("avmeeting", "av_upload_layout", errorMessage.errorCode, errorMessage.errorMsg, map)
            }
    }
}
