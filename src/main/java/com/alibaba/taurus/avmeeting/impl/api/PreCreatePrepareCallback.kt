/*
 * Wraps the callback for preparing a meeting before creation, keyed by a bizScene. Success logs
 * the response as JSON, builds trace arguments from bizScene and the returned meetingCode,
 * forwards the response, and then traces "av_meeting_prepare" with those arguments. Errors forward
 * first and then log and trace under the same subtype with only bizScene. Unlike the other
 * wrappers here, this one sends arguments on the success trace as well.
 */
package com.alibaba.taurus.avmeeting.impl.api

import android.text.TextUtils
import com.alibaba.dinggov.foundation.base.BaseErrorMessage
import com.alibaba.fastjson.JSON
import com.alibaba.taurus.android.trace.utils.TraceUtils
import com.alibaba.taurus.avmeeting.api.CreateMeetingResp
import com.alibaba.taurus.avmeeting.impl.utils.MeetingLogger
import com.alibaba.taurus.network.ServiceCallBack

/**
 * 预创建会议
 * @see AVMeetingApiManager.preCreatePrepare
 */
internal class PreCreatePrepareCallback(
    private val bizScene: String?,
    private val callback: ServiceCallBack<CreateMeetingResp>?
) : ServiceCallBack<CreateMeetingResp>() {

    override fun onSuccess(createMeetingResp: CreateMeetingResp?) {
        this.handlePreCreateSuccess(createMeetingResp)
    }

    private fun handlePreCreateSuccess(createMeetingResp: CreateMeetingResp?) {
        // JSON logging is skipped for a null response, which is still forwarded below.
        if (createMeetingResp != null) {
            MeetingLogger.logVerbose(
                AVMeetingApiManager.TAG,
                "preCreatePrepare success = ${JSON.toJSONString(createMeetingResp)}"
            )
        }

        // Each value is added only when non-empty. For example, bizScene null with a response
        // whose meetingCode is "123" gives {"meetingCode": "123"}.
        val arguments = hashMapOf<String, String?>()
        if (bizScene != null && !TextUtils.isEmpty(bizScene)) {
            arguments["bizScene"] = bizScene
        }
        // TextUtils.isEmpty also treats a null meetingCode as empty, so nothing is added in that
        // case.
        if (createMeetingResp != null && !TextUtils.isEmpty(createMeetingResp.meetingCode)) {
            arguments["meetingCode"] = createMeetingResp.meetingCode
        }
        // The caller is notified after the arguments are built and before tracing.
        callback?.onSuccess(createMeetingResp)
        TraceUtils.logWarning(
            "avmeeting",
            "av_meeting_prepare",
            arguments
        )
    }

    override fun onError(error: BaseErrorMessage) {
        callback?.onError(error)
        MeetingLogger.logError(
            AVMeetingApiManager.TAG,
            "preCreatePrepare ${error.errorCode},${error.errorMsg},$bizScene"
        )

        // With no response on failure, only bizScene can be attached to the trace.
        val arguments = hashMapOf<String, String?>()
        if (bizScene != null && !TextUtils.isEmpty(bizScene)) {
            arguments["bizScene"] = bizScene
        }
        TraceUtils.logEventWithSubTypeAndArgs(
            "avmeeting",
            "av_meeting_prepare",
            error.errorCode,
            error.errorMsg,
            arguments
        )
    }
}
