/*
 * Sorts participants for display in this order: the focused uuid first, then non-publisher main
 * speakers, then the publisher, then everyone else. Within a group, order comes from the uuid hash
 * codes, and null participants go last.
 */
package com.alibaba.alimeeting.uisdk

import android.text.TextUtils
import com.alibaba.alimeeting.uisdk.model.Participant
import com.alibaba.alimeeting.uisdk.util.AMUISDKLogger

class FocusParticipantComparator : Comparator<Participant?> {
    /**
     * Holds the uuid of the focused participant; null means no focus.
     */
    private var focusUuid: String? = null
    override fun compare(participant1: Participant?, participant2: Participant?): Int {
        return compareParticipants(participant1, participant2)
    }

    fun setFocusUuid(uuid: String) {
        this.focusUuid = uuid
    }

    /**
     * Clears only when the given uuid is still the focus, so clearing an older participant keeps a
     * newer focus.
     */
    fun clearFocus(uuid: String) {
        if (TextUtils.equals(focusUuid, uuid)) {
            focusUuid = null
        }
    }

    fun compareParticipants(participant1: Participant?, participant2: Participant?): Int {
        if (participant1 == participant2) {
            return 0
        } else if (participant1 == null || participant2 == null) {
            // Non-null sorts before null, so for (p, null) the result is -1.
            return if (participant1 != null) -1 else 1
        }

        // Example: with focus "b", comparing "a" (a main speaker) to "b" returns 1, so "b" goes
        // first.
        if (TextUtils.equals(participant1.uuid, focusUuid)) {
            AMUISDKLogger.logDebug(this, "ParticipantComparator", "${participant1.name}-${participant1.uuid} focus")
            return -1
        } else if (TextUtils.equals(participant2.uuid, focusUuid)) {
            AMUISDKLogger.logDebug(this, "ParticipantComparator", "${participant2.name}-${participant2.uuid} focus")
            return 1
        } else if (participant1.isMainSpeaker && !participant1.isPublisher) {
            return if (participant2.isMainSpeaker && !participant2.isPublisher) {
                participant1.uuid.hashCode().compareTo(participant2.uuid.hashCode())
            } else {
                -1
            }
        } else if (participant2.isMainSpeaker && !participant2.isPublisher) {
            return 1
        } else if (!participant1.isPublisher && !participant2.isPublisher) {
            return participant1.uuid.hashCode().compareTo(participant2.uuid.hashCode())
        } else {
            return if (participant1.isPublisher) {
                -1
            } else {
                1
            }
        }
    }
}
