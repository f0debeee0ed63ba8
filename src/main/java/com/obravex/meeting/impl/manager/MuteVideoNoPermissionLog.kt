/*
 * Singleton supplier of a fixed message for a camera action dropped without camera permission.
 */
package com.obravex.meeting.impl.manager

object MuteVideoNoPermissionLog : Function0<String> {
    override fun invoke(): String {
        return "drop camera action, as no camera permission"
    }
}
