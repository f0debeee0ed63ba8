package com.obravex.meeting.impl.status

/**
 * The meeting's message channel to the server: started once, it reconnects by itself until it is
 * stopped, keeps a heart beat, and matches each reply to the callback of its request.
 */
interface AMSDKInternalMessageChannel {
    fun addChannelObserver(channelObserver: AMSDKChannelObserver?)

    fun removeChannelObserver(channelObserver: AMSDKChannelObserver?)

    fun start()

    fun reconnect()

    /** Sends the request; returns its message id, or null when the channel has no connection. */
    fun sendMessage(body: AMSDKChannelMsgBody, cb: AMSDKMessageCallBack?): String?

    fun sendMessage(msg: String)

    fun stop(needAutoReconnect: Boolean)

    fun resumeHeartBeat()

    fun stopHeartBeat()

    fun isConnected(): Boolean
}
