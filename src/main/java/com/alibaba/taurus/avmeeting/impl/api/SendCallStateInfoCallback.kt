/*
 * Wraps the callback for sending call state information, whose result is a plain String. Success
 * logs the raw result, forwards it, and traces "av_send_call_state". Errors are logged first, then
 * forwarded, then traced with the meetingId.
 */
package com.alibaba.taurus.avmeeting.impl.api

import com.alibaba.dinggov.foundation.base.BaseErrorMessage
import com.alibaba.taurus.android.trace.utils.TraceUtils
import com.alibaba.taurus.avmeeting.impl.utils.MeetingLogger
import com.alibaba.taurus.network.ServiceCallBack

/**
 *   发送呼叫状态信息接口回调
 */
internal class SendCallStateInfoCallback(
    private val callback: ServiceCallBack<String>?,
    private val meetingId: String?
) : ServiceCallBack<String>() {

    override fun onSuccess(result: String?) {
        this.handleCallStateSuccess(result)
    }

    /**
     * The method is public, so calling it directly has the same effect as onSuccess, including the
     * trace.
     */
    fun handleCallStateSuccess(result: String?) {
        MeetingLogger.logVerbose(
            "sendCallStateInfo",
            "onSuccess = $result"
        )
        callback?.onSuccess(result)
        TraceUtils.logWarning(
            "avmeeting",
            "av_send_call_state",
            null
        )
    }

    override fun onError(error: BaseErrorMessage) {
        MeetingLogger.logError(
            "sendCallStateInfo",
            "onError = ${error.errorCode}, ${error.errorMsg}"
        )
        callback?.onError(error)
        val arguments = hashMapOf<String, String?>()
        // Only null is filtered out here, so an empty meetingId is still sent as an argument.
        if (meetingId != null) {
            arguments["meetingId"] = meetingId
        }
        TraceUtils.logEventWithSubTypeAndArgs(
            "avmeeting",
            "av_send_call_state",
            error.errorCode,
            error.errorMsg,
            arguments
        )

    }

}
