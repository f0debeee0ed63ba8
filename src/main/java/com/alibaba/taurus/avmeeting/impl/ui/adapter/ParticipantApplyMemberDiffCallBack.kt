/*
 * Tells DiffUtil how two MemberListItem lists differ. Rows match when the whole items are equal,
 * and a matched pair counts as unchanged when their userIds agree. No change payload is supplied.
 */
package com.alibaba.taurus.avmeeting.impl.ui.adapter

import androidx.recyclerview.widget.DiffUtil
import com.alibaba.taurus.avmeeting.impl.model.MemberListObject

class ParticipantApplyMemberDiffCallBack(
        private val oldItems: List<MemberListObject.MemberListItem>,
        private val newItems: List<MemberListObject.MemberListItem>
) : DiffUtil.Callback() {
    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        // Compares with ==, which means the item type's equals, not the userId.
        return oldItems[oldItemPosition] == newItems[newItemPosition]
    }

    override fun getOldListSize(): Int = oldItems.size

    override fun getNewListSize(): Int = newItems.size

    //同一个item时回调,userId相同则认为内容相同,返回true
    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val userId = oldItems[oldItemPosition].userId
        val userId1 = newItems[newItemPosition].userId
        return userId == userId1
    }

    //如果areItemsTheSame返回false不会执行该方法
    override fun getChangePayload(oldItemPosition: Int, newItemPosition: Int): Any? {
        //不实现默认返回null
        return null
    }
}
