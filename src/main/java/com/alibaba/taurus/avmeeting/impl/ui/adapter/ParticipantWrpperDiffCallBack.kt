/*
 * Compares lists of participant wrappers for DiffUtil, as ParticipantMainSpeakerListAdapter uses
 * them. Rows match by wrapper equality. Contents match when both participants exist with no
 * changed properties or when both are absent, while a participant that appears or disappears
 * counts as a change. The payload is the PropertyChange between the two participants, which the
 * adapter merges into a partial update.
 */
package com.alibaba.taurus.avmeeting.impl.ui.adapter

import androidx.recyclerview.widget.DiffUtil
import com.alibaba.alimeeting.uisdk.model.Participant
import com.alibaba.taurus.avmeeting.impl.model.ParticipantWrapper

class ParticipantWrpperDiffCallBack(private val oldItems: List<ParticipantWrapper>,
                                    private val newItems: List<ParticipantWrapper>) : DiffUtil.Callback() {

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

        // With both participants present, the result rests solely on PropertyChange, and the
        // wrapper's member data is not compared.
        if ((oldParticipant != null)
                && (newParticipant != null)) {
            val changedProperties = Participant.PropertyChange(oldParticipant, newParticipant).changedProperties
            return changedProperties.isEmpty()
        }
        if ((oldParticipant != null)
                && (newParticipant == null))
            return false
        if ((oldParticipant == null)
                && (newParticipant != null))
            return false
        // Both participants are null here, so the rows are treated as unchanged whatever the other
        // wrapper fields hold.
        return true
    }

    override fun getChangePayload(oldItemPosition: Int, newItemPosition: Int): Any? {
        val oldParticipant = oldItems[oldItemPosition].participant
        val newParticipant = newItems[newItemPosition].participant
        // The payload is null whenever either side lacks a participant, which leads RecyclerView
        // to do a full bind.
        if ((oldParticipant != null)
                && (newParticipant != null)) {
            return Participant.PropertyChange(oldParticipant, newParticipant)
        }
        return null
    }
}
