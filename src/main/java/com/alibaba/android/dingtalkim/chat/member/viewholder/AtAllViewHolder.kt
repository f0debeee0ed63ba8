/*
 * Shows the at-all row of a member list as a clickable, focusable item whose label embeds a count
 * of members taken from the args at each bind.
 */
package com.alibaba.android.dingtalkim.chat.member.viewholder

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.dingtalkim.R
import com.alibaba.android.dingtalkim.chat.member.arg.MemberArgs
import com.alibaba.android.dingtalkui.utils.ContextUtils

class AtAllViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private val atAllText: TextView = itemView.findViewById(R.id.tv_at_all)

    init {
        itemView.isClickable = true
        itemView.isFocusable = true
    }

    fun bind(args: MemberArgs) {
        atAllText.text = ContextUtils.getContext().getString(R.string.at_all_format, countMembers(args))
    }

    /**
     * Counts only members whose isSelected is false, so with five members and two selected the
     * label gets 3; an empty list gives 0.
     */
    private fun countMembers(args: MemberArgs): Int {
        var count = 0
        val members = args.memberList
        for (member in members) {
            if (!member.isSelected) {
                count++
            }
        }
        return count
    }
}
