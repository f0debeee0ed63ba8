/*
 * Tells RecyclerView's DiffUtil how two lists of member-list items differ. Rows match by plain
 * equality of the items. Contents match only when the participant and the key are present on both
 * sides or absent on both, both participants exist with no changed properties between them, and
 * the keys are equal. When both items carry a participant, the payload for a partial rebind is the
 * property-change object built from the pair.
 */
package com.alibaba.taurus.avmeeting.impl.ui.adapter

import androidx.recyclerview.widget.DiffUtil
import com.alibaba.alimeeting.uisdk.model.Participant
import com.alibaba.taurus.avmeeting.impl.model.MemberListObject

class ParticipantJoinMemberDiffCallBack(private val oldItems: List<MemberListObject.MemberListItem>,
                                        private val newItems: List<MemberListObject.MemberListItem>) : DiffUtil.Callback() {

    /**
     * Items are matched by their own equals, so whether an updated member stays the same row
     * depends entirely on MemberListItem's equality.
     */
    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return oldItems[oldItemPosition] == newItems[newItemPosition]
    }

    override fun getOldListSize(): Int {
        return oldItems.size
    }

    override fun getNewListSize(): Int {
        return newItems.size
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val oldUserStruct = oldItems[oldItemPosition]
        val newUserStruct = newItems[newItemPosition]
        val oldParticipant = oldUserStruct.participant
        val newParticipant = newUserStruct.participant

        // A participant or key that appears or disappears marks the contents as changed before any
        // property comparison runs.
        if ((oldParticipant != null)
                && (newParticipant == null))
            return false
        if ((oldParticipant == null)
                && (newParticipant != null))
            return false
        if ((oldUserStruct.key != null)
                && (newUserStruct.key == null))
            return false
        if ((oldUserStruct.key == null)
                && (newUserStruct.key != null))
            return false

        var theSame: Boolean
        if (oldParticipant != null && newParticipant != null) {
            theSame = Participant.PropertyChangeForList(oldParticipant, newParticipant).changedProperties.isEmpty()
        } else {
            theSame = false
        }
        if (theSame && oldUserStruct.key == newUserStruct.key)
            return true
        return false
    }

    override fun getChangePayload(oldItemPosition: Int, newItemPosition: Int): Any? {
        // The index guard returns null instead of throwing when a position lies outside either
        // list.
        if (oldItemPosition < oldItems.size && newItemPosition < newItems.size) {
            val oldParticipant = oldItems[oldItemPosition].participant
            val newParticipant = newItems[newItemPosition].participant
            if (oldParticipant != null && newParticipant != null) {
                return Participant.PropertyChangeForList(oldParticipant, newParticipant)
            }
        }
        return null
    }
}
