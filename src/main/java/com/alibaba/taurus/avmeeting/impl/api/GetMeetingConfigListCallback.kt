/*
 * Wraps an optional caller callback for the meeting config request. Each outcome is first passed
 * on to that callback and then reported through TraceUtils under "avmeeting" /
 * "av_meeting_config_list". On failure, the error code and message are also logged through
 * MeetingLogger before being forwarded, and the trace carries the meetingCode given at
 * construction.
 */
package com.alibaba.taurus.avmeeting.impl.api

import com.alibaba.alimeeting.uisdk.model.MeetingConfigInfo
import com.alibaba.dinggov.foundation.base.BaseErrorMessage
import com.alibaba.dinggov.foundation.base.BaseServiceCallBack
import com.alibaba.taurus.android.trace.utils.TraceUtils
import com.alibaba.taurus.avmeeting.impl.utils.MeetingLogger

/**
 * 获取MeetingConfigInfo数据接口
 * @see AVMeetingApiManager.getMeetingConfigList
 */
internal class GetMeetingConfigListCallback(
    private val callback: BaseServiceCallBack<MeetingConfigInfo>?,
    private val meetingCode: String?
) : BaseServiceCallBack<MeetingConfigInfo> {

    override fun onError(errorMsg: BaseErrorMessage?) {
        this.handleConfigListError(errorMsg)
    }

    override fun onSuccess(configInfo: MeetingConfigInfo?) {
        this.handleConfigListSuccess(configInfo)
    }

    private fun handleConfigListSuccess(configInfo: MeetingConfigInfo?) {
        // A null configInfo is forwarded as it is. The caller is notified before the trace call,
        // so delivery does not depend on tracing succeeding.
        callback?.onSuccess(configInfo)
        TraceUtils.logWarning(
            "avmeeting",
            "av_meeting_config_list",
            null
        )
    }

    private fun handleConfigListError(errorMsg: BaseErrorMessage?) {
        MeetingLogger.logError(
            AVMeetingApiManager.TAG,
            "getMeetingConfigList error = ${errorMsg?.errorCode},${errorMsg?.errorMsg}"
        )
        callback?.onError(errorMsg)
        // The "meetingCode" key is always present here, and a null code is stored as a null value
        // rather than being left out.
        val params = hashMapOf<String, String?>(
            "meetingCode" to meetingCode
        )
        TraceUtils.logEventWithSubTypeAndArgs(
            "avmeeting",
            "av_meeting_config_list",
            errorMsg?.errorCode,
            errorMsg?.errorMsg,
            params
        )
    }
}
