/*
 * Supplies a fixed message for a user choosing not to adjust audio automatically.
 */
package com.obravex.meeting.impl.manager

internal object UserNotAutoAdjustLog : () -> String {
    override fun invoke(): String {
        return "user set not auto adjust audio"
    }
}
