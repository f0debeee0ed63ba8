package com.obravex.meeting.impl.status

/**
 * The answer to one request sent on the meeting's message channel: its data on success, or the
 * channel's response code and message.
 */
interface AMSDKMessageCallBack {
    fun onSuccess(msg: String?)

    fun onFailed(code: String, msg: String)
}
