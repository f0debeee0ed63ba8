/*
 * Singleton supplier of a fixed message for a failed default audio/video sync when the publisher
 * is null.
 */
package com.obravex.meeting.impl.manager

object SyncPublisherAvConfigsLog : Function0<String> {
    override fun invoke(): String {
        return "sync default audio/video status failed, publisher is null"
    }
}
