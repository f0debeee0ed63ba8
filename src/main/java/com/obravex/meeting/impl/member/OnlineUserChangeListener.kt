package com.obravex.meeting.impl.member

/** Told how many users and meeting rooms are online, each time the count changes. */
interface OnlineUserChangeListener {
    fun onOnlineUserChange(count: Int)
}
