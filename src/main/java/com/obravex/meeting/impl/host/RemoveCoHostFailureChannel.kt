/*
 * Passes a failure's error code and message unchanged to the wrapped main-thread action callback's
 * onFailed.
 */
package com.obravex.meeting.impl.host

import com.obravex.meeting.impl.utils.AMSDKActionMainThreadCallBack

internal class RemoveCoHostFailureChannel(
    private val delegate: AMSDKActionMainThreadCallBack
) : (String, String) -> Unit {
    override fun invoke(errCode: String, errMsg: String) {
        delegate.onFailed(errCode, errMsg)
    }
}
