package com.alibaba.alimeeting.uisdk

import com.alibaba.alimeeting.uisdk.model.Participant

/**
 * Reverses Participant's own order (join time), so the latest to join comes first.
 */
class ParticipantDescendingComparator : Comparator<Participant> {
    override fun compare(p1: Participant, p2: Participant): Int = p2.compareTo(p1)
}
