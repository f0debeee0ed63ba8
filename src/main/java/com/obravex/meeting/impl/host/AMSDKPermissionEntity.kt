package com.obravex.meeting.impl.host

import com.obravex.meeting.api.utils.AMSDKProguardKeep
import java.io.Serializable

/**
 * The meeting's or one member's privileges as the server sends them (fastjson fills them by
 * name): unmute the microphone, unmute the camera, share the screen, chat. Everything is allowed
 * until the server says otherwise.
 */
class AMSDKPermissionEntity : AMSDKProguardKeep, Serializable {
    var unAudioMute: Boolean = true
    var unVideoMute: Boolean = true
    var share: Boolean = true
    var chat: Boolean = true
}
