/*
 * Handles the video call creation open API. It checks callType and calleeUserId in the request
 * params, then sends a meeting creation request through NetworkService. A valid server reply
 * becomes a CallInfoObject returned through the callback. Validation failures use code 2, a reply
 * without a meeting code uses code 3, and network errors pass through the server's own code and
 * message.
 */
package com.alibaba.taurus.avmeeting.impl.open.handler

import android.text.TextUtils
import com.alibaba.android.dingtalk.extension.api.ApiCallback
import com.alibaba.android.dingtalk.extension.api.ApiRequest
import com.alibaba.android.dingtalk.extension.api.ApiResponse
import com.alibaba.dinggov.DinggovAppContext
import com.alibaba.dinggov.bundle.basic.BundlePlatform
import com.alibaba.dinggov.foundation.base.BaseErrorMessage
import com.alibaba.dinggov.foundation.network.NetworkRequest
import com.alibaba.dingtalk.call.openapi.model.CallInfoObject
import com.alibaba.taurus.avmeeting.api.CreateMeetingResp
import com.alibaba.taurus.avmeeting.impl.R
import com.alibaba.taurus.avmeeting.impl.open.OpenApiMethodHandler
import com.alibaba.taurus.avmeeting.impl.utils.MeetingLogger
import com.alibaba.taurus.network.NetworkService
import com.alibaba.taurus.network.ServiceCallBack

/**
 * 创建沟通通话
 */
class CreateVideoCallHandler : OpenApiMethodHandler {
    private val logTag = "CreateVideoCallHandler"

    override fun handle(
        bundleId: String,
        request: ApiRequest,
        callback: ApiCallback<ApiResponse?>?
    ) {
        val callType = request.params["callType"]
        // TextUtils.isEmpty treats a missing key and an empty value alike, so both end the call
        // here with code 2.
        if (TextUtils.isEmpty(callType)) {
            callback?.onException("2", "callType is empty!")
            return
        }

        val calleeUserId = request.params["calleeUserId"]
        if (TextUtils.isEmpty(calleeUserId)) {
            callback?.onException("2", "calleeUserId is empty!")
            return
        }

        createMeeting(bundleId, callType, calleeUserId,callback)
    }

    private fun createMeeting(
        bundleId: String,
        callType: String?,
        calleeUserId:String?,
        callback: ApiCallback<ApiResponse?>?
    ) {
        val service = BundlePlatform.getService(NetworkService::class.java)
        // The callee becomes the members param and the meeting name is the localized video call
        // string, so the caller cannot choose a name.
        val networkRequest =
            NetworkRequest.Builder().setPath("/gov/meeting/govCreateMeetingV2")
                .addParam("members", calleeUserId)
                .addParam("meetingName", DinggovAppContext.getApplication().getString(R.string.av_item_video_call))
                .addParam("meetingType", callType)
                .addHeader("bundleId", bundleId)
                .build()
        val serviceCallBack: ServiceCallBack<CreateMeetingResp?> =
            object : ServiceCallBack<CreateMeetingResp?>() {
                override fun onSuccess(data: CreateMeetingResp?) {
                    // A reply without a meetingCode counts as a failure even though the request
                    // itself succeeded.
                    if (data == null || TextUtils.isEmpty(data.meetingCode)) {
                        callback?.onException("3", "result is invalid")
                    } else {
                        val callInfoObject = CallInfoObject()
                        callInfoObject.meetingCode = data.meetingCode
                        callInfoObject.meetingId = data.meetingId
                        callback?.onSuccess(ApiResponse(callInfoObject))
                    }
                }

                // Server failures are logged and then forwarded with their original code and
                // message.
                override fun onError(error: BaseErrorMessage) {
                    MeetingLogger.logError(
                        logTag,
                        "createMeetingV2 error = ${error.errorCode},${error.errorMsg}"
                    )
                    callback?.onException(error.errorCode, error.errorMsg)
                }
            }

        // If NetworkService is not registered, no request is sent and the callback is never
        // called.
        service?.sendAsyncWithCallback(networkRequest, CreateMeetingResp::class.java, serviceCallBack)
    }

    /**
     * Returns the same name this handler is registered under in AVMeetingOpenApi.
     */
    override val api: String
        get() = CREATE_VIDEO_CALL_API_NAME
}
