/*
 * Forwards a failure's code and message to an optional main-thread callback; if the callback is
 * null, the failure is dropped.
 */
package com.obravex.meeting.impl.host

import com.obravex.meeting.impl.utils.AMSDKActionMainThreadCallBack

internal class RequestFailureChannel(
    private val delegate: AMSDKActionMainThreadCallBack?
) : (String, String) -> Unit {
    override fun invoke(errCode: String, errMsg: String) {
        delegate?.onFailed(errCode, errMsg)
    }
}
