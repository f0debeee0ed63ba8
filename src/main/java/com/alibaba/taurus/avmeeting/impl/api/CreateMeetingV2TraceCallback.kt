/*
 * Wraps the create-meeting request callback and adds tracing around it. Success notifies the
 * caller first, then traces av_create_meeting_v2 with the requested meeting code when the setting
 * has one. Failure logs under the API manager's tag, notifies the caller and traces the error code
 * and message. Finally it starts a network diagnosis for the create endpoint against the API base
 * path.
 */
package com.alibaba.taurus.avmeeting.impl.api

import android.text.TextUtils
import com.alibaba.dinggov.foundation.base.BaseErrorMessage
import com.alibaba.taurus.android.trace.utils.TraceUtils
import com.alibaba.taurus.avmeeting.api.CreateMeetingResp
import com.alibaba.taurus.avmeeting.api.CreateMeetingSetting
import com.alibaba.taurus.avmeeting.impl.network.startDiagnosisOnce
import com.alibaba.taurus.avmeeting.impl.utils.MeetingLogger
import com.alibaba.taurus.network.ServiceCallBack

/**
 * ----------------------------------------------------
 *
 * Module:           avmeeting
 *
 * Description:      创建会议接口的返回结果，加了埋点，出错时做网络诊断
 *
 * ----------------------------------------------------
 */
class CreateMeetingV2TraceCallback(private val back: ServiceCallBack<CreateMeetingResp>?, private val setting: CreateMeetingSetting) : ServiceCallBack<CreateMeetingResp>() {
    override fun onSuccess(p0: CreateMeetingResp?) {
        back?.onSuccess(p0)
        val paramsMap = HashMap<String, String>()
        // TextUtils.isEmpty is true for both null and an empty string, so the cast to String below
        // only runs on a non-null value.
        if (!TextUtils.isEmpty(setting.meetingCode)) {
            paramsMap["meetingCode"] = setting.meetingCode as String
        }

        TraceUtils.logWarning("avmeeting", "av_create_meeting_v2", paramsMap)
    }

    override fun handleError(error: BaseErrorMessage) {
        MeetingLogger.logError(AVMeetingApiManager.TAG, "createMeetingV2 error = ${error.errorCode},${error.errorMsg}")
        back?.handleError(error)
        TraceUtils.logEventWithSubType("avmeeting", "av_create_meeting_v2", error.errorCode, error.errorMsg)
        //埋网络诊断点
        startDiagnosisOnce("/gov/meeting/govCreateMeetingV2", arrayListOf(AVMeetingApiManager.apiBasePath))

    }
}
