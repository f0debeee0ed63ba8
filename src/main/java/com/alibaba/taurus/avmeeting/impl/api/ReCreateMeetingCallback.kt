/*
 * Wraps the callback for re-creating a meeting from a CreateMeetingSetting. Success is forwarded
 * and traced as "av_re_create_meeting" with no arguments. Errors are forwarded, logged with code
 * and message, and traced with the setting's meetingCode when present.
 */
package com.alibaba.taurus.avmeeting.impl.api

import android.text.TextUtils
import com.alibaba.dinggov.foundation.base.BaseErrorMessage
import com.alibaba.taurus.android.trace.utils.TraceUtils
import com.alibaba.taurus.avmeeting.api.CreateMeetingResp
import com.alibaba.taurus.avmeeting.api.CreateMeetingSetting
import com.alibaba.taurus.avmeeting.impl.utils.MeetingLogger
import com.alibaba.taurus.network.ServiceCallBack

/**
 * 重新创建会议
 * @see AVMeetingApiManager.reCreateMeeting
 */
internal class ReCreateMeetingCallback(
    private val callback: ServiceCallBack<CreateMeetingResp>?,
    private val setting: CreateMeetingSetting
) :
    ServiceCallBack<CreateMeetingResp>() {

    override fun onSuccess(createMeetingResp: CreateMeetingResp?) {
        this.handleReCreateSuccess(createMeetingResp)
    }

    private fun handleReCreateSuccess(createMeetingResp: CreateMeetingResp?) {
        callback?.onSuccess(createMeetingResp)
        TraceUtils.logWarning(
            "avmeeting",
            "av_re_create_meeting",
            null
        )
    }


    override fun onError(error: BaseErrorMessage) {
        // The caller is told first, so its handling runs before logging and tracing.
        callback?.onError(error)
        MeetingLogger.logError(
            "reCreateMeeting",
            "${error.errorCode},${error.errorMsg}"
        )
        val arguments = hashMapOf<String, String?>()
        // TextUtils.isEmpty counts both null and empty as absent, so only a real code is attached
        // to the trace.
        if (!TextUtils.isEmpty(setting.meetingCode)) {
            arguments["meetingCode"] = setting.meetingCode
        }
        TraceUtils.logEventWithSubTypeAndArgs(
            "avmeeting",
            "av_re_create_meeting",
            error.errorCode,
            error.errorMsg,
            arguments
        )
    }
}
