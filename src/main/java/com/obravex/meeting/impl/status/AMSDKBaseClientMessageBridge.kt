/*
 * Turns messages from an internal message channel into member and device events for a single,
 * replaceable observer. The channel calls onReceived. Messages on the topics meeting_label,
 * meeting_control and custom_command go straight to the observer. Any other payload is parsed as a
 * StatusEventBody: a "connect" body goes to the live manager, and the rest become an
 * AMSDKStateResponse that onStatusEvent routes by eventId into user or device messages. The
 * initialized flag is the only state kept across messages. Registration with the channel happens
 * on construction and on reconnect, and disconnect removes it; while msgObserver is null, every
 * notification is skipped.
 */
package com.obravex.meeting.impl.status

import android.text.TextUtils
import com.alibaba.fastjson.JSON
import com.obravex.meeting.impl.AMSDKMemberType
import com.obravex.meeting.impl.loggor.AMSDKLogger
import com.obravex.meeting.impl.loggor.AMSDKMonitor
import com.obravex.meeting.impl.member.AMSDKDeviceMsg
import com.obravex.meeting.impl.member.AMSDKDeviceMsgType
import com.obravex.meeting.impl.member.AMSDKInternalDeviceType
import com.obravex.meeting.impl.member.AMSDKMeetingRoomType
import com.obravex.meeting.impl.member.AMSDKUserMsg
import com.obravex.meeting.impl.member.AMSDKUserMsgType
import com.obravex.meeting.impl.utils.AMSDKInstanceHolder
import com.obravex.meeting.impl.utils.json

/**
 * Subclasses differ only through getLogTag in the shown code. appointmentId is sent with the
 * member-list request, and msgObserver can be swapped at any time through setObserver.
 */
internal abstract class AMSDKBaseClientMessageBridge(
        var msgChannel: AMSDKInternalMessageChannel,
        @JvmField protected var appointmentId: Long,
        var msgObserver: AMSDKClientMessageObserver?
) : AMSDKChannelObserver, AMSDKClientMessageBridge {

    companion object {
        const val wsMessageTag = "AMSDKWSMessage"
    }

    /**
     * Stays false until the first eventId 22 member list arrives, and decides whether
     * handleMemberListInit takes the INIT path or the CHECK_MEMBER_LIST path. Nothing here sets it
     * back, so a member list that arrives after reconnect takes the check path.
     */
    private var initialized = false

    /**
     * Registering during construction lets messages that arrive right after the bridge is built
     * reach onReceived.
     */
    init {
        msgChannel.addChannelObserver(this)
    }

    override fun reconnect() {
        msgChannel.reconnect()
        // disconnect removed this observer, so it has to be added again after the channel
        // restarts.
        msgChannel.addChannelObserver(this)
    }

    override fun getMessageChannel(): AMSDKInternalMessageChannel {
        return msgChannel
    }

    override fun setObserver(observer: AMSDKClientMessageObserver?) {
        msgObserver = observer
    }

    override fun disconnect() {
        AMSDKLogger.info(getLogTag()) { "disconnect" }
        // The observer is unregistered before the channel is stopped.
        msgChannel.removeChannelObserver(this)
        msgChannel.stop(false)
    }

    override fun destroy() {
        disconnect()
        // The heartbeat is stopped only here; disconnect alone leaves it running.
        msgChannel.stopHeartBeat()
    }

    override fun isConnected(): Boolean {
        return msgChannel.isConnected()
    }

    override fun onReconnecting() {
        AMSDKLogger.info(getLogTag()) { "onReconnecting" }
        msgObserver?.onReconnecting()
    }

    override fun onReceived(type: String, messageResponse: AMSDKWSMessageResponse, from: String) {
        // The data field is preferred, and body is the fallback when data is null.
        val body = messageResponse.data ?: messageResponse.body
        // The outer try makes a malformed payload or a throwing handler produce an error log
        // instead of an exception back into the channel.
        try {
            AMSDKLogger.debug(getLogTag()) { "onReceived from:$from, msg:$body" }
            when (messageResponse.topic) {
                "meeting_label" -> {
                    // This inner try keeps observer failures at warn level, separate from the
                    // outer "Wrong format" error.
                    try {
                        msgObserver?.onTopicMessage(messageResponse)
                    } catch (e: Exception) {
                        AMSDKLogger.warn(getLogTag(), e) { "handleTopicMessage failed, $body"}
                    }
                    return
                }
                "meeting_control" -> {
                    onMeetingControlMessage(messageResponse)
                    return
                }
                "custom_command" -> {
                    AMSDKLogger.debug(getLogTag()) { "handle custom command: ${JSON.toJSONString(messageResponse)}"}
                    dispatchByMessageId(messageResponse)
                    return
                }
            }

            // Reached only for topics not matched above. A null parse result ends handling without
            // any log.
            val eventBody = JSON.parseObject(body, StatusEventBody::class.java) ?: return
            // This checks the topic inside the parsed event body, not the outer message topic. A
            // "connect" body is handed whole to the live manager and never reaches state parsing.
            if ("connect" == eventBody.topic) {
                AMSDKInstanceHolder.meetingManager?.liveManager?.handleLiveMessage(messageResponse)
                return
            }

            // The already parsed body is passed in, so the payload is not parsed a second time.
            val stateResponse = parseStateResponse(body = eventBody)
            if (stateResponse != null) {
                onStatusEvent(stateResponse, messageResponse)
            }

        } catch (e: Exception) {
            e.printStackTrace()
            AMSDKLogger.error(getLogTag(), e) { "Wrong format msg:$body" }
        }
    }

    private fun dispatchByMessageId(messageResponse: AMSDKWSMessageResponse) {
        // A custom command that has no messageId is dropped without notifying anyone.
        messageResponse.messageId?.let { messageId ->
            msgObserver?.onCustomCommand(messageId, messageResponse.body)
        }
    }

    /**
     * Sends two independent requests, one for business status and one for settings. Each
     * successful reply is forwarded to the meeting manager, or skipped if there is no manager, and
     * failures are ignored.
     */
    fun syncBizStatus() {
        AMSDKLogger.debug(getLogTag()) { "syncBizStatus" }
        val channelMsg = AMSDKChannelMsgBody("meeting_status", eventCode = "businessgatherstatus", content = null)
        msgChannel.sendMessage(channelMsg, object : AMSDKMessageCallBack {
            override fun onSuccess(data: String?) {
                AMSDKInstanceHolder.meetingManager?.updateBizStatus(data)
            }
            override fun onFailed(errCode: String, errMsg: String) {

            }
        })

        val channelMsg2 = AMSDKChannelMsgBody(topic = "meeting_control", eventCode = "getsetting", content = null)
        msgChannel.sendMessage(channelMsg2, object: AMSDKMessageCallBack {
            override fun onSuccess(data: String?) {
                AMSDKInstanceHolder.meetingManager?.remoteConfigManager?.updateConfigs(data)
            }

            override fun onFailed(errCode: String, errMsg: String) {
            }

        })
    }

    /**
     * Takes either a raw string or an already parsed body, and the body wins when both are given.
     * It fills memberListItems and roomListItems from the lists of JSON strings and returns the
     * inner state object itself. Null is returned only when there is no inner body. Example: three
     * member strings where one parses to null give memberListItems of size 2.
     */
    private fun parseStateResponse(
        string: String? = null,
        body: StatusEventBody? = null
    ): AMSDKStateResponse? {
        (body ?: JSON.parseObject(string, StatusEventBody::class.java))?.body?.run {
            // A null list leaves the matching items field untouched.
            this.memberList?.let {
                val tmpList = mutableListOf<AMSDKUserState>()
                for (memberStr in it) {
                    JSON.parseObject(memberStr, AMSDKUserState::class.java)?.let { userState ->
                        userState.originalJsonStr = memberStr
                        tmpList.add(userState)
                    }
                }
                memberListItems = tmpList
            }
            this.roomList?.let {
                val tmpList = mutableListOf<AMSDKUserState>()
                for (memberStr in it) {
                    JSON.parseObject(memberStr, AMSDKUserState::class.java)?.let { userState ->
                        userState.originalJsonStr = memberStr
                        tmpList.add(userState)
                    }
                }
                roomListItems = tmpList
            }
            return this
        }
        return null
    }

    /**
     * Uses the same observer callback as meeting_label, with its own warn-level catch. The logged
     * text prefers body over data, the reverse of the order used in onReceived.
     */
    private fun onMeetingControlMessage(messageResponse: AMSDKWSMessageResponse) {
        try {
            msgObserver?.onTopicMessage(messageResponse)
        } catch (e: Exception) {
            AMSDKLogger.warn(getLogTag(), e) {
                "handleTopicMessage failed, ${messageResponse.body ?: messageResponse.data}"
            }
        }
    }

    /**
     * Each eventId maps to one handler. 0, 7 and 10 are single-user events. 1/2, 3/4, 5/6 and 8/9
     * are online, mute, talking and video device events. 20 and 21 add or remove members from the
     * lists, 22 is a full member list, and 25 ends the meeting. 200 and 201 re-read the raw
     * payload. 101–104, 106 and 107 go to the live manager, so 105 falls through to the warning.
     */
    private fun onStatusEvent(
        response: AMSDKStateResponse,
        messageResponse: AMSDKWSMessageResponse
    ) {
        AMSDKLogger.debug(getLogTag()) { "onStatusEvent: $response" }
        when (response.eventId) {
            0 -> {
                handleNormalUserEvent(AMSDKUserMsgType.RINGING, response)
                return
            }

            7 -> {
                handleNormalUserEvent(AMSDKUserMsgType.MAIN_SPEAKER_CHANGE, response)
                return
            }

            5 -> {
                handleTalkingStart(response)
                return
            }

            6 -> {
                handleTalkingStop(response)
                return
            }
            3 -> {
                handleMuteEvent(response)
                return
            }
            4 -> {
                handleMuteStateEvent(response)
                return
            }
            8 -> {
                handleVideoStateEvent(response)
                return
            }
            9 -> {
                handleVideoMuteEvent(response)
                return
            }

            1 -> {
                handleOnline(response)
                return
            }

            2 -> {
                handleOffline(response)
                return
            }
            25 -> {
                msgObserver?.onMeetingEnd()
                return
            }
            20 -> {
                msgObserver?.onUserMessage(AMSDKUserMsgType.ADD_MEMBER, buildUserMsgs(response))
                return
            }
            21 -> {
                msgObserver?.onUserMessage(AMSDKUserMsgType.REMOVE_MEMBER, buildUserMsgs(response))
                return
            }
            200 -> {
                try {
                    // The chat body is parsed again from the raw payload with a chat-specific
                    // type. Failures are printed and swallowed here, so they never reach the outer
                    // error log.
                    val eventBody = JSON.parseObject(messageResponse.data
                        ?: messageResponse.body, AMSDKChatMsgEventBody::class.java)
                    eventBody?.body?.let {
                        msgObserver?.onChatMessage(it)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                return
            }
            22 -> {
                handleMemberListInit(response)
                return
            }

            10 -> {
                handleNormalUserEvent(AMSDKUserMsgType.KICK, response)
                return
            }

            201 -> {
                try {
                    // Same re-parse pattern as chat, using the mute-request body type.
                    val eventBody = JSON.parseObject(messageResponse.data
                        ?: messageResponse.body, AMSDKMuteRequestEventBody::class.java)
                    eventBody?.body?.let {
                        msgObserver?.onMuteRequest(it)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                return
            }

            // events handled by the live manager
            101, 102, 103, 104, 106, 107 -> {
                AMSDKInstanceHolder.meetingManager?.liveManager?.dispatchStateResponse(response, messageResponse)
            }

            else -> {
                // Unlisted ids (transcription events among them: the program has no transcription
                // manager) are only logged.
                AMSDKLogger.warn(getLogTag()) { "unhandled event id"}
            }
        }
    }

    private fun reportMemberStatus(response: AMSDKStateResponse) {
        val params = mapOf(
            "member" to (response.memberUUID ?: ""),
            "status" to JSON.toJSONString(response),
            "level" to "info"
        )
        AMSDKMonitor.event("conference", "receiveMemberStatus", params)
    }

    private fun reportMeetingControl(messageResponse: AMSDKWSMessageResponse) {
        val params = mapOf(
            "msgType" to (messageResponse.messageType ?: ""),
            "msgContent" to (messageResponse.body ?: messageResponse.data ?: ""),
            "level" to "info"
        )
        AMSDKMonitor.event("conference", "receiveMeetingControl", params)
    }

    /**
     * First call: INIT with the members, then device messages with isInit true, then INIT_NOTIFY
     * with the full response. Later calls: CHECK_MEMBER_LIST with the response, then device
     * messages with isInit false. In both paths the observer gets the member list before the
     * device states.
     */
    private fun handleMemberListInit(response: AMSDKStateResponse) {
        val members = buildUserMsgs(response)
        if (initialized) {
            msgObserver?.onUserMessage(AMSDKUserMsgType.CHECK_MEMBER_LIST, members, response)
            addDevice(response.memberListItems, false)
            addDevice(response.roomListItems, false)
        } else {
            // The flag is set before any callback runs, so a second list takes the check path even
            // if a callback throws.
            initialized = true
            msgObserver?.onUserMessage(AMSDKUserMsgType.INIT, members)
            addDevice(response.memberListItems, true)
            addDevice(response.roomListItems, true)
            msgObserver?.onUserMessage(AMSDKUserMsgType.INIT_NOTIFY, members, response)
        }
    }

    /**
     * Event 9 and event 8 produce the same TYPE_VMUTE message with the same handling.
     */
    private fun handleVideoMuteEvent(response: AMSDKStateResponse) {
        val msg = buildDeviceMsg(AMSDKDeviceMsgType.TYPE_VMUTE, response)
        applyCallState(response.callState, msg)
        msgObserver?.onDeviceMessage(msg, false, response.eventDataTimeStamp)
    }

    private fun handleVideoStateEvent(response: AMSDKStateResponse) {
        val msg = buildDeviceMsg(AMSDKDeviceMsgType.TYPE_VMUTE, response)
        applyCallState(response.callState, msg)
        msgObserver?.onDeviceMessage(msg, false, response.eventDataTimeStamp)
    }

    /**
     * Nothing is built or logged when there is no observer. genUserMsgs yields zero or one
     * message.
     */
    private fun handleNormalUserEvent(
        type: AMSDKUserMsgType,
        response: AMSDKStateResponse
    ) {
        msgObserver?.apply {
            AMSDKLogger.debug(getLogTag()) { "normal event ${type.toDesc()}" }
            onUserMessage(type, genUserMsgs(response))
        }
    }

    /**
     * Unlike the other device events, talking start and stop set only the talking flag and pass no
     * timestamp; the call state is not applied.
     */
    private fun handleTalkingStop(response: AMSDKStateResponse) {
        val msg = buildDeviceMsg(AMSDKDeviceMsgType.TYPE_TALKING, response)
        msg.setTalking(false)
        msgObserver?.onDeviceMessage(msg, false)
    }

    private fun handleTalkingStart(response: AMSDKStateResponse) {
        val msg = buildDeviceMsg(AMSDKDeviceMsgType.TYPE_TALKING, response)
        msg.setTalking(true)
        msgObserver?.onDeviceMessage(msg, false)
    }

    private fun handleMuteEvent(response: AMSDKStateResponse) {
        val msg = buildDeviceMsg(AMSDKDeviceMsgType.TYPE_MUTE, response)
        applyCallState(response.callState, msg)
        msgObserver?.onDeviceMessage(msg, false, response.eventDataTimeStamp)
    }

    /**
     * Event 4 is handled exactly like event 3 and also produces TYPE_MUTE.
     */
    private fun handleMuteStateEvent(response: AMSDKStateResponse) {
        val msg = buildDeviceMsg(AMSDKDeviceMsgType.TYPE_MUTE, response)
        applyCallState(response.callState, msg)
        msgObserver?.onDeviceMessage(msg, false, response.eventDataTimeStamp)
    }

    /**
     * Only "updateMemberListInternal" triggers work; any other name is ignored.
     */
    override fun onInternalFunction(functionName: String) {
        when(functionName) {
            "updateMemberListInternal" -> {
                updateMemberListStatus()
            }

            else -> {}
        }
    }

    /**
     * Requests the full member list with eventId 10001 and the appointmentId. A successful reply
     * is parsed from the string and sent as CHECK_MEMBER_LIST without the response argument.
     * Devices are then reported with isInit true, so offline members are dropped. The initialized
     * flag is not changed.
     */
    fun updateMemberListStatus() {
        val content = json {
            put("eventId", 10001)
            put("appointmentId", appointmentId)
        }
        msgChannel.sendMessage(AMSDKChannelMsgBody("meeting_status", "memberlist", content),
            object : AMSDKMessageCallBack {
                override fun onSuccess(data: String?) {
                    parseStateResponse(string = data)?.let { response ->
                        msgObserver?.onUserMessage(AMSDKUserMsgType.CHECK_MEMBER_LIST, buildUserMsgs(response))
                        addDevice(response.memberListItems, true)
                        addDevice(response.roomListItems, true)
                    }
                }

                override fun onFailed(errCode: String, errMsg: String) {
                }
            })
    }

    /**
     * The type comes from memberSource, the number from callNumber and the uuid from memberUUID.
     * State flags are applied afterwards by the caller.
     */
    private fun buildDeviceMsg(
        type: AMSDKDeviceMsgType,
        response: AMSDKStateResponse
    ): AMSDKDeviceMsg {
        val deviceType = resolveDeviceType(response.memberSource)
        return AMSDKDeviceMsg(
            msgType = type,
            deviceType = deviceType,
            number = response.callNumber,
            uuid = response.memberUUID
        )
    }


    private fun handleOffline(response: AMSDKStateResponse) {
        val msg = buildDeviceMsg(AMSDKDeviceMsgType.TYPE_OFFLINE, response)
        applyCallState(response.callState, msg)
        msgObserver?.onDeviceMessage(msg, false, response.eventDataTimeStamp)
    }

    private fun handleOnline(response: AMSDKStateResponse) {
        val msg = buildDeviceMsg(AMSDKDeviceMsgType.TYPE_ONLINE, response)
        applyCallState(response.callState, msg)
        msgObserver?.onDeviceMessage(msg, false, response.eventDataTimeStamp)
    }

    /**
     * Each integer flag counts as true only when it equals exactly 1. For example, mute 0 and mute
     * 2 both give false. A null call state leaves the message flags as constructed.
     */
    private fun applyCallState(callState: AMSDKCallState?, msg: AMSDKDeviceMsg) {
        callState?.let {
            msg.setHasVideo(1 == it.hasVideo)
            msg.setTalking(1 == it.talking)
            msg.setMute(1 == it.mute)
            msg.setVmute(1 == it.vmute)
            msg.setOnline(it.online == 1)
            msg.setRinging(it.ringing == 1)
            msg.setCellphone(it.cellphone == 1)
            msg.setExtension(it.extension == 1)
        }
    }

    /**
     * Returns an empty list when memberUUID is null. Otherwise it returns one inner member in a
     * normal room, ringing only when callState.ringing is 1, and carrying newUUID.
     */
    private fun genUserMsgs(response: AMSDKStateResponse): List<AMSDKUserMsg> {
        val result = mutableListOf<AMSDKUserMsg>()
        val userId = response.memberUUID
        if (userId != null) {
            val newUUID = response.newUUID
            val userMsg = AMSDKUserMsg(
                uuid = userId,
                memberType = AMSDKMemberType.MEMBER_INNER,
                roomType = AMSDKMeetingRoomType.MEETING_NORMAL,
                isRinging = response.callState?.ringing == 1,
                newUUID = newUUID
            )
            AMSDKLogger.debug(getLogTag()) { "genUserMsgs: $userMsg" }
            result.add(userMsg)
        }
        return result
    }

    /**
     * A null or empty list does nothing, and entries without a call state are dropped. With isInit
     * true, entries whose online is not 1 are also dropped, so only TYPE_ONLINE is sent. With
     * isInit false, online 1 gives TYPE_ONLINE and any other value gives TYPE_OFFLINE. Example:
     * online 0 is dropped on init but reported as offline otherwise.
     */
    private fun addDevice(list: List<AMSDKUserState>?, isInit: Boolean) {
        list?.takeUnless { it.isEmpty() }?.forEach { userInfo ->
            if (userInfo.callState == null
                || ((userInfo.callState?.online != 1) && isInit)) {
                AMSDKLogger.debug(getLogTag()) {
                    "add device and  drop userInfo: isInit:$isInit $userInfo"
                }
                return@forEach
            }
            val deviceMsgType = if (isInit) {
                AMSDKDeviceMsgType.TYPE_ONLINE
            } else {
                if (userInfo.callState?.online == 1) {
                    AMSDKDeviceMsgType.TYPE_ONLINE
                } else {
                    AMSDKDeviceMsgType.TYPE_OFFLINE
                }
            }
            AMSDKLogger.info(getLogTag()) {"add device, deviceMsgType:$deviceMsgType userInfo:$userInfo"}
            // The device type is unknown here, unlike event-driven messages, and the number comes
            // from extensionPhone rather than callNumber.
            val deviceMsg = AMSDKDeviceMsg(
                msgType = deviceMsgType,
                deviceType = AMSDKInternalDeviceType.DEVICE_UNKNOWN,
                number = userInfo.extensionPhone,
                uuid = userInfo.memberUUID,
                newCameraNum = true
            )
            applyCallState(userInfo.callState, deviceMsg)
            msgObserver?.onDeviceMessage(deviceMsg, isInit)
        }
    }

    /**
     * A null or empty source gives DEVICE_UNKNOWN. "FreeSWITCH" and "MCU" are matched ignoring
     * case, so "mcu" gives DEVICE_MCU. Any other non-empty value, such as "web", gives
     * DEVICE_SATURN.
     */
    private fun resolveDeviceType(memberSource: String?): AMSDKInternalDeviceType {
        if (TextUtils.isEmpty(memberSource)) {
            return AMSDKInternalDeviceType.DEVICE_UNKNOWN
        }
        return when {
            "FreeSWITCH".equals(memberSource, ignoreCase = true) -> AMSDKInternalDeviceType.DEVICE_FREE_SWITCH
            "MCU".equals(memberSource, ignoreCase = true) -> AMSDKInternalDeviceType.DEVICE_MCU
            else -> AMSDKInternalDeviceType.DEVICE_SATURN
        }
    }


    /**
     * Members come first and rooms after them, in their list order.
     */
    private fun buildUserMsgs(response: AMSDKStateResponse): List<AMSDKUserMsg> {
        val result = mutableListOf<AMSDKUserMsg>()
        appendUserMsgs(response.memberListItems, result)
        appendUserMsgs(response.roomListItems, result)
        return result
    }

    /**
     * Entries without memberUUID are skipped. memberType 1 becomes inner, 2 becomes meeting room
     * and 3 becomes outer. Any other value keeps the outer default.
     */
    private fun appendUserMsgs(
        list: List<AMSDKUserState>?,
        target: MutableList<AMSDKUserMsg>?
    ) {
        if (list == null || target == null) return
        for (userInfo in list) {
            val userId = userInfo.memberUUID ?: continue
            var memberType = AMSDKMemberType.MEMBER_OUTER
            var rType = AMSDKMeetingRoomType.MEETING_NORMAL
            // For members other than rooms, the displayed id stays roomId, even when it is empty.
            var userIdShow = userInfo.roomId
            when (userInfo.memberType) {
                1 -> memberType = AMSDKMemberType.MEMBER_INNER
                2 -> {
                    memberType = AMSDKMemberType.MEMBER_MEETING_ROOM
                    // For rooms, an empty roomId falls back to empId. roomType 1 selects an MCU
                    // room, and any other value selects a normal room.
                    if (TextUtils.isEmpty(userIdShow)) {
                        userIdShow = userInfo.empId
                    }
                    rType = if (userInfo.roomType == 1) {
                        AMSDKMeetingRoomType.MEETING_MCU
                    } else {
                        AMSDKMeetingRoomType.MEETING_NORMAL
                    }
                }
                3 -> memberType = AMSDKMemberType.MEMBER_OUTER
            }
            target.add(
                AMSDKUserMsg(
                    uuid = userId,
                    userName = userInfo.displayName,
                    memberType = memberType,
                    roomType = rType,
                    screenCode = userInfo.screenCode,
                    empId = userInfo.empId,
                    extensionPhone = userInfo.extensionPhone ?: "",
                    cellphone = userInfo.cellphone ?: "",
                    email = userInfo.email,
                    userIdShow = userIdShow,
                    deptName = userInfo.deptName,
                    deptNameSplit = userInfo.deptNameSplit,
                    avatarUrl = userInfo.userAvatarUrl,
                    jobDesc = userInfo.jobDesc,
                    masterFlag = userInfo.masterFlag,
                    creatorFlag = userInfo.creatorFlag,
                    memberPrivilege = userInfo.memberPrivilege,
                    callState = userInfo.callState,
                    isHide = userInfo.isHide,
                    originalJsonStr = userInfo.originalJsonStr
                )
            )
        }
    }

    override fun onConnected() {
        AMSDKLogger.info(getLogTag()) { "onConnected" }
        msgObserver?.onConnected()
    }

    override fun onDisconnect(errorMsg: String) {
        // A monitor event is recorded before the observer is told, so it is logged even when there
        // is no observer.
        AMSDKMonitor.event("conference", "conferenceWssClosed", mapOf("level" to "info"))
        AMSDKLogger.info(getLogTag()) { "onDisconnect: $errorMsg" }
        msgObserver?.onDisconnected(errorMsg)
    }

    /**
     * Subclasses override this to tell their log lines apart.
     */
    open fun getLogTag() = "AMSDKWSMessage_Base"
}
