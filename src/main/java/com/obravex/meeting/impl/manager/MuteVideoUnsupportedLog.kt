/*
 * Singleton supplier of a fixed message for a muteVideo skipped because video is unsupported.
 */
package com.obravex.meeting.impl.manager

object MuteVideoUnsupportedLog : Function0<String> {
    override fun invoke(): String {
        return "skip muteVideo, not support video"
    }
}
