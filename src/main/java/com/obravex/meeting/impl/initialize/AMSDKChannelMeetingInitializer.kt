package com.obravex.meeting.impl.initialize

import com.alibaba.fastjson.JSON
import com.obravex.meeting.api.network.AMSDKResultCallBack
import com.obravex.meeting.impl.entity.AMSDKMeetingInfo
import com.obravex.meeting.impl.loggor.AMSDKLogger
import com.obravex.meeting.impl.status.AMSDKClientMessageBridge
import com.obravex.meeting.impl.status.AMSDKClientMessageObserver
import com.obravex.meeting.impl.status.AMSDKWebSocketClientMessageBridgeImpl
import com.obravex.meeting.impl.status.AMSDKWebSocketMessageChannel
import com.obravex.meeting.impl.utils.AMSDKInstanceHolder
import com.obravex.meeting.impl.utils.AMSDKInternalMeetingConfigs

/**
 * Joins through the meeting's own message channel: connects the websocket of the meeting's
 * domain, and once the member is registered on it (the bridge's onRegistered, which the observer
 * hands on) asks for the meeting's info and ICE servers, then reports the result.
 */
internal class AMSDKChannelMeetingInitializer(private val observer: AMSDKClientMessageObserver) :
    AMSDKMeetingInitializer() {

    companion object {
        private const val TAG = "AMSDKChannelInitializer"

        /** The meeting domain is the channel's address, or a host reached by a secure websocket. */
        fun serverUrl(meetingDomain: String?): String? {
            if (meetingDomain.isNullOrEmpty()) return null
            return if (meetingDomain.contains("://")) meetingDomain else "wss://$meetingDomain"
        }
    }

    private var channel: AMSDKWebSocketMessageChannel? = null
    private var bridge: AMSDKWebSocketClientMessageBridgeImpl? = null
    private var config: IAMSDKBaseMeetingConfig? = null
    private var callBack: InitializeCallBack? = null

    @Volatile
    private var requested = false

    fun getBridge(): AMSDKClientMessageBridge? = bridge

    override fun initialize(config: IAMSDKBaseMeetingConfig, initializeCallBack: InitializeCallBack) {
        val common = config.getCommonConfig()
        if (!checkAudioPermission(common, initializeCallBack)) return
        val url = serverUrl(common.getMeetingDomain())
        if (url == null) {
            initializeCallBack.onError("1101", "meeting domain is empty")
            return
        }
        this.config = config
        this.callBack = initializeCallBack
        val messageChannel = AMSDKWebSocketMessageChannel(
            AMSDKInstanceHolder.getSharedClient(), url, common.getMemberUuid() ?: "", common.getMeetingToken(), null
        )
        channel = messageChannel
        bridge = AMSDKWebSocketClientMessageBridgeImpl(messageChannel, 0, observer, common.getMeetingToken())
        AMSDKLogger.info(TAG) { "connect ${parseHost(url)} at ${currentTime()}" }
        messageChannel.start()
        messageChannel.resumeHeartBeat()
    }

    /** Runs once, on the first registration; later ones follow reconnects. */
    fun onRegistered() {
        if (requested) return
        val messageBridge = bridge ?: return
        val joinConfig = config ?: return
        val initializeCallBack = callBack ?: return
        requested = true
        val common = joinConfig.getCommonConfig()
        val selfUuid = common.getMemberUuid() ?: ""
        messageBridge.getMeetingInfo(common.getMeetingUuid(), selfUuid, null, object : AMSDKResultCallBack<String>() {
            override fun onResult(result: String?) {
                val info = try {
                    JSON.parseObject(result, AMSDKMeetingInfo::class.java)
                } catch (e: Exception) {
                    null
                }
                if (info == null) {
                    initializeCallBack.onError("1102", "meeting info is empty: $result")
                    return
                }
                val initResult = InitializeResult(AMSDKInternalMeetingConfigs(common))
                initResult.messageChannel = channel
                initResult.actionHandler = messageBridge
                initResult.meetingUuid = common.getMeetingUuid()
                initResult.meetingJson = JSON.parseObject(result)
                initResult.meetingId = info.appointmentId.toString()
                updateMeetingDetailConfigs(info.roomType == 1, selfUuid, info, initResult)
                messageBridge.setAppointmentId(info.appointmentId)
                requestIceServers(joinConfig, initResult, initializeCallBack)
            }

            override fun onError(errCode: String, errMsg: String?) {
                initializeCallBack.onError(errCode, errMsg ?: "")
            }
        })
    }

    private fun requestIceServers(joinConfig: IAMSDKBaseMeetingConfig, initResult: InitializeResult, initializeCallBack: InitializeCallBack) {
        val userId = joinConfig.getCommonConfig().getUserId()
        val params = if (userId == null) null else mapOf("sysUserId" to userId)
        bridge?.getIceServerList(params, object : AMSDKResultCallBack<String>() {
            override fun onResult(result: String?) {
                val iceServers = parseIceServers(result)
                initResult.extraJson = com.alibaba.fastjson.JSONObject().apply { put("iceServers", iceServers.size) }
                initializeCallBack.onSuccess(joinConfig, initResult)
            }

            override fun onError(errCode: String, errMsg: String?) {
                // Without ICE servers the media falls back to the engine's defaults.
                AMSDKLogger.warn(TAG) { "get ice servers failed, $errCode $errMsg" }
                initializeCallBack.onSuccess(joinConfig, initResult)
            }
        })
    }

    /** Stops the join: the bridge and its channel are closed by the meeting manager. */
    override fun release() {
        config = null
        callBack = null
    }
}
