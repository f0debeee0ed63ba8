/*
 * Shows an at-current-all row as a clickable, focusable item whose label is a fixed string
 * followed by a parenthesised count of unselected members, rebuilt on every bind.
 */
package com.alibaba.android.dingtalkim.chat.member.viewholder

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.dingtalkbase.utils.StringUtils
import com.alibaba.android.dingtalkim.R
import com.alibaba.android.dingtalkim.chat.member.arg.MemberArgs
import com.alibaba.android.dingtalkui.utils.ContextUtils

class AtCurrentAllViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private val currentAllText: TextView = itemView.findViewById(R.id.tv_at_current_all)

    init {
        itemView.isClickable = true
        itemView.isFocusable = true
    }

    /**
     * The count is always appended, even when it is 0, so the label can end in " (0)".
     */
    fun bind(args: MemberArgs) {
        currentAllText.text = StringUtils.concat(
            ContextUtils.getContext().getString(R.string.dt_at_current_all),
            " (", countMembers(args),
            ")"
        )
    }

    /**
     * Walks memberList and skips selected members; three unselected members out of four yields 3.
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
