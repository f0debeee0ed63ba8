package com.obravex.meeting.impl.member

/**
 * One device through which a member is in the meeting (its app, the phone gateway, a meeting room
 * box), with the flags of its last device message.
 */
class AMSDKMeetingDevice(val deviceType: AMSDKInternalDeviceType) {
    var online = false
    var mute = false
    var vmute = false
    var talking = false
    var ringing = false
    var hasVideo = false
    var streamReady = false
    var cellphone = false
    var extension = false

    /** Takes over the flags of a device message for this device. */
    fun update(msg: AMSDKDeviceMsg) {
        online = msg.isOnline()
        mute = msg.isMute()
        vmute = msg.isVmute()
        talking = msg.isTalking()
        ringing = msg.isRinging()
        hasVideo = msg.hasVideo()
        streamReady = msg.isStreamReady
        cellphone = msg.isCellphone()
        extension = msg.isExtension()
    }

    companion object {
        /** Stream ids of a screen share: the prefix, then the sharing member's uuid. */
        const val SHARE_STREAM_PREFIX = "screen_"

        fun isShareStream(streamId: String?): Boolean {
            return streamId != null && streamId.startsWith(SHARE_STREAM_PREFIX)
        }
    }
}
