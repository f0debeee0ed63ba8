/*
 * Turns meeting control operations into requests on a message channel and reports each reply back
 * to its caller. Each operation builds a JSON content object and wraps it in a channel message
 * body with a category and an action name. It then sends the body and maps the channel's success
 * or failure onto the caller's callback. When the channel reports a connection, the bridge first
 * registers with the user token; only if that succeeds does it resync the local publisher's mute
 * state, request member and business status, and notify the observer. The appointment id is shared
 * state read by most requests.
 */
package com.obravex.meeting.impl.status

import android.os.Build
import android.text.TextUtils
import com.alibaba.fastjson.JSONObject
import com.obravex.meeting.api.AMSDKActionCallBack
import com.obravex.meeting.api.AMSDKChatMessage
import com.obravex.meeting.api.member.AMSDKCallType
import com.obravex.meeting.api.network.AMSDKResultCallBack
import com.obravex.meeting.impl.actions.AMSDKMeetingActionHandler
import com.obravex.meeting.impl.loggor.AMSDKLogger
import com.obravex.meeting.impl.loggor.AMSDKMonitor
import com.obravex.meeting.impl.manager.AMSDKMeetingManagerImpl
import com.obravex.meeting.impl.member.AMSDKInternalMeetingClient
import com.obravex.meeting.impl.utils.AMSDKInstanceHolder
import com.obravex.meeting.impl.utils.json
import java.util.Locale

/**
 * <pre>
 *
 * 处理WS通道控制类的调用，以及状态回调
 *
 * </pre>
 */
internal class AMSDKWebSocketClientMessageBridgeImpl(msgChannel: AMSDKInternalMessageChannel
                                                     , appointmentId: Long
                                                     , msgObserver: AMSDKClientMessageObserver?, userToken: String?)
    : AMSDKBaseClientMessageBridge(msgChannel, appointmentId, msgObserver)
        , AMSDKMeetingActionHandler {

    /**
     * Kept so that every later connection can register again with the same token; it is read only
     * when registering.
     */
    private var userToken : String? = userToken

    override fun getLogTag() = TAG

    /**
     * Only requests built after this call carry the new id; bodies already sent keep the old
     * value.
     */
    override fun setAppointmentId(appointmentId: Long) {
        this.appointmentId = appointmentId
    }

    /**
     * 同步房间状态
     */
    fun syncStatus() {
        AMSDKLogger.debug(TAG) { "sync status event" }
        AMSDKMonitor.recordStart("meeting.memberList")
        // Member list request is sent with a null callback, so no success or failure of this send
        // is reported here.
        var content = json {
            put("eventId", 10001)
            put("appointmentId", appointmentId)
        }
        var body = AMSDKChannelMsgBody("meeting_status", "memberlist", content)
        msgChannel.sendMessage(body, null)

        // Runs right after the member list request is queued, without waiting for its reply.
        syncBizStatus()
    }

    /**
     * 通道连接成功,注册ws
     */
    private fun registerChannelForWs(token: String?, back: AMSDKMessageCallBack?) {
        // The token is put as given, so a null token still produces a register message.
        var content = json {
            put("token", token)
        }

        var body = AMSDKChannelMsgBody("wsmessage", "register", content)
        msgChannel.sendMessage(body, back)
    }

    private fun registerWsAndSyncStatus() {
        // Registration gates the rest of the sync: publisher resync, status sync and the observer
        // callback run only from onSuccess.
        registerChannelForWs(userToken, object : AMSDKMessageCallBack {
            override fun onSuccess(msg: String?) {
                // 同步下发布端状态
                var sdkImpl: AMSDKMeetingManagerImpl? = AMSDKInstanceHolder.meetingManager
                // With no publisher client, or one that is not an AMSDKInternalMeetingClient, the
                // publisher resync is skipped but status sync still runs.
                sdkImpl?.let { val publisherClient = it.publisherClient ?: return@let
                    val client = publisherClient as? AMSDKInternalMeetingClient
                    client?.let {
                        val isVideo = client.isVideoOn
                        val isAudio = client.isAudioOn
                        AMSDKLogger.debug(TAG) { "sync publisher status, video:${isVideo} audio:${isAudio}" }
                        // 以当前状态取反调用mute，重新同步一遍发布端状态
                        client.muteVideo(!isVideo, "syncStatusWsConnected", null)
                        client.muteAudio(!isAudio, "syncStatusWsConnected", null)
                    }
                }
                // Status is requested after the publisher state is re-sent, and the observer hears
                // about registration last.
                syncStatus()

                msgObserver?.onRegistered()
            }

            override fun onFailed(errCode: String, msg: String) {
                // On a failed registration a warning event carrying the code and message is
                // recorded before the connection is torn down.
                AMSDKMonitor.event("conference", "wSReconnectWarn", mapOf("warnCode" to errCode, "warnMsg" to msg))
                disconnect()
                msgChannel.stop(false)
            }
        })

    }

    /**
     * Called by the base bridge when the transport connects; every new connection repeats the full
     * registration and sync.
     */
    override fun onConnected() {
        // 连接上，发送通道的注册事件
        AMSDKLogger.info(TAG) { "transport on connected--" }
        registerWsAndSyncStatus()
    }

    /**
     * Returns whatever sendMessage returns. A failure reaches the caller with the text wrapped,
     * for example code "500" with msg "busy" gives "code:500 msg:busy".
     */
    override fun muteAudio(uuid: String?, isMute: Boolean, back: AMSDKActionCallBack?): String? {
        var content = json {
            put("appointmentId", appointmentId)
            put("memberUuid", uuid)
            put("status", isMute)
        }
        var body = AMSDKChannelMsgBody("meeting_control", "mute", content)
        return msgChannel.sendMessage(body, object : AMSDKMessageCallBack {
            override fun onSuccess(msg: String?) {
                back?.onSuccess()
            }

            override fun onFailed(errCode: String, msg: String) {
                back?.onFailed(errCode, "code:$errCode msg:$msg")
            }
        })
    }

    /**
     * Same payload as muteAudio, sent with the askmute action instead of mute, and both outcomes
     * are logged.
     */
    override fun muteAudioAdvice(uuid: String?, isMute: Boolean, back: AMSDKActionCallBack?) {
        var content = json {
            put("appointmentId", appointmentId)
            put("memberUuid", uuid)
            put("status", isMute)
        }
        var body = AMSDKChannelMsgBody("meeting_control", "askmute", content)

        msgChannel.sendMessage(body, object : AMSDKMessageCallBack {
            override fun onSuccess(msg: String?) {
                AMSDKLogger.debug("AMSDKWSMessage") { "onSuccess $msg" }
                back?.onSuccess()
            }

            override fun onFailed(errCode: String, msg: String) {
                AMSDKLogger.warn("AMSDKWSMessage") { "onFailed $errCode  $msg" }
                back?.onFailed(errCode, "code:$errCode msg:$msg")
            }
        })
    }

    override fun muteVideo(uuid: String?, isMute: Boolean, back: AMSDKActionCallBack?) {
        var content = json {
            put("appointmentId", appointmentId)
            put("memberUuid", uuid)
            put("status", isMute)
        }
        // Video uses the vmute action with the same payload shape as audio mute.
        var body = AMSDKChannelMsgBody("meeting_control", "vmute", content)

        msgChannel.sendMessage(body, object : AMSDKMessageCallBack {
            override fun onSuccess(msg: String?) {
                back?.onSuccess()
            }

            override fun onFailed(errCode: String, msg: String) {
                back?.onFailed(errCode, "code:$errCode msg:$msg")
            }
        })
    }

    override fun muteAllAudio(actionMemberUuid: String, back: AMSDKActionCallBack?) {
        var content = json {
            put("appointmentId", appointmentId)
            // The given member uuid travels under the key nonMemberUUID, and no status flag is
            // sent.
            put("nonMemberUUID", actionMemberUuid)
        }
        var body = AMSDKChannelMsgBody("meeting_control", "muteall", content)
        msgChannel.sendMessage(body, object : AMSDKMessageCallBack {
            override fun onSuccess(msg: String?) {
                back?.onSuccess()
            }

            override fun onFailed(errCode: String, msg: String) {
                back?.onFailed(errCode, "code:$errCode msg:$msg")
            }
        })
    }

    override fun hangUpMember(client: AMSDKInternalMeetingClient, back: AMSDKActionCallBack?) {
        // Defaults to the comma-separated type list; it becomes "ALL" only when a meeting manager
        // exists and its isMCU is true, so a null manager keeps the default.
        var hangupType = "Saturn,FreeSWITCH"
        if (AMSDKInstanceHolder.meetingManager?.isMCU == true) {
            hangupType = "ALL"
        }
        var content = json {
            put("appointmentId", appointmentId)
            put("memberUuid", client.uuid)
            put("type", hangupType)
        }

        var body = AMSDKChannelMsgBody("meeting_control", "hangup", content)
        msgChannel.sendMessage(body, object : AMSDKMessageCallBack {
            override fun onSuccess(msg: String?) {
                back?.onSuccess()
            }

            override fun onFailed(errCode: String, msg: String) {
                back?.onFailed(errCode, "code:$errCode msg:$msg")
            }
        })
    }

    override fun hangUpAll(owerUserId: String, back: AMSDKActionCallBack?) {
        var content = json {
            put("appointmentId", appointmentId)
            put("userId", owerUserId)
            // Hang-up-all identifies the requester by user id and sends a fixed type of "3".
            put("type", "3")
        }

        var body = AMSDKChannelMsgBody("meeting_control", "hangupall", content)
        msgChannel.sendMessage(body, object : AMSDKMessageCallBack {
            override fun onSuccess(msg: String?) {
                back?.onSuccess()
            }

            override fun onFailed(errCode: String, msg: String) {
                back?.onFailed(errCode, "code:$errCode msg:$msg")
            }
        })
    }

    override fun callMember(client: AMSDKInternalMeetingClient, type: AMSDKCallType, back: AMSDKActionCallBack?) {
        // Unlike the other control requests, callmember carries no appointment id, only the target
        // uuid and the call type's description.
        val content = json {
            put("targetMemberUUID", client.uuid)
            put("type", type.typeDesc)
        }

        val body = AMSDKChannelMsgBody("meeting_control", "callmember", content)
        msgChannel.sendMessage(body, object : AMSDKMessageCallBack {
            override fun onSuccess(msg: String?) {
                back?.onSuccess()
            }

            override fun onFailed(errCode: String, msg: String) {
                back?.onFailed(errCode, "code:$errCode msg:$msg")
            }
        })
    }

    /*
    * 用token注册并获取下发配置
    * */
    override fun registerForConfigs(token: String
                           , successAction: (data: String?) -> Unit
                           , failAction: (errCode: String, msg: String) -> Unit) {
        // Device names are normalised with English casing rules so results do not vary with the
        // device locale: brand "Xiao Mi-Pro" becomes "xiao_mi_pro".
        val brand = Build.BRAND.lowercase(Locale.ENGLISH).trim().replace(" ", "_").replace("-", "_")
        val model = Build.MODEL.lowercase(Locale.ENGLISH).trim().replace(" ", "_").replace("-", "_")
        val jsonBody = json {
            // Model field is "android/brand/model", for example "android/xiao_mi_pro/note_8" after
            // normalisation.
            put("model", "android/$brand/$model")
            put("version", "1.2.2.7")
            put("token", token)
            put("meetingClientType", "android")
            put("clientVersion", "1.2.2.7")
        }

        val body = AMSDKChannelMsgBody("wsmessage", "register_getconfig", jsonBody)

        msgChannel.sendMessage(body, object : AMSDKMessageCallBack {
            override fun onSuccess(msg: String?) {
                AMSDKLogger.debug("AMSDKWSMessage") { "registerForConfigs:" + msg }
                successAction(msg)
            }

            override fun onFailed(errCode: String, msg: String) {
                // Errors reach failAction as raw code and message, without the "code:... msg:..."
                // wrapping used by the mute and hang-up calls.
                failAction(errCode, msg)
            }
        })
    }

    override fun getMeetingInfo(meetingId: String, memberUuid: String, map: Map<String, String>?, callBack: AMSDKResultCallBack<String>) {
        var builder = json {
            put("meetingUuid", meetingId)
            put("memberUuid", memberUuid)
            put("meetingClientType", "android")
            put("clientVersion", "1.2.2.7")
        }

        // Extra entries with a null or empty value are skipped; the rest are written after the
        // defaults, so a key such as memberUuid in the map overrides the argument.
        map?.let {
            for (e in it.entries) {
                if (TextUtils.isEmpty(e.value)) continue
                builder[e.key] = e.value
            }
        }

        msgChannel.sendMessage(AMSDKChannelMsgBody("meeting_control", "meetinginfo", builder), object : AMSDKMessageCallBack {
            override fun onSuccess(msg: String?) {
                AMSDKLogger.debug("AMSDKWSMessage") { "getMeetingInfo:" + msg }
                callBack.onResult(msg)
            }

            override fun onFailed(errCode: String, msg: String) {
                callBack.onError(errCode, msg)
            }
        })
    }

    /*
    * 获取ICE服务器列表
    * */
    override fun getIceServerList(map: Map<String, String>?, callBack: AMSDKResultCallBack<String>) {
        val content = json {
            put("clientVersion", "1.2.2.7")
            // When the map is null or has no sysUserId, the user id sent is "-1".
            put("userId", map?.get("sysUserId") ?: "-1")
        }
        val body = AMSDKChannelMsgBody("meeting_control", "geticeserverlist", content)
        msgChannel.sendMessage(body, object : AMSDKMessageCallBack {
            override fun onSuccess(msg: String?) {
                callBack.onResult(msg)
            }

            override fun onFailed(errCode: String, msg: String) {
                callBack.onError(errCode, msg)
            }
        })
    }

    override fun getDeviceMediaConfig(userId: String, back: AMSDKResultCallBack<JSONObject>?) {
        val brand = Build.BRAND.lowercase(Locale.ENGLISH).trim().replace(" ", "_").replace("-", "_")
        val model = Build.MODEL.lowercase(Locale.ENGLISH).trim().replace(" ", "_").replace("-", "_")

        var content = json {
            put("model", "android/$brand/$model")
            put("version", "1.2.2.7")
            put("userId", userId)
        }

        msgChannel.sendMessage(AMSDKChannelMsgBody("meeting_control", "getclientconfig", content), object : AMSDKMessageCallBack {
            override fun onSuccess(jsonString: String?) {
                // Any exception while parsing leaves json null, and back still receives onResult
                // with that null instead of onError.
                var json: JSONObject? = null
                try {
                    json = com.alibaba.fastjson.JSON.parseObject(jsonString)
                } catch (e: Exception) {
                }
                back?.onResult(json)
            }

            override fun onFailed(errCode: String, msg: String) {
                back?.onError(errCode, msg)
            }
        });
    }

    override fun sendChatMessage(memberUuid: String, msg: AMSDKChatMessage, back: AMSDKActionCallBack?) {
        val content = json {
            put("appointmentId", appointmentId)
            put("originMemberUUID", memberUuid)
            put("type", msg.type)
            put("text", msg.text)
            put("identifier", msg.identifier)
        }

        val body = AMSDKChannelMsgBody("meeting_control", "chat", content)
        msgChannel.sendMessage(body, object : AMSDKMessageCallBack {
            // Chat failures forward the channel's code and message unchanged.
            override fun onSuccess(sk: String?) {
                back?.onSuccess()
            }

            override fun onFailed(code: String, msg: String) {
                back?.onFailed(code, msg)
            }
        })
    }

    companion object {
        /**
         * Used by getLogTag and most log calls here; some request logs use the separate
         * "AMSDKWSMessage" tag.
         */
        const val TAG = "VCWebSocketMessage"
    }
}
