/*
 * Wraps the callback for a batch config-item update. Each outcome is logged locally, passed to the
 * optional caller callback, and then traced under the v2 event name. Failure traces add the
 * request's meetingId beside the error code and message.
 */
package com.alibaba.taurus.avmeeting.impl.api

import com.alibaba.dinggov.foundation.base.BaseErrorMessage
import com.alibaba.taurus.android.trace.utils.TraceUtils
import com.alibaba.taurus.avmeeting.impl.model.UpdateMeetingConfigItemResult
import com.alibaba.taurus.avmeeting.impl.model.req.ConfigItemsReq
import com.alibaba.taurus.avmeeting.impl.utils.MeetingLogger
import com.alibaba.taurus.network.ServiceCallBack

internal class UpdateMeetingConfigItemV2TraceCallback(private val back: ServiceCallBack<List<UpdateMeetingConfigItemResult>>?, private val configItemsReq: ConfigItemsReq) : ServiceCallBack<List<UpdateMeetingConfigItemResult>>() {

    override fun onSuccess(result : List<UpdateMeetingConfigItemResult>?) {
        MeetingLogger.logInfo(AVMeetingApiManager.TAG, "updateMeetingConfigItemV2 success")
        back?.onSuccess(result)

        TraceUtils.logWarning("avmeeting", "av_modify_meeting_config_item_v2", null)
    }

    override fun onError(errorMessage: BaseErrorMessage) {
        MeetingLogger.logInfo(AVMeetingApiManager.TAG, "updateMeetingConfigItemV2 onError")
        back?.onError(errorMessage)

        // The map holds only non-null strings. The request's meetingId is read only on failure,
        // after the caller has already received the error.
        HashMap<String, String>(1)
            .let {
                it["meetingId"] = configItemsReq.meetingId
                TraceUtils.logEventWithSubTypeAndArgs("avmeeting", "av_modify_meeting_config_item_v2", errorMessage.errorCode, errorMessage.errorMsg, it)
            }
    }
}
