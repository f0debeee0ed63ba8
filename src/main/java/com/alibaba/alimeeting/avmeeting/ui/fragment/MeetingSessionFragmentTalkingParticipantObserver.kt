/*
 * On each talking-participant update, removes that participant's UUID from TalkingManager.
 */
package com.alibaba.alimeeting.avmeeting.ui.fragment

import androidx.lifecycle.Observer
import com.alibaba.alimeeting.uisdk.model.Participant
import com.alibaba.taurus.avmeeting.impl.talking.TalkingManager

internal object MeetingSessionFragmentTalkingParticipantObserver : Observer<Participant> {
    override fun onChanged(it: Participant?) {
        handleTalkingParticipant(it)
    }

    private fun handleTalkingParticipant(it: Participant?) {
        // An observer can receive null, so a null participant is skipped instead of reaching the
        // removal call.
        it?.also {
            TalkingManager.removeTalking(it.uuid)
        }
    }
}
