package com.obravex.meeting.impl.status

/**
 * Joins the meeting's message channel to the meeting: registers on it, keeps the member list in
 * step and reports what arrives to its observer.
 */
interface AMSDKClientMessageBridge {
    fun getMessageChannel(): AMSDKInternalMessageChannel

    fun setObserver(observer: AMSDKClientMessageObserver?)

    fun reconnect()

    fun disconnect()

    fun destroy()

    fun isConnected(): Boolean

    /** Runs one of the bridge's own functions by name, such as "updateMemberListInternal". */
    fun onInternalFunction(functionName: String)

    /** Registers with the user's token and gets the client's configuration. */
    fun registerForConfigs(token: String, successAction: (data: String?) -> Unit, failAction: (errCode: String, msg: String) -> Unit)
}
