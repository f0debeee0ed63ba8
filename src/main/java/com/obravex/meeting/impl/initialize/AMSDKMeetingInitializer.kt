/*
 * Provides shared steps that subclasses combine while preparing to join a meeting; each subclass
 * implements initialize and release and reports the outcome through InitializeCallBack. The
 * helpers parse ICE server JSON, run a local TURN detection wrapped in an RxJava Observable, copy
 * server meeting details into an InitializeResult and adjust capture size JSON. ICE detection
 * emits an IceDetectResult whether it succeeds, finds no servers or throws, so a caller waiting on
 * it gets a result in each of those cases. updateMeetingDetailConfigs writes into the same
 * InitializeResult that is later handed to onSuccess, so it has to run before success is reported.
 */
package com.obravex.meeting.impl.initialize

import android.Manifest
import android.content.pm.PackageManager
import android.net.Uri
import android.text.TextUtils
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.obravex.mediasdk.connection.AMRTCDetectCompletionHandler
import com.obravex.mediasdk.connection.AMRTCDetectPublicInfo
import com.obravex.mediasdk.connection.AMRTCDetectRelayInfo
import com.obravex.mediasdk.connection.AMRTCIceServer
import com.obravex.mediasdk.connection.AMRTCMediaLocalTurnDetect
import com.obravex.meeting.api.utils.AMSDKProguardKeep
import com.obravex.meeting.impl.actions.AMSDKMeetingActionHandler
import com.obravex.meeting.impl.entity.AMSDKMeetingInfo
import com.obravex.meeting.impl.host.AMSDKPermissionEntity
import com.obravex.meeting.impl.loggor.AMSDKLogger
import com.obravex.meeting.impl.loggor.AMSDKMonitor
import com.obravex.meeting.impl.status.AMSDKInternalMessageChannel
import com.obravex.meeting.impl.utils.AMSDKInternalMeetingConfigs
import com.obravex.meeting.impl.utils.AMSDKSystemUtils
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * 入会准备过程基类
 */
internal abstract class AMSDKMeetingInitializer {

    companion object {
        private const val TAG = "AMSDKMeetingInitializer"

        /**
         * A single formatter in the companion object is shared by every initializer; the pattern
         * gives wall-clock time with milliseconds and a numeric zone offset.
         */
        private val timeFormat = SimpleDateFormat("HH:mm:ss.SSSZZZZZ", Locale.ENGLISH)

        fun currentTime(): String {
            return timeFormat.format(System.currentTimeMillis())
        }
    }

    /**
     * onError receives string codes such as "1122" from checkAudioPermission.
     */
    interface InitializeCallBack {
        fun onSuccess(config: IAMSDKBaseMeetingConfig, extData: InitializeResult)
        fun onError(code: String, message: String)
    }

    /**
     * Holds the outcome of initialization; subclasses and updateMeetingDetailConfigs fill its
     * mutable fields, and it is passed as extData to InitializeCallBack.onSuccess.
     */
    class InitializeResult(val meetingConfigs: AMSDKInternalMeetingConfigs) {
        var extraJson: JSONObject? = null
        var messageChannel: AMSDKInternalMessageChannel? = null
        var meetingId: String? = null
        var meetingUuid: String? = null
        var meetingJson: JSONObject? = null
        var masterEnableFlag: Boolean = false
        var appointmentLockFlag: Boolean = false
        var masterMemberInfoList: List<AMSDKMeetingInfo.AMSDKHostInfo>? = null
        var appointmentPrivilege: AMSDKPermissionEntity? = null
        var actionHandler: AMSDKMeetingActionHandler? = null
    }

    /**
     * Pairs an initialization error code with its message; the message is also used as the
     * exception message.
     */
    class InitializeException(val initErrCode: String, val initErrMessage: String) : Exception(initErrMessage)

    /**
     * With a null or empty server list this returns at once with an all-null IceDetectResult
     * instead of starting detection, so downstream code always receives an item.
     */
    protected fun queryBestIceServer(config: IAMSDKBaseMeetingConfig, iceServers: List<AMRTCIceServer>?): Observable<IceDetectResult> {
        AMSDKMonitor.recordStart("meeting.detectIceServer.localTurnDetect")
        if (iceServers.isNullOrEmpty()) {
            AMSDKMonitor.recordFailed("meeting.detectIceServer.localTurnDetect", extra = mapOf("message" to "ice list empty"))
            AMSDKMonitor.recordFailed("meeting.detectIceServer.localTurnDetect", extra = mapOf("message" to "empty ice list"))
            return Observable.just(IceDetectResult(null, null, null))
        }
        /**
         * Nothing is emitted until the handler reports completion; the emitter is passed to the
         * handler, which pushes the single result.
         */
        return createWrapObservable { emitter ->
            AMSDKLogger.info(TAG) { "start queryBestIceServer, iceServers:${JSON.toJSONString(iceServers)}" }
            try {
                val localTurnDetect = AMRTCMediaLocalTurnDetect(
                    config.getCommonConfig().getContext(),
                    OnceTimeDetectCompletionHandler(
                        emitter
                    )
                )
                localTurnDetect.detectLocalTurnServerWithIceServices(iceServers)
            } catch (e: java.lang.Exception) {
                AMSDKMonitor.event("conference", "initWarn", mapOf("warnCode" to "1103", "warnMsg" to e.localizedMessage))
                AMSDKLogger.warn(TAG) { "queryBestIceServer failed: ${e.localizedMessage}" }
                AMSDKMonitor.recordFailed("meeting.detectIceServer.localTurnDetect", extra = mapOf("message" to "internal error: ${e.localizedMessage}"))
                AMSDKMonitor.recordFailed("meeting.detectIceServer.localTurnDetect", extra = mapOf("message" to "${e.localizedMessage}"))
                emitter.onNext(IceDetectResult(null, null, null))
            }
        }
    }

    /**
     * Wraps the emitter so that only the first onDetectComplete call produces a result; later
     * calls return true without emitting again.
     */
    private class OnceTimeDetectCompletionHandler(val emitter: ObservableEmitter<IceDetectResult>) : AMRTCDetectCompletionHandler {
        private var completed: Boolean = false

        override fun onDetectComplete(publicInfo: MutableList<AMRTCDetectPublicInfo>?, relayInfo: MutableList<AMRTCDetectRelayInfo>?, localIp: String?): Boolean {
            if (completed) {
                return true
            }
            // The flag is set before any work, so a repeated callback that arrives after this line
            // is ignored.
            completed = true
            AMSDKLogger.info(TAG) { "onDetectComplete, publicInfo:${JSON.toJSONString(publicInfo)}" }
            var lastPublicInfo: MutableList<AMRTCDetectPublicInfo>? = null
            if (publicInfo != null) {
                // Keeps at most the first three entries; for example five public entries become a
                // view over indices 0 to 2, while two entries pass through unchanged.
                lastPublicInfo = if (publicInfo.size >= 3) {
                    publicInfo.subList(0, 3)
                } else {
                    publicInfo
                }
            }
            var lastRelayInfo: MutableList<AMRTCDetectRelayInfo>? = null
            if (relayInfo != null) {
                lastRelayInfo = if (relayInfo.size >= 3) {
                    relayInfo.subList(0, 3)
                } else {
                    relayInfo
                }
            }
            // When no public entries were found, the local IP is recorded as the best ICE address;
            // otherwise the first public entry's IP is used, falling back to localIp if that entry
            // has no IP.
            if (lastPublicInfo.isNullOrEmpty()) {
                AMSDKMonitor.updateBestIce(localIp)
                AMSDKMonitor.recordSuccess("meeting.detectIceServer.localTurnDetect", extra = mapOf("srflxIpA" to localIp.toString()))
                AMSDKMonitor.recordStart("meeting.detectIceServer.localTurnDetected", extra = mapOf("srflxIpA" to localIp.toString()))
            } else {
                val ip = publicInfo?.get(0)?.ip ?: localIp
                AMSDKMonitor.updateBestIce(ip)
                AMSDKMonitor.recordSuccess("meeting.detectIceServer.localTurnDetect", extra = mapOf("srflxIpA" to ip.toString()))
                AMSDKMonitor.recordStart("meeting.detectIceServer.localTurnDetected", extra = mapOf("srflxIpA" to ip.toString()))
            }
            // The emitted result carries the truncated lists, not the full ones received.
            emitter.onNext(IceDetectResult(lastPublicInfo, lastRelayInfo, localIp))
            return true
        }
    }

    /**
     * 相投本地网络可用turn服务器, 提供决策的依据信息
     */
    class IceDetectResult(val publicIp: List<AMRTCDetectPublicInfo>?,
                          val iceRtt: List<AMRTCDetectRelayInfo>?,
                          val localIp: String?) : AMSDKProguardKeep

    abstract fun release()

    abstract fun initialize(config: IAMSDKBaseMeetingConfig, initializeCallBack: InitializeCallBack)

    /**
     * Returns an empty list for null, empty or "[]" input and reports warning 1101 in those cases.
     */
    protected fun parseIceServers(iceServerJson: String?): List<AMRTCIceServer> {
        var ja = if (iceServerJson.isNullOrEmpty()) {
            null
        } else {
            JSON.parseArray(iceServerJson)
        }
        if ((ja == null) || ja.isEmpty()) {
            AMSDKMonitor.event("conference", "initWarn", mapOf("warnCode" to "1101", "warnMsg" to "get ice server list parse empty:$iceServerJson"))
            return emptyList()
        }
        val iceServers = ArrayList<AMRTCIceServer>()
        // Elements that are not JSON objects, or that lack any of username, credential or url, are
        // skipped silently; for example an entry with only url and username is dropped.
        for (o in ja) {
            if (o is JSONObject) {
                val username = o.getString("username")
                val credential = o.getString("credential")
                val url = o.getString("url")
                if (!TextUtils.isEmpty(username) && !TextUtils.isEmpty(credential) && !TextUtils.isEmpty(url)) {
                    iceServers.add(AMRTCIceServer(url, username, credential))
                }
            }
        }
        return iceServers
    }

    /**
     * Copies host, lock and privilege data and identifiers from meetingInfo into initialResult,
     * then may add the local member to the host list and adjust default camera and microphone
     * state.
     */
    protected fun updateMeetingDetailConfigs(
            isMcu: Boolean,
            selfUuid: String,
            meetingInfo: AMSDKMeetingInfo,
            initialResult: InitializeResult) {
        initialResult.masterEnableFlag = meetingInfo.masterEnableFlag
        initialResult.masterMemberInfoList = meetingInfo.masterMemberInfoList
        initialResult.appointmentLockFlag = meetingInfo.appointmentLockFlag
        initialResult.appointmentPrivilege = meetingInfo.appointmentPrivilege
        initialResult.meetingConfigs.setMcu(isMcu) // 会议模式
        initialResult.meetingConfigs.setRoomId(meetingInfo.roomid) // 服务端的房间标识
        initialResult.meetingConfigs.setAppointmentId(meetingInfo.appointmentId) // 服务端的会议标识
        initialResult.meetingConfigs.setSelfUuid(selfUuid) // 当前自身在会议中的唯一标识

        initialResult.meetingConfigs.setMasterUserId(meetingInfo.masterUserId)
        initialResult.meetingConfigs.setMasterMemberUuid(meetingInfo.masterMemberUUID)
        initialResult.meetingConfigs.setLiveAppointment(meetingInfo.liveAppointment)

        // Without host mode enabled, the host list and media defaults are left exactly as copied
        // above.
        if (!meetingInfo.masterEnableFlag) {
            // 视频会议主持人未开启，跳过入会配置项更新
            AMSDKLogger.info(TAG) { "master not enabled, skip meeting entry config update" }
            return
        }
        val selfInfo = meetingInfo.memberInfo
        // 自己是否主持人
        var isMedSelf = TextUtils.equals(meetingInfo.masterMemberUUID, selfInfo?.memberUUID)
        val selfMemberUuid = selfInfo?.memberUUID
        var addSelfMaster = false
        meetingInfo.masterMemberInfoList?.forEach { hostInfo ->
            if (TextUtils.equals(hostInfo.memberUUID, selfUuid)) {
                isMedSelf = true
                addSelfMaster = true
            }
        }

        // 自己是主持人且主持人列表中没有自己时，将自己加入列表
        if (isMedSelf && !addSelfMaster && !TextUtils.isEmpty(selfMemberUuid)) {
            val lastMasterList = meetingInfo.masterMemberInfoList ?: ArrayList()
            val hostInfo = AMSDKMeetingInfo.AMSDKHostInfo()
            hostInfo.memberUUID = selfMemberUuid
            hostInfo.displayName = selfInfo!!.displayName
            hostInfo.empId = selfInfo!!.empId
            lastMasterList.add(hostInfo)
            initialResult.masterMemberInfoList = lastMasterList
        }
        // Media defaults are only adjusted when video meetings are enabled in the common config.
        if (!initialResult.meetingConfigs.getCommonConfig().isVideoMeetingEnabled()) {
            // 未开启视频会议，跳过媒体更新
            return
        }
        val masterOnline = meetingInfo.masterOnlineFlag || isMedSelf
        // A missing privilege object is treated as allowing both unmute actions.
        val unAudioMute = meetingInfo.appointmentPrivilege?.unAudioMute ?: true
        val unVideoMute = meetingInfo.appointmentPrivilege?.unVideoMute ?: true
        AMSDKLogger.debug(TAG) {
            "check meeting entry config, masterOnlineFlag:${meetingInfo.masterOnlineFlag} " +
                    "isMaster:$isMedSelf masterOnline:$masterOnline"
        }
        // A host, or a participant allowed to unmute video, keeps the configured camera default;
        // otherwise the camera default becomes false.
        initialResult.meetingConfigs.getCommonConfig().setDefaultCameraOpen(
            if (isMedSelf) initialResult.meetingConfigs.getCommonConfig().getDefaultCameraOpen()
            else if (unVideoMute) initialResult.meetingConfigs.getCommonConfig().getDefaultCameraOpen()
            else false
        )
        // Same selection for audio: a host or a participant allowed to unmute audio keeps the
        // configured mute default, otherwise it is set to false.
        initialResult.meetingConfigs.getCommonConfig().setDefaultMuteAudio(
            if (isMedSelf) initialResult.meetingConfigs.getCommonConfig().getDefaultMuteAudio()
            else if (unAudioMute) initialResult.meetingConfigs.getCommonConfig().getDefaultMuteAudio()
            else false
        )
        AMSDKLogger.debug(TAG) {
            "check meeting entry config completed, " +
                    "defaultCameraOpen:${initialResult.meetingConfigs.getCommonConfig().getDefaultCameraOpen()} " +
                    "defaultMuteAudio:${initialResult.meetingConfigs.getCommonConfig().getDefaultMuteAudio()}"
        }
    }

    /**
     * Returns the input unchanged when it is empty or when either broadcast dimension is missing
     * or not positive.
     */
    protected fun updateVideoSize(captureMediaConfigJson: String?, commonMeetingConfig: AMSDKCommonMeetingConfig?): String? {
        var lastJson = captureMediaConfigJson
        val broadcastWidth = commonMeetingConfig?.getBroadcastWidth()
        val broadcastHeight = commonMeetingConfig?.getBroadcastHeight()
        if (TextUtils.isEmpty(lastJson) || broadcastWidth == null || broadcastHeight == null || broadcastWidth <= 0 || broadcastHeight <= 0) {
            return lastJson
        }
        try {
            // With width 1280 and height 720, the encode and capture width keys become 1280 and
            // the height keys 720, replacing any earlier values.
            val json = JSON.parseObject(lastJson)
            json.remove("aMVideoHeight")
            json.remove("aMVideoWidth")
            json["aMVideoWidth"] = broadcastWidth
            json["aMVideoHeight"] = broadcastHeight

            json.remove("aMVideoCaptureWidth")
            json.remove("aMVideoCaptureHeight")
            json["aMVideoCaptureWidth"] = broadcastWidth
            json["aMVideoCaptureHeight"] = broadcastHeight
            lastJson = json.toJSONString()
            return lastJson
        } catch (e: Exception) {
            return lastJson
        }
    }

    /**
     * Reports error 1122 through the callback and returns false when RECORD_AUDIO is not granted,
     * so the caller should stop initializing on false.
     */
    fun checkAudioPermission(config: AMSDKCommonMeetingConfig, callback: InitializeCallBack): Boolean {
        if (AMSDKSystemUtils.checkPermission(config.getContext(), Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            callback.onError("1122", "audio permission not granted")
            return false
        }
        return true
    }

    /**
     * The block's return value is ignored; the Observable emits only what the block pushes to the
     * emitter.
     */
    protected infix fun <T> createWrapObservable(f: (ObservableEmitter<T>) -> Any): Observable<T> {
        return Observable.create { emitter -> f.invoke(emitter) }
    }

    /**
     * Returns null for null or empty input, for a string without a host part, and when parsing
     * throws.
     */
    fun parseHost(url: String?): String? {
        return if (url.isNullOrEmpty()) {
            null
        } else try {
            val uri: Uri = Uri.parse(url!!)
            uri.host
        } catch (e: Exception) {
            null
        }

    }

}
