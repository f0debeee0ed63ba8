/*
 * Supplies a fixed message for an offline check that found the publisher online.
 */
package com.obravex.meeting.impl.manager

internal object OfflineCheckSuccessLog : () -> String {
    override fun invoke(): String {
        return "check offline status success, publisher online"
    }
}
