package com.obravex.meeting.api.plugins

import com.obravex.meeting.api.AMSDKActionCallBack

/** The meeting's settings kept on the server: microphone and camera defaults, security watermark. */
interface AMSDKRemoteConfigManager {
    val defaultMuteAudioConfig: Boolean
    val defaultMuteVideoConfig: Boolean
    val waterMarkOpenedForSecurity: Boolean

    /** Stores whether members join with microphone and camera off. */
    fun updateDefaultAVSetting(muteAudio: Boolean, muteVideo: Boolean, callBack: AMSDKActionCallBack)
}
