/*
 * Supplies a fixed message for skipping video enabling when supportVideo is false.
 */
package com.obravex.meeting.impl.manager

internal object SkipEnableVideoLog : () -> String {
    override fun invoke(): String {
        return "skip enable video as supportVideo is false "
    }
}
