/*
 * Formats a camera action log line; the mute flag is printed as whether capture stops, next to the
 * permission-change flag.
 */
package com.obravex.meeting.impl.manager

class MuteVideoCameraActionLog(private val isMute: Boolean, private val cameraPermissionChanged: Boolean) : Function0<String> {
    override fun invoke(): String {
        return "start camera action, stop capture:$isMute cameraPermissionChanged:$cameraPermissionChanged"
    }
}
