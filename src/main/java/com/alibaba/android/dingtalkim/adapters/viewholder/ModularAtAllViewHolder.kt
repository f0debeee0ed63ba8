/*
 * Renders the "at all" row of a member list. It shows a formatted count of the members whose
 * selected flag is false, sets the at-all icon glyph, and makes the whole row clickable and
 * focusable when the holder is built.
 */
package com.alibaba.android.dingtalkim.adapters.viewholder

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.dingtalkim.R
import com.alibaba.android.dingtalkim.chat.member.arg.MemberArgs
import com.alibaba.android.dingtalkui.icon.DtIconFontTextView
import com.alibaba.android.dingtalkui.utils.ContextUtils

class ModularAtAllViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private val atAllText: TextView = itemView.findViewById(R.id.tv_at_all)

    fun bindArgs(args: MemberArgs) {
        val count: Int = countMembers(args)
        // The count is passed as the format argument, so three unselected members out of five
        // produce the string with 3 filled in.
        atAllText.text = ContextUtils.getContext().getString(R.string.at_all_format, count)

        // The icon view is looked up again on every bind rather than kept in a field.
        val atIcon = itemView.findViewById<DtIconFontTextView>(R.id.if_at_icon)
        atIcon.setText(R.string.icon_atall_fill)
    }

    // Counts the members that are not selected
    private fun countMembers(args: MemberArgs): Int {
        var count = 0
        for (mem in args.memberList) {
            if (!mem.isSelected) {
                count++
            }
        }
        return count
    }

    init {
        itemView.isClickable = true
        itemView.isFocusable = true
    }
}
