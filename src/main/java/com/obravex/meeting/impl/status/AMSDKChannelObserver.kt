package com.obravex.meeting.impl.status

/** Hears a message channel: connected, closed with an error, reconnecting, and each message. */
interface AMSDKChannelObserver {
    fun onConnected()

    fun onDisconnect(errorMsg: String)

    fun onReconnecting()

    fun onReceived(type: String, messageResponse: AMSDKWSMessageResponse, from: String)
}
