/*
 * Passes the outcome of a member config-item update to a required caller callback, then records a
 * trace. Errors are also written to the meeting log with their code and message. The error trace
 * names the meeting code and the key of the changed item.
 */
package com.alibaba.taurus.avmeeting.impl.api

import com.alibaba.alimeeting.uisdk.model.ConfigItem
import com.alibaba.dinggov.foundation.base.BaseErrorMessage
import com.alibaba.dinggov.foundation.base.BaseServiceCallBack
import com.alibaba.taurus.android.trace.utils.TraceUtils
import com.alibaba.taurus.avmeeting.impl.utils.MeetingLogger
import com.alibaba.taurus.network.ServiceCallBack

/**
 * back is non-nullable, so every success and error reaches the caller before any tracing happens.
 */
internal class UpdateMemberConfigItemTraceCallback(private val back: BaseServiceCallBack<Void>, private val meetingCode: String?, private val configItem : ConfigItem) : ServiceCallBack<Void>() {

    override fun onSuccess(t: Void?) {
        back.onSuccess(t)
        TraceUtils.logWarning("avmeeting", "av_update_member_config", null)
    }

    override fun onError(errorMessage: BaseErrorMessage) {
        back.onError(errorMessage)
        MeetingLogger.logError(AVMeetingApiManager.TAG, "updateMemberConfigItem error = ${errorMessage.errorCode},${errorMessage.errorMsg}")

        // Capacity two matches the two entries; a null meetingCode is stored as null.
        val args = HashMap<String, String?>(2).apply {
            this["meetingCode"] = meetingCode
            this["key"] = configItem.key
        }
        TraceUtils.logEventWithSubTypeAndArgs("avmeeting", "av_update_member_config", errorMessage.errorCode, errorMessage.errorMsg, args)
    }
}
