/*
 * Holds event names as compile-time string constants. They cover network calls, the camera,
 * entering and leaving rooms, screen sharing, hang-up, signalling, meeting control, mute and video
 * state, audio focus, network quality, join stages and device messages. Many come in pairs for
 * opposite actions, such as enableVideo and disableVideo or share and endShare.
 */
package com.obravex.meeting.impl.loggor

/**
 * 日志模块埋的点事件常量池
 */
object AMSDKEventConstant {

    /**
     * Because these are const, their values are inlined into calling code at compile time, so
     * changing a value means recompiling every module that uses it.
     */
    const val networkCall = "networkCall"

    const val openLocalCameraWarn = "openLocalCameraWarn"

    const val localCameraDisconnect = "localCameraDisconnect"

    const val enterRoom = "enterRoom"

    const val rejoinRoom = "rejoinRoom"

    const val leaveRoom = "leaveRoom"

    const val remoteScreenShareStart = "remoteScreenShareStart"

    const val remoteScreenShareStop = "remoteScreenShareStop"

    const val share = "share"

    const val endShare = "endShare"

    /**
     * Same string as AMSDKLiveEventConstant.receiveWaterMarkNotify, so the two cannot be told
     * apart by value alone.
     */
    const val receiveWaterMarkNotify = "receiveWaterMarkNotify"

    const val hangup = "hangup"

    const val hangupAllOnlineRoom = "hangupAllOnlineRoom"

    const val hangupInConference = "hangupInConference"

    const val callInConference = "callInConference"

    const val wSReconnectWarn = "wSReconnectWarn"

    const val signalError = "signalError"

    const val receiveMeetingControl = "receiveMeetingControl"

    const val receiveMeetingCallback = "receiveMeetingCallback"

    const val receiveMemberStatus = "receiveMemberStatus"

    const val conferenceWssClosed = "conferenceWssClosed"

    const val enableVideo = "enableVideo"

    const val disableVideo = "disableVideo"

    const val publishStream = "publishStream"

    const val syncVideoStatus = "syncVideoStatus"

    const val apiError = "apiError"

    const val meetingJoin = "meetingJoin"

    const val hostWarn = "hostWarn"

    const val sendMessage = "sendMessage"

    const val messageWarn = "messageWarn"

    const val transcriptionWarn = "transcriptionWarn"

    const val gainAudioFocus = "gainAudioFocus"

    const val lossAudioFocus = "lossAudioFocus"

    const val dropScreenAudioStream = "dropScreenAudioStream"

    const val syncBizStatus = "syncBizStatus"

    /**
     * The only value here that differs from its constant name: it starts with a capital D, so any
     * exact string match must use DeviceAutoRotateSwitch.
     */
    const val deviceAutoRotateSwitch = "DeviceAutoRotateSwitch"

    const val netStatistics = "netStatistics"

    const val netStatusChanged = "netStatusChanged"

    const val minDurationWarn = "minDurationWarn"

    const val largeDurationWarn = "largeDurationWarn"

    const val meetingFinish = "meetingFinish"

    const val meetingError = "meetingError"

    const val conference = "conference"

    const val projector = "projector"

    const val joinMeeting = "joinMeeting"

    const val initError = "initError"

    const val initWarn = "initWarn"

    const val mediaStatus = "mediaStatus"

    const val enableAutoAudioAdjust = "enableAutoAudioAdjust"

    const val disableAutoAudioAdjust = "disableAutoAudioAdjust"

    /**
     * askMute and askUnmute are distinct strings from mute and unmute, so an exact comparison with
     * one never matches the other.
     */
    const val askMute = "askMute"

    const val askUnmute = "askUnmute"
    const val mute = "mute"

    const val muteAll = "muteAll"

    const val unmute = "unmute"

    const val muteVideo = "muteVideo"

    const val unmuteVideo = "unmuteVideo"

    const val speakerUnmute = "speakerUnmute"

    const val speakerMute = "speakerMute"

    const val deviceSelected = "deviceSelected"

    const val projectLoaded = "projectLoaded"

    const val deviceMsgWarn = "deviceMsgWarn"

    const val statusChannelStatus = "statusChannelStatus"

    const val meetingStage = "meetingStage"

    const val weakNet = "weakNet"
}
