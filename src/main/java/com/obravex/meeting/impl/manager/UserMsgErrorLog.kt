/*
 * Logs a user message error using the type's toDesc text, which is computed only when the lambda
 * is invoked.
 */
package com.obravex.meeting.impl.manager

import com.obravex.meeting.impl.member.AMSDKUserMsgType

internal class UserMsgErrorLog(private val type: AMSDKUserMsgType) : () -> String {
    override fun invoke(): String {
        return "onUserMsg ${type.toDesc()} error!"
    }
}
