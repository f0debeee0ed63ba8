/*
 * Renders a "select all" row whose checkbox only mirrors whether every member is selected, while
 * taps are handled by the row itself.
 */
package com.alibaba.android.dingtalkim.adapters.viewholder

import android.view.View
import android.widget.CheckBox

import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.dingtalkim.R
import com.alibaba.android.dingtalkim.chat.member.arg.MemberArgs

class SelectAllViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private val checkBox: CheckBox = itemView.findViewById(R.id.checkbox)

    fun bindArgs(args: MemberArgs) {
        checkBox.isChecked = args.isAllSelected()
    }

    init {
        itemView.isClickable = true
        itemView.isFocusable = true
        // With the checkbox neither clickable nor focusable, touches and focus fall to the item
        // view, and the checked state changes only through bindArgs.
        checkBox.isClickable = false
        checkBox.isFocusable = false
    }
}
