/*
 * Handles the video meeting creation open API. It requires a meetingName, forwards meetingType and
 * members as given, and posts them to the same server path used for video calls. A reply with a
 * meetingCode is wrapped in a ConferenceInfoObject for the callback. Otherwise the callback gets
 * code 3, and network errors keep the server's code and message.
 */
package com.alibaba.taurus.avmeeting.impl.open.handler

import android.text.TextUtils
import com.alibaba.android.dingtalk.extension.api.ApiCallback
import com.alibaba.android.dingtalk.extension.api.ApiRequest
import com.alibaba.android.dingtalk.extension.api.ApiResponse
import com.alibaba.dinggov.bundle.basic.BundlePlatform
import com.alibaba.dinggov.foundation.base.BaseErrorMessage
import com.alibaba.dinggov.foundation.network.NetworkRequest
import com.alibaba.dingtalk.conference.openapi.model.ConferenceInfoObject
import com.alibaba.taurus.avmeeting.api.CreateMeetingResp
import com.alibaba.taurus.avmeeting.impl.open.OpenApiMethodHandler
import com.alibaba.taurus.avmeeting.impl.utils.MeetingLogger
import com.alibaba.taurus.network.NetworkService
import com.alibaba.taurus.network.ServiceCallBack

/**
 * 视频会议创建的api
 */
class CreateVideoMeetingV2Handler : OpenApiMethodHandler {
    private val logTag = "CreateVideoMeetingV2Handler"

    override fun handle(
        bundleId: String,
        request: ApiRequest,
        callback: ApiCallback<ApiResponse?>?
    ) {
        val meetingName = request.params["meetingName"]
        // Only meetingName is checked; a null or empty value ends the call with code 2.
        if (TextUtils.isEmpty(meetingName)) {
            callback?.onException("2", "meetingName is empty!")
            return
        }

        // meetingType and members are read without any check, so either can be null when it
        // reaches the request builder.
        val meetingType = request.params["meetingType"]
        val members = request.params["members"]

        createMeeting(bundleId, meetingName, meetingType, members,callback)
    }

    private fun createMeeting(
        bundleId: String,
        meetingName: String?,
        meetingType:String?,
        members:String?,
        callback: ApiCallback<ApiResponse?>?
    ) {
        val service = BundlePlatform.getService(NetworkService::class.java)
        val request =
            NetworkRequest.Builder().setPath("/gov/meeting/govCreateMeetingV2")
                .addParam("meetingName", meetingName)
                .addParam("members", members)
                .addParam("meetingType", meetingType)
                .addHeader("bundleId", bundleId)
                .build()
        val serviceCallBack: ServiceCallBack<CreateMeetingResp?> =
            object : ServiceCallBack<CreateMeetingResp?>() {
                override fun onSuccess(data: CreateMeetingResp?) {
                    // A successful response without a meetingCode is treated as invalid, so every
                    // success result handed to the caller carries a meeting code.
                    if (data == null || TextUtils.isEmpty(data.meetingCode)) {
                        callback?.onException("3", "result is invalid")
                    } else {
                        val conferenceInfo = ConferenceInfoObject()
                        conferenceInfo.meetingCode = data.meetingCode
                        conferenceInfo.meetingId = data.meetingId
                        callback?.onSuccess(ApiResponse(conferenceInfo))
                    }
                }

                // Logged with the same createMeetingV2 text as the call handler, then forwarded
                // unchanged.
                override fun onError(error: BaseErrorMessage) {
                    MeetingLogger.logError(
                        logTag,
                        "createMeetingV2 error = ${error.errorCode},${error.errorMsg}"
                    )
                    callback?.onException(error.errorCode, error.errorMsg)
                }
            }

        // Does nothing when NetworkService is not registered, and the callback is left uncalled.
        service?.sendAsyncWithCallback(request, CreateMeetingResp::class.java, serviceCallBack)
    }

    /**
     * Matches the key used for this handler in AVMeetingOpenApi.
     */
    override val api: String
        get() = CREATE_VIDEO_MEETING_V2_API_NAME
}
