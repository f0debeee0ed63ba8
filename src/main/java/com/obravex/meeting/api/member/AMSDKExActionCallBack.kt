/*
 * Action callback adding a failure variant that carries the related client; the inherited
 * two-argument onFailed does nothing.
 */
package com.obravex.meeting.api.member

import com.obravex.meeting.api.AMSDKActionCallBack

interface AMSDKExActionCallBack: AMSDKActionCallBack {
    override fun onFailed(errCode: String, errorMsg: String?) {
    }

    fun onFailed(errCode: String, errorMsg: String?, relatedClient: AMSDKMeetingClient?)
}
