/*
 * Serves the open-API participant query. It rejects a request without meetingId, posts the id with
 * the caller's bundleId to the member-list endpoint, and turns each returned member into a
 * ParticipantObject holding only userId and userName. Results and failures both go back through
 * the optional ApiCallback, on whichever thread the network service calls back. Code "2" marks bad
 * input and "3" a null or empty server answer, while network errors pass on the server's own code
 * and message.
 */
package com.alibaba.taurus.avmeeting.impl.open.handler

import android.text.TextUtils
import com.alibaba.android.dingtalk.extension.api.ApiCallback
import com.alibaba.android.dingtalk.extension.api.ApiRequest
import com.alibaba.android.dingtalk.extension.api.ApiResponse
import com.alibaba.dinggov.bundle.basic.BundlePlatform
import com.alibaba.dinggov.foundation.base.BaseErrorMessage
import com.alibaba.dinggov.foundation.base.BaseServiceCallBack
import com.alibaba.dinggov.foundation.network.NetworkRequest
import com.alibaba.dingtalk.conference.openapi.model.ParticipantObject
import com.alibaba.taurus.avmeeting.api.model.MemberListResp
import com.alibaba.taurus.avmeeting.impl.open.OpenApiMethodHandler
import com.alibaba.taurus.avmeeting.impl.utils.MeetingLogger
import com.alibaba.taurus.network.NetworkService

class QueryConferenceParticipantsHandler : OpenApiMethodHandler {
    override val api: String
        get() = QUERY_PARTICIPANTS_METHOD

    private val logTag = "QueryConferenceParticipantsHandler"
    override fun handle(
        bundleId: String,
        request: ApiRequest,
        callback: ApiCallback<ApiResponse?>?
    ) {
        // A missing key and an empty string are both rejected with code "2" before any network
        // work, which is why the later !! cannot meet null.
        val meetingId = request.params["meetingId"]
        if (TextUtils.isEmpty(meetingId)) {
            callback?.onException("2", "meetingId is empty!")
            return
        }
        queryParticipants(meetingId!!, bundleId, callback)
    }

    private fun queryParticipants(
        meetingId: String,
        bundleId: String,
        callback: ApiCallback<ApiResponse?>?
    ) {
        // The request is sent only when the platform returns a NetworkService; with none, nothing
        // is sent and the callback is not called.
        val service = BundlePlatform.getService(NetworkService::class.java)
        val networkRequest = NetworkRequest.Builder().setPath("/gov/meeting/openapi/getMemberList")
            .addParam("meetingId", meetingId).addHeader("bundleId", bundleId).build()
        service?.sendAsync(
            networkRequest,
            MemberListResp::class.java,
            object : BaseServiceCallBack<MemberListResp> {
                override fun onError(error: BaseErrorMessage?) {
                    handleError(error)
                }

                override fun onSuccess(result: MemberListResp?) {
                    handleMembers(result)
                }

                private fun handleMembers(memberListResp: MemberListResp?) {
                    // An empty member list counts as invalid data, so a meeting with no members
                    // yields code "3" rather than an empty success.
                    if (memberListResp == null || memberListResp.members.isEmpty()) {
                        callback?.onException(
                            "3", "server data is invalid"
                        )
                    } else {
                        // Copies field by field into a fresh list; for two members the response
                        // holds two ParticipantObjects in server order.
                        val list = ArrayList<ParticipantObject>()
                        for (member in memberListResp.members) {
                            val participantsObject = ParticipantObject()
                            participantsObject.userId = member.userId
                            participantsObject.userName = member.userName
                            list.add(participantsObject)
                        }
                        callback?.onSuccess(ApiResponse(list))
                    }
                }

                // Reports to the caller first and logs afterwards; a null error passes a null code
                // and message to the callback.
                override fun handleError(errorMessage: BaseErrorMessage?) {
                    callback?.onException(errorMessage?.errorCode, errorMessage?.errorMsg)
                    MeetingLogger.logError(
                        logTag, "getMeetingMemberList error = " + errorMessage?.errorCode + ","
                                + errorMessage?.errorMsg
                    )
                }
            }
        )
    }
}
