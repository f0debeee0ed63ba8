/*
 * Orders participant wrappers so that a higher priority() ordinal comes first. Among wrappers with
 * equal priority, one that has an attachment comes first. Null wrappers go last, and everything
 * else counts as equal.
 */
package com.alibaba.alimeeting.uisdk

import com.alibaba.taurus.avmeeting.impl.model.ParticipantWrapper

class FocusParticipantWrapperComparator : Comparator<ParticipantWrapper?> {
    override fun compare(p1: ParticipantWrapper?, p2: ParticipantWrapper?): Int {
        return compareWrappers(p1, p2)
    }

    fun compareWrappers(participant1: ParticipantWrapper?, participant2: ParticipantWrapper?): Int {
        if (participant1 == participant2) {
            return 0
        } else if (participant1 == null || participant2 == null) {
            return if (participant1 != null) -1 else 1
        }

        // Example: ordinals 2 against 1 return -1, so the first wrapper goes first.
        if (participant1.priority().ordinal > participant2.priority().ordinal) {
            return -1
        } else if (participant1.priority().ordinal < participant2.priority().ordinal) {
            return 1
        } else if (participant1.attachment() != null && participant2.attachment() == null) {
            return -1
        } else if (participant1.attachment() == null && participant2.attachment() != null) {
            return 1
        } else {
            // Same priority and the same attachment presence.
            return 0
        }
    }
}
