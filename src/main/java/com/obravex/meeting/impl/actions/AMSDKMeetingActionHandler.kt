/*
 * Declares the meeting-control contract: member actions such as muting, hanging up and calling
 * report success or failure through an action callback, while queries for meeting info, device
 * media config and ICE servers deliver a typed result through a result callback. The mute methods
 * default their callback to null, so callers may omit it.
 */
package com.obravex.meeting.impl.actions

import com.alibaba.fastjson.JSONObject
import com.obravex.meeting.api.AMSDKActionCallBack
import com.obravex.meeting.api.AMSDKChatMessage
import com.obravex.meeting.api.member.AMSDKCallType
import com.obravex.meeting.api.network.AMSDKResultCallBack
import com.obravex.meeting.impl.member.AMSDKInternalMeetingClient

interface AMSDKMeetingActionHandler {

    fun muteAllAudio(actionMemberUuid: String, back: AMSDKActionCallBack? = null)

    /**
     * Unlike the other actions it returns a String?, which AMSDKNetworkImpl always leaves null.
     */
    fun muteAudio(memberUuid: String?, status: Boolean, back: AMSDKActionCallBack? = null): String?

    fun muteAudioAdvice(memberUuid: String?, status: Boolean, back: AMSDKActionCallBack? = null)

    fun muteVideo(memberUuid: String?, status: Boolean, back: AMSDKActionCallBack? = null)

    fun hangUpMember(client: AMSDKInternalMeetingClient, back: AMSDKActionCallBack?)

    fun hangUpAll(owerUserId: String, back: AMSDKActionCallBack?)

    /**
     * Has an empty default body, so an implementation that does not override it never calls either
     * lambda.
     */
    fun authorize(token: String, successAction: (String) -> Unit, failAction: (String, String) -> Unit) {}

    /**
     * AMSDKNetworkImpl stores this id and sends it with the member actions it performs afterwards.
     */
    fun setAppointmentId(id: Long)

    fun callMember(client: AMSDKInternalMeetingClient, type: AMSDKCallType, back: AMSDKActionCallBack?)

    fun getMeetingInfo(meetingId: String, memberUuid: String, map: Map<String, String>?, callBack: AMSDKResultCallBack<String>)

    fun getDeviceMediaConfig(userId: String, back: AMSDKResultCallBack<JSONObject>?)

    fun getIceServerList(map: Map<String, String>?, callBack: AMSDKResultCallBack<String>)

    fun sendChatMessage(memberUuid: String,msg: AMSDKChatMessage, back: AMSDKActionCallBack?)
}
