package com.alibaba.android.dingtalkim.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.dingtalk.userbase.model.UserIdentityObject
import com.alibaba.android.dingtalkim.adapters.viewholder.ModularDeleteGroupMemberViewHolder
import com.alibaba.taurus.im.kit.R

/**
 * 删除已选的成员
 */
class ModularDeleteCreateGroupMemberAdapter(users: List<UserIdentityObject>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The list is copied, so removals never change the list the caller passed in.
     */
    private val userList = ArrayList<UserIdentityObject>(users)
    private var removedListener: GroupMemberRemovedListener? = null


    /**
     * Removed listener.
     */
    interface GroupMemberRemovedListener {
        /**
         * On group member removed.
         *
         * @param user the user
         */
        fun onGroupMemberRemoved(user: UserIdentityObject)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast is valid because onCreateViewHolder only creates this holder type.
        bindMemberViewHolder(holder as ModularDeleteGroupMemberViewHolder, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return inflateMemberViewHolder(parent, viewType)
    }

    /**
     * Inflate member view holder.
     *
     * @param parent   the parent
     * @param viewType the view type
     * @return the modular delete group member view holder
     */
    fun inflateMemberViewHolder(parent: ViewGroup, viewType: Int): ModularDeleteGroupMemberViewHolder {
        val itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.delete_create_group_member_item, parent, false)
        return ModularDeleteGroupMemberViewHolder(itemView)
    }

    override fun getItemCount(): Int {
        return userList.size
    }

    /**
     * Bind member view holder.
     *
     * @param viewHolder the view holder
     * @param position   the position
     */
    fun bindMemberViewHolder(viewHolder: ModularDeleteGroupMemberViewHolder, position: Int) {
        val user = userList[position]
        viewHolder.avatarView.setAvatar(user.nick, user.mediaId)
        // The display name is used only when nick is null; an empty nick is still shown.
        viewHolder.nameView.setText(user.nick ?: user.displayName)
        // The listener captures the user rather than the position, so it stays correct after
        // earlier rows are removed.
        viewHolder.removeIcon.setOnClickListener { onRemoveMemberClick(user) }
    }

    private fun onRemoveMemberClick(user: UserIdentityObject) {
        // indexOf matches by equals, so with duplicates the first match is removed. A second tap
        // after removal finds -1 and is ignored.
        val index: Int = userList.indexOf(user)
        if (index >= 0 && index < userList.size) {
            userList.removeAt(index)
            // The adapter is notified before the listener runs, so the listener sees the list
            // already shortened.
            notifyItemRangeRemoved(index, 1)
            removedListener?.onGroupMemberRemoved(user)
        }
    }

    /**
     * Sets group member removed listener.
     *
     * @param groupMemberRemovedListener the listener
     */
    fun setGroupMemberRemovedListener(groupMemberRemovedListener: GroupMemberRemovedListener) {
        removedListener = groupMemberRemovedListener
    }
}
