package com.obravex.meeting.api

/** How an asynchronous meeting action ends: onSuccess, or onFailed with the error code and message. */
interface AMSDKActionCallBack {
    fun onSuccess()

    fun onFailed(errCode: String, errorMsg: String?)
}
