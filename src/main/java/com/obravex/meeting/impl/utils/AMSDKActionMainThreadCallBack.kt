/*
 * Wraps an optional action callback so that every success and failure result is re-posted to the
 * main thread; a null delegate makes each result a no-op.
 */
package com.obravex.meeting.impl.utils

import com.obravex.meeting.api.AMSDKActionCallBack

/**
 * Forwards action results to [delegate] on the main thread.
 */

class AMSDKActionMainThreadCallBack(val delegate: AMSDKActionCallBack?) : AMSDKActionCallBack{
    override fun onSuccess() {
        AMSDKSchedulerUtils.runOnMainThread {
            delegate?.onSuccess()
        }
    }

    override fun onFailed(errCode: String, errorMsg: String?) {
        AMSDKSchedulerUtils.runOnMainThread {
            delegate?.onFailed(errCode, errorMsg)
        }
    }
}
