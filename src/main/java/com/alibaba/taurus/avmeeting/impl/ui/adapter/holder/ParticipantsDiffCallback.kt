/*
 * Compares two participant snapshots for DiffUtil. Item identity uses Participant equality, while
 * both content sameness and the change payload come from a Participant.PropertyChange built from
 * the old and new items.
 */
package com.alibaba.taurus.avmeeting.impl.ui.adapter.holder

import androidx.recyclerview.widget.DiffUtil
import com.alibaba.alimeeting.uisdk.model.Participant

class ParticipantsDiffCallback(
        private val oldList: List<Participant>, private val newList: List<Participant>
) : DiffUtil.Callback() {

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return oldList[oldItemPosition] == newList[newItemPosition]
    }

    override fun getOldListSize(): Int {
        return oldList.size
    }

    override fun getNewListSize(): Int {
        return newList.size
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val oldItem = oldList[oldItemPosition]
        val newItem = newList[newItemPosition]
        // Contents count as unchanged only when the change set lists no properties; otherwise
        // DiffUtil asks getChangePayload for a partial rebind.
        return (Participant.PropertyChange(oldItem, newItem)).changedProperties.isEmpty()
    }

    /**
     * 从原列表和新列表中获取改变了的属性，减少无用的刷新
     */
    override fun getChangePayload(oldItemPosition: Int, newItemPosition: Int): Any? {
        val oldItem = oldList[oldItemPosition]
        val newItem = newList[newItemPosition]
        return Participant.PropertyChange(oldItem, newItem)
    }
}
