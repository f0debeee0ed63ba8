/*
 * Carries out meeting actions by sending requests to fixed conference endpoints through an
 * injected network client, and turns the unsupported actions into immediate INVALID_INVOCATION
 * failures. Each request goes through createLoggingClient, whose wrapper logs every call as a
 * monitor event. Each reply goes through a delegating callback that logs errors to the monitor
 * before passing them on. Member actions attach the appointmentId stored by setAppointmentId, so
 * that id should be set before they are called.
 */
package com.obravex.meeting.impl.actions

import android.os.Build
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.obravex.meeting.api.AMSDKActionCallBack
import com.obravex.meeting.api.AMSDKChatMessage
import com.obravex.meeting.api.AMSDKErrorCode
import com.obravex.meeting.api.member.AMSDKCallType
import com.obravex.meeting.api.network.AMSDKNetworkCallClient
import com.obravex.meeting.api.network.AMSDKResultCallBack
import com.obravex.meeting.impl.loggor.AMSDKMonitor
import com.obravex.meeting.impl.member.AMSDKInternalMeetingClient
import com.obravex.meeting.impl.utils.AMSDKInstanceHolder
import com.obravex.meeting.impl.utils.json
import java.lang.reflect.Type
import java.util.Locale

class AMSDKNetworkImpl(private val networkCallClient: AMSDKNetworkCallClient?): AMSDKMeetingActionHandler {

    private val logTag = "AMSDKNetworkMeetingAction"

    /**
     * Null until setAppointmentId runs; it is read when each request is built, so a later set
     * changes the id sent by every following action.
     */
    var appointmentId: Long? = null

    override fun setAppointmentId(id: Long) {
        appointmentId = id
    }

    /**
     * Reports INVALID_INVOCATION when no network client was injected, yet returns the logging
     * wrapper either way; with no inner client the wrapper only logs and no request is made.
     */
    private fun createLoggingClient(back: AMSDKActionCallBack?): AMSDKNetworkCallClient? {
        if (networkCallClient == null && back != null) {
            back.onFailed(AMSDKErrorCode.INVALID_INVOCATION.name, "no validate network client")
        }
        return LoggerAMSDKNetworkCallClient(networkCallClient)
    }

    /**
     * Same check for result callbacks, reporting through onError instead of onFailed.
     */
    private fun createLoggingClient(back: AMSDKResultCallBack<*>?): AMSDKNetworkCallClient? {
        if (networkCallClient == null && back != null) {
            back.onError(AMSDKErrorCode.INVALID_INVOCATION.name, "no validate network client")
        }
        return LoggerAMSDKNetworkCallClient(networkCallClient)
    }

    override fun muteAudio(memberUuid: String?, status: Boolean, back: AMSDKActionCallBack?): String? {
        createLoggingClient(back)?.networkCall<Any>(
            "/conference/api/muteMeetingMember",
            mapOf("member_uuid" to memberUuid, "appointment_id" to appointmentId.toString(), "status" to status.toString()),
            DelegateMonitorActionCallBack("/conference/api/muteMeetingMember", back)
        )
        // No value is produced here; the outcome arrives only through the callback.
        return null
    }

    /**
     * Fails at once without a network call; with a null callback the call does nothing.
     */
    override fun muteAllAudio(actionMemberUuid: String, back: AMSDKActionCallBack?) {
        if (back != null)
            back.onFailed(AMSDKErrorCode.INVALID_INVOCATION.name, "not support message function yet")
    }

    /**
     * Same immediate failure as muteAllAudio.
     */
    override fun muteAudioAdvice(memberUuid: String?, status: Boolean, back: AMSDKActionCallBack?) {
        if (back != null)
            back.onFailed(AMSDKErrorCode.INVALID_INVOCATION.name, "not support message function yet")
    }

    /**
     * Same parameters as muteAudio, sent to the video-mute endpoint.
     */
    override fun muteVideo(memberUuid: String?, status: Boolean, back: AMSDKActionCallBack?) {
        createLoggingClient(back)?.networkCall<Any>(
            "/conference/api/vmuteMeetingMember",
            mapOf("member_uuid" to memberUuid, "appointment_id" to appointmentId.toString(), "status" to status.toString()),
            DelegateMonitorActionCallBack("/conference/api/vmuteMeetingMember", back)
        )
    }

    override fun hangUpMember(client: AMSDKInternalMeetingClient, back: AMSDKActionCallBack?) {
        // The default names both types; only an MCU meeting switches it to ALL, and a null meeting
        // manager keeps the default because the check compares with true.
        var hangUpType = "Saturn,FreeSWITCH"
        if (AMSDKInstanceHolder.meetingManager?.isMCU == true) {
            hangUpType = "ALL"
        }
        createLoggingClient(back)?.networkCall<Any>(
            "/conference/api/hangUpMeetingMember",
            mapOf(
                "member_id" to client.getUser()?.userId,
                "appointment_id" to appointmentId?.toString(),
                "member_uuid" to client.getUuid(),
                "type" to hangUpType
            ),
            DelegateMonitorActionCallBack("/conference/api/hangUpMeetingMember", back)
        )
    }

    override fun hangUpAll(owerUserId: String, back: AMSDKActionCallBack?) {
        // This endpoint takes the camelCase keys appointmentId and ownerId, unlike the snake_case
        // keys of the member endpoints, and sends type as a fixed value.
        createLoggingClient(back)?.networkCall<Any>(
            "/conference/api/v2/hangUpAll",
            mapOf("appointmentId" to appointmentId?.toString(), "ownerId" to owerUserId, "type" to "3"),
            DelegateMonitorActionCallBack("/conference/api/v2/hangUpAll", back))
    }

    override fun callMember(client: AMSDKInternalMeetingClient, type: AMSDKCallType, back: AMSDKActionCallBack?) {
        // Picks the contact field matching the call type, e.g. CELL_PHONE sends the user's
        // cellPhone; any other type, or a missing user, leaves callnumber null.
        val calles = when(type) {
            AMSDKCallType.EMAIL -> client.getUser()?.email
            AMSDKCallType.CELL_PHONE -> client.getUser()?.cellPhone
            AMSDKCallType.EXTENSION_PHONE -> client.getUser()?.extensionPhone
            else -> null
        }
        createLoggingClient(back)?.networkCall<Any>(
            "/conference/api/callMeetingMember",
            mapOf(
                "member_id" to client.getUser()?.userId,
                "callnumber" to calles,
                "appointment_id" to appointmentId?.toString(),
                "member_uuid" to client.getUuid(),
                "type" to type.typeDesc
            ),
            DelegateMonitorActionCallBack("/conference/api/callMeetingMember", back)
        )
    }

    override fun getMeetingInfo(
        meetingId: String,
        memberUuid: String,
        map: Map<String, String>?,
        callBack: AMSDKResultCallBack<String>
    ) {
        // The request parameters come from map; the reply text reaches callBack unchanged, with
        // errors logged first.
        createLoggingClient(callBack)?.networkCall<String>(
            "/conference/api/meetingInfo",
            map,
            DelegateMonitorCallBack("/conference/api/meetingInfo", callBack)
        )
    }

    override fun getDeviceMediaConfig(userId: String, back: AMSDKResultCallBack<JSONObject>?) {
        // Lowercases, trims, then turns spaces and hyphens into underscores; trimming first keeps
        // outer spaces from becoming underscores. E.g. brand Foo Bar and model AB-12 Pro give
        // android/foo_bar/ab_12_pro.
        val deviceBrand = Build.BRAND.lowercase(Locale.getDefault()).trim().replace(" ", "_").replace("-", "_")
        val deviceModel = Build.MODEL.lowercase(Locale.getDefault()).trim().replace(" ", "_").replace("-", "_")
        val deviceName = "android/$deviceBrand/$deviceModel"
        // Uses an inline callback instead of DelegateMonitorCallBack because the reply text must
        // be parsed into a JSONObject before it reaches back.
        createLoggingClient(back)?.networkCall(
            "/conference/api/getClientConfig",
            mapOf("model" to deviceName, "version" to "1.2.2.7"), 
            object : AMSDKResultCallBack<String>() {
                override fun onResult(result: String?) {
                    var jsonObject: JSONObject? = null
                    // Parse failures never reach onError; back.onError only sees errors the
                    // network client reports.
                    try {
                        jsonObject = JSON.parseObject(result)
                    } catch (ex: Exception) {
                        // an unparsable response is passed on as null
                    }
                    back?.onResult(jsonObject)
                }

                override fun onError(errCode: String, errMsg: String?) {
                    // Logs the same fields DelegateMonitorCallBack logs, then forwards the error.
                    AMSDKMonitor.error("conference", "apiError", mapOf("errCode" to errCode, "errMsg" to errMsg, "url" to "/conference/api/getClientConfig"))
                    back?.onError(errCode, errMsg)
                }
            }
        )
    }

    /**
     * Same pass-through as getMeetingInfo, on the ICE server endpoint.
     */
    override fun getIceServerList(map: Map<String, String>?, callBack: AMSDKResultCallBack<String>) {
        createLoggingClient(callBack)?.networkCall<String>(
            "/conference/gbc/getIceServerList",
            map,
            DelegateMonitorCallBack("/conference/gbc/getIceServerList", callBack)
        )
    }

    /**
     * Same immediate failure as muteAllAudio, with no message sent.
     */
    override fun sendChatMessage(memberUuid: String, msg: AMSDKChatMessage, back: AMSDKActionCallBack?) {
        if (back != null)
            back.onFailed(AMSDKErrorCode.INVALID_INVOCATION.name, "not support message function yet")
    }

    /**
     * Forwards results unchanged and logs each error with its endpoint before forwarding it; with
     * a null delegate it only logs.
     */
    private class DelegateMonitorCallBack<T>(private val api: String, private val delegate: AMSDKResultCallBack<T>?) :
        AMSDKResultCallBack<T>() {
        override fun getType(): Type {
            // Reports the delegate's result type, falling back to Any when there is no delegate.
            return delegate?.type ?: Any::class.java
        }

        override fun onResult(result: T?) {
            delegate?.onResult(result)
        }

        override fun onError(errCode: String, errMsg: String?) {
            AMSDKMonitor.error("conference", "apiError", mapOf("errCode" to errCode, "errMsg" to errMsg, "url" to api))
            delegate?.onError(errCode, errMsg)
        }
    }

    /**
     * Logs every call as an info event with apiName and the params serialized by fastjson, then
     * forwards; a null client makes the call a log entry only.
     */
    private class LoggerAMSDKNetworkCallClient(val client: AMSDKNetworkCallClient?) : AMSDKNetworkCallClient {
        override fun <T> networkCall(apiName: String, params: MutableMap<String, String>?, callBack: AMSDKResultCallBack<T>?) {
            AMSDKMonitor.event("conference", "networkCall", mapOf("level" to "info", "apiName" to apiName, "params" to JSON.toJSONString(params)))
            client?.networkCall(apiName, params, callBack)
        }
    }

    /**
     * Adapts a result callback to an action callback: any reply, including null, becomes onSuccess
     * and its content is dropped.
     */
    private class DelegateMonitorActionCallBack(private val api: String, private val delegate: AMSDKActionCallBack?) :
        AMSDKResultCallBack<Any>() {
        /**
         * Always Any, since the reply content is never read.
         */
        override fun getType(): Class<Any> {
            return Any::class.java
        }

        override fun onResult(result: Any?) {
            delegate?.onSuccess()
        }

        override fun onError(errCode: String, errMsg: String?) {
            AMSDKMonitor.error("conference", "apiError", mapOf("errCode" to errCode, "errMsg" to errMsg, "url" to api))
            // The message handed on is a JSON text holding both code and msg, e.g. errCode E1 with
            // errMsg timeout yields a code of E1 and a msg of timeout inside that text, while
            // errCode is also passed as the first argument.
            val errorMsg = json {
                put("code", errCode)
                put("msg", errMsg)
            }.toJSONString()
            delegate?.onFailed(errCode, errorMsg)
        }
    }
}
