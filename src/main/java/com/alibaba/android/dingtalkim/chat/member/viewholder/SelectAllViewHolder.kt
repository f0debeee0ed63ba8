/*
 * Renders a select-all row whose checkbox shows MemberArgs.isAllSelected(); the checkbox is looked
 * up once at construction and changed only in bind.
 */
package com.alibaba.android.dingtalkim.chat.member.viewholder

import android.view.View
import android.widget.CheckBox

import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.dingtalkim.R
import com.alibaba.android.dingtalkim.chat.member.arg.MemberArgs

/**
 * 全选的 ViewHolder
 */
class SelectAllViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private val checkBox: CheckBox = itemView.findViewById(R.id.checkbox)

    init {
        // 整个item响应点击，checkBox本身不响应点击
        itemView.isClickable = true
        itemView.isFocusable = true

        checkBox.isClickable = false
        checkBox.isFocusable = false
    }

    fun bind(args: MemberArgs) {
        // Only reads the state; nothing here toggles it, so after a row click the caller must call
        // bind again to update the box.
        checkBox.isChecked = args.isAllSelected()
    }
}
