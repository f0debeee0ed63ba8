/*
 * Supplies a fixed message for creating the media task on the joinOnlyVC path.
 */
package com.obravex.meeting.impl.manager

internal object JoinOnlyVcTaskLog : () -> String {
    override fun invoke(): String {
        return "init meeting, create mediaConnectionInitTask for joinOnlyVC"
    }
}
