package com.obravex.meeting.impl.host

/**
 * A shared stateless singleton, so failures of this step are never reported or forwarded.
 */
internal object NoOpMeetingJoinedChannel : (String, String) -> Unit {
    override fun invoke(errCode: String, errMsg: String) {
        // failures are ignored here
    }
}
