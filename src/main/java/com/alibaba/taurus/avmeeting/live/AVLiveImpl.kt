/*
 * Exposes whether a live session is active to other modules through AVLiveInterface, reading
 * LiveSessionManager's state.
 */
package com.alibaba.taurus.avmeeting.live

import com.alibaba.taurus.avmeeting.api.AVLiveInterface

class AVLiveImpl : AVLiveInterface {
    override val isLiveOn: Boolean
        get() = LiveSessionManager.isLiveActive()

    override fun start() {
        LiveSessionManager.leaveLiveMeeting()
    }

    override fun stop() {
    }

}
