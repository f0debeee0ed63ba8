/*
 * Supplies a fixed message, ending in a space, for remote streams being added.
 */
package com.obravex.meeting.impl.manager

internal object RemoteStreamsAddedLog : () -> String {
    override fun invoke(): String {
        return "on remote streams add "
    }
}
