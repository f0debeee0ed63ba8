/*
 * Tells DiffUtil how two lists of member-list items differ. Items match by their own equality, and
 * contents match when their keys are equal. No change payload is supplied, so any content change
 * makes RecyclerView rebind that row fully.
 */
package com.alibaba.taurus.avmeeting.impl.ui.adapter

import androidx.recyclerview.widget.DiffUtil
import com.alibaba.taurus.avmeeting.impl.model.MemberListObject

class ParticipantNotJoginMemberDiffCallBack(private val oldItems: List<MemberListObject.MemberListItem>,
                                            private val newItems: List<MemberListObject.MemberListItem>) : DiffUtil.Callback() {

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
        // Keys are compared with ==, so two null keys count as the same contents.
        return (oldUserStruct.key == newUserStruct.key)
    }

    override fun getChangePayload(oldItemPosition: Int, newItemPosition: Int): Any? {
        return null
    }
}
