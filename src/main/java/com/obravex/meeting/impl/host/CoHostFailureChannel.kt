/*
 * Passes a failure's error code and message, received as a two-string call, straight to the
 * wrapped main-thread callback's onFailed.
 */
package com.obravex.meeting.impl.host

import com.obravex.meeting.impl.utils.AMSDKActionMainThreadCallBack

internal class CoHostFailureChannel(
    private val delegate: AMSDKActionMainThreadCallBack
) : (String, String) -> Unit {
    override fun invoke(errCode: String, errMsg: String) {
        delegate.onFailed(errCode, errMsg)
    }
}
