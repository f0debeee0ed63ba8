/*
 * A process-wide set of live ParticipantVideoView instances, guarded by the object's monitor so
 * adds, removals and releaseAll never interleave. Because it is a set, adding the same view twice
 * counts it only once.
 */
package com.alibaba.taurus.avmeeting.impl.ui.widget

import com.alibaba.taurus.avmeeting.impl.utils.MeetingLogger

object ExistRenderViewCountManager {

    private val participantViews: MutableSet<ParticipantVideoView> = mutableSetOf()

    @Synchronized
    fun addParticipantView(participantVideoView: ParticipantVideoView){
        this.participantViews.add(participantVideoView)
        MeetingLogger.logDebug("ExistRenderViewCountManager-- increase", "${participantViews.size}" )
    }

    @Synchronized
    fun releaseAll(){
        // Each view is released while the lock is held, and then the set is emptied.
        participantViews.forEach { it.releaseBoundParticipant() }
        participantViews.clear()
    }

    @Synchronized
    fun removeParticipantView(participantVideoView: ParticipantVideoView){
        this.participantViews.remove(participantVideoView)
        MeetingLogger.logDebug("ExistRenderViewCountManager-- decrease", "${participantViews.size}" )
    }
}
