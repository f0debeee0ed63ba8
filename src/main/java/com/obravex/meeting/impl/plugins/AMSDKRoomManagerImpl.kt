/*
 * Lets a caller ask to take over ("rob") a meeting-room client, and delivers the result of such a
 * request to one registered room callback. askForRob checks that the target is a meeting room and
 * that the message channel exists. It then hands off to robRoomInternal, which sends
 * "askforrobroom" or "robroom" depending on the meeting configs. notifyRobRoomResult parses an
 * incoming result body, resolves the room id to a known room client and posts onRobResult to the
 * main thread.
 */
package com.obravex.meeting.impl.plugins

import com.alibaba.fastjson.JSON
import com.obravex.meeting.api.AMSDKActionCallBack
import com.obravex.meeting.api.member.AMSDKClientType
import com.obravex.meeting.api.member.AMSDKMeetingClient
import com.obravex.meeting.api.plugins.AMSDKRoomManager
import com.obravex.meeting.impl.manager.AMSDKMeetingManagerImpl
import com.obravex.meeting.impl.status.AMSDKChannelMsgBody
import com.obravex.meeting.impl.status.AMSDKInternalMessageChannel
import com.obravex.meeting.impl.status.AMSDKMessageCallBack
import com.obravex.meeting.impl.status.AMSDKWSMessageResponse
import com.obravex.meeting.impl.utils.AMSDKExActionMainThreadCallBack
import com.obravex.meeting.impl.utils.AMSDKSchedulerUtils
import com.obravex.meeting.impl.utils.checkBoolean
import com.obravex.meeting.impl.utils.checkString
import com.obravex.meeting.impl.utils.json

internal class AMSDKRoomManagerImpl(private val meetingManger: AMSDKMeetingManagerImpl) :
    AMSDKRoomManager {

    /**
     * This is a single listener that each setCallBack replaces; null clears it. It is read inside
     * the main-thread block, so the listener set at delivery time receives the result.
     */
    private var callBack: AMSDKRoomCallBack? = null

    override fun setCallBack(callback: AMSDKRoomCallBack?) {
        this.callBack = callback
    }

    companion object {
        const val CONFIRM_NOTIFY_ACTION = "askforrobroomconfirmnotify"
    }


    /**
     * A missing "accept" counts as true, and a missing roomName becomes "". An empty roomId gives
     * a null room. Otherwise only meeting-room clients whose userId equals roomId match. Any parse
     * error is swallowed and no callback fires.
     */
    fun notifyRobRoomResult(
        msgBody: String?,
        message: AMSDKWSMessageResponse
    ) {

        try {
            val json = JSON.parseObject(msgBody)
            val accept = json.checkBoolean("accept", true)
            val roomId = json.checkString("roomId", "")
            val room = if (roomId.isNullOrEmpty()) null else meetingManger.getClient {
                (it.clientType == AMSDKClientType.TYPE_MEETING_ROOM) && (it.userId == roomId)
            }
            val roomName = json.checkString("roomName", "") ?: ""
            AMSDKSchedulerUtils.runOnMainThread {
                this.callBack?.onRobResult(room, roomName, accept)
            }
        } catch (e: Exception) {

        }
    }

    override fun askForRob(roomClient: AMSDKMeetingClient, callBack: AMSDKActionCallBack?) {
        // Clients that are not meeting rooms are rejected with "-1" before anything is sent.
        if (roomClient.clientType != AMSDKClientType.TYPE_MEETING_ROOM) {
            AMSDKSchedulerUtils.runOnMainThread {
                callBack?.onFailed("-1", "client is not a meeting room")
            }
            return
        }

        val channel = this.meetingManger.clientMessageBridge?.getMessageChannel()
        if (channel == null) {
            AMSDKSchedulerUtils.runOnMainThread {
                callBack?.onFailed("-1", "message channel not ready")
            }
            return
        }

        // The caller's callback is wrapped in AMSDKExActionMainThreadCallBack. Whether to ask or
        // take over directly comes from the meeting configs.
        robRoomInternal(channel, this.meetingManger.meetingConfigs.isAskForRobRoom(), roomClient, AMSDKExActionMainThreadCallBack(roomClient, callBack))

    }

    private fun robRoomInternal(
        channel: AMSDKInternalMessageChannel,
        askMode: Boolean,
        client: AMSDKMeetingClient,
        callBack: AMSDKActionCallBack?
    ) {
        channel.sendMessage(
            AMSDKChannelMsgBody(
                "meeting_control",
                if (askMode) "askforrobroom" else "robroom",
                json {
                    // The target is identified by the client's uuid, while notifyRobRoomResult
                    // matches rooms by userId.
                    put("targetMemberUUID", client.uuid)
                }
            ), object : AMSDKMessageCallBack {
                override fun onSuccess(response: String?) {
                    callBack?.onSuccess()
                }

                override fun onFailed(errCode: String, errMsg: String) {

                    // The error message is rewritten to include the code. For example, code "5"
                    // with message "busy" becomes "code:5 msg:busy".
                    callBack?.onFailed(errCode, "code:$errCode msg:$errMsg")
                }

            }
        )
    }
}
