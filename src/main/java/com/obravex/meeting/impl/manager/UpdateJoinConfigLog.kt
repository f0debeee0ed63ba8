/*
 * Records the three join flags as one log line, which is built only when the lambda is invoked.
 */
package com.obravex.meeting.impl.manager

internal class UpdateJoinConfigLog(
    private val joinWithoutMedia: Boolean,
    private val joinWithPreView: Boolean,
    private val joinOnlyVc: Boolean
) : () -> String {
    override fun invoke(): String {
        return StringBuilder().apply {
            // The flags follow in the order joinWithoutMedia, joinWithPreView, joinOnlyVc,
            // separated by spaces and unlabeled, for example "true false false".
            append("updateJoinMeetingConfig ")
            append(joinWithoutMedia)
            append(" ")
            append(joinWithPreView)
            append(" ")
            append(joinOnlyVc)
        }.toString()
    }
}
