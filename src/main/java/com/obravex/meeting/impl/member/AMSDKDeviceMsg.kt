package com.obravex.meeting.impl.member

import com.obravex.meeting.api.AMSDKNetworkQuality
import com.obravex.meeting.api.AMSDKNetworkStatus

/**
 * A change of one member's device: what changed (msgType), the server the device is reached
 * through, and the device's flags after the change, which the member's device takes over.
 */
class AMSDKDeviceMsg(
    val msgType: AMSDKDeviceMsgType,
    val deviceType: AMSDKInternalDeviceType,
    private var online: Boolean = false,
    val uuid: String? = null,
    val isStreamReady: Boolean = false,
    val isScreenShare: Boolean = false,
    val number: String? = null,
    val newCameraNum: Boolean = false
) {
    private var hasVideo = false
    private var talking = false
    private var mute = false
    private var vmute = false
    private var ringing = false
    private var cellphone = false
    private var extension = false

    var networkStatus: AMSDKNetworkStatus = AMSDKNetworkStatus.NORMAL
    var networkQuality: AMSDKNetworkQuality = AMSDKNetworkQuality.GRADE_THREE

    fun setOnline(online: Boolean) { this.online = online }
    fun isOnline() = online
    fun setHasVideo(hasVideo: Boolean) { this.hasVideo = hasVideo }
    fun hasVideo() = hasVideo
    fun setTalking(talking: Boolean) { this.talking = talking }
    fun isTalking() = talking
    fun setMute(mute: Boolean) { this.mute = mute }
    fun isMute() = mute
    fun setVmute(vmute: Boolean) { this.vmute = vmute }
    fun isVmute() = vmute
    fun setRinging(ringing: Boolean) { this.ringing = ringing }
    fun isRinging() = ringing
    fun setCellphone(cellphone: Boolean) { this.cellphone = cellphone }
    fun isCellphone() = cellphone
    fun setExtension(extension: Boolean) { this.extension = extension }
    fun isExtension() = extension

    override fun toString(): String {
        return "AMSDKDeviceMsg(type=$msgType, device=$deviceType, uuid=$uuid, online=$online, " +
                "mute=$mute, vmute=$vmute, talking=$talking, ringing=$ringing, streamReady=$isStreamReady)"
    }
}
