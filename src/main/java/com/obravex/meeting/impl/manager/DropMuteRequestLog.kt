/*
 * Logs a dropped mute request as origin member to target member; both UUIDs are read only when the
 * lambda is invoked.
 */
package com.obravex.meeting.impl.manager

import com.obravex.meeting.impl.status.AMSDKMuteRequest

internal class DropMuteRequestLog(
    private val msg: AMSDKMuteRequest
) : () -> String {
    override fun invoke(): String {
        return "drop mute request, ${msg.originMemberUUID} -->${msg.targetMemberUUID}"
    }
}
