/*
 * Holds string constants that name operation sources. Each value is the camel-case form of its
 * constant's name. Code elsewhere presumably passes these around as tags describing what triggered
 * a status change.
 */
package com.obravex.meeting.impl.loggor

object AMSDKOperationSource {
    const val PUBLISHER_ONLINE_SYNC_STATUS = "publisherOnlineSyncStatus"
    const val SYNC_REMOTE_STATUS = "syncRemoteStatus"
    const val USER_AUDIO_REQUEST = "userAudioRequest"
    const val AUDIO_FOCUS_LOSS_GAIN = "audioFocusLossGain"
    const val AUDIO_FOCUS_LOSS = "audioFocusLoss"
    const val SYNC_VIDEO_STATUS = "syncVideoStatus"
    const val SCREEN_STATUS_CHANGE = "screenStatusChange"
    const val ENABLE_CAMERA = "enableCamera"
    const val CAMERA_STATUS_ERROR = "cameraStatusError"
    const val DEVICE_ENABLE_AUDIO = "deviceEnableAudio"
    const val USER = "user"
    const val SYNC_STATUS_WS_CONNECTED = "syncStatusWsConnected"
    const val MEDIA_CREATED = "mediaCreated"
    const val RELEASE_MEETING = "releaseMeeting"
}
