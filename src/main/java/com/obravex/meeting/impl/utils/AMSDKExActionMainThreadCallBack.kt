/*
 * Wraps an optional callback and a related client, re-posting results to the main thread.
 * Two-argument failures are routed through the three-argument overload together with the stored
 * client. That client is passed on only if the delegate itself accepts it; otherwise it is dropped
 * and the plain two-argument failure is sent.
 */
package com.obravex.meeting.impl.utils

import com.obravex.meeting.api.AMSDKActionCallBack
import com.obravex.meeting.api.member.AMSDKExActionCallBack
import com.obravex.meeting.api.member.AMSDKMeetingClient

/**
 * callback for extra api callbacks, with meaning of callback's sender exposed
 */

class AMSDKExActionMainThreadCallBack(
    val relatedClient: AMSDKMeetingClient?,
    val delegate: AMSDKActionCallBack?
    ) : AMSDKExActionCallBack{
    override fun onSuccess() {
        AMSDKSchedulerUtils.runOnMainThread {
            delegate?.onSuccess()
        }
    }

    override fun onFailed(errCode: String, errorMsg: String?) {
        // The client stored at construction, not one supplied by a caller, is attached here.
        onFailed(errCode, errorMsg, relatedClient)
    }

    override fun onFailed(errCode: String, errorMsg: String?, relatedClient: AMSDKMeetingClient?) {
        if(delegate is AMSDKExActionCallBack){
            AMSDKSchedulerUtils.runOnMainThread {
                delegate.onFailed(errCode, errorMsg, relatedClient)
            }
        }
        else{
            AMSDKSchedulerUtils.runOnMainThread {
                delegate?.onFailed(errCode, errorMsg)
            }
        }
    }
}
