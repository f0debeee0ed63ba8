package com.obravex.meeting.impl.status

import com.obravex.meeting.api.AMSDKChatMessage
import com.obravex.meeting.impl.member.AMSDKDeviceMsg
import com.obravex.meeting.impl.member.AMSDKUserMsg
import com.obravex.meeting.impl.member.AMSDKUserMsgType

/** What the message bridge reports to the meeting: members, devices, messages and the channel. */
interface AMSDKClientMessageObserver {
    fun onConnected()

    fun onRegistered()

    fun onReconnecting()

    fun onDisconnected(errorMsg: String)

    fun onMeetingEnd()

    fun onUserMessage(type: AMSDKUserMsgType, users: List<AMSDKUserMsg>, response: AMSDKStateResponse? = null)

    fun onDeviceMessage(msg: AMSDKDeviceMsg, isInit: Boolean, timeStamp: Long = -1)

    fun onTopicMessage(message: AMSDKWSMessageResponse)

    fun onCustomCommand(messageId: String, body: String?)

    fun onChatMessage(message: AMSDKChatMessage)

    fun onMuteRequest(request: AMSDKMuteRequest)
}
