package com.obravex.meeting.impl.manager

/** A meeting plug-in that holds resources until the meeting manager releases it on leaving. */
interface IAMSDKReleasable {
    fun release()
}
