/*
 * Supplies a placeholder row that is neither clickable nor focusable; its bind accepts the args
 * but changes nothing in the view.
 */
package com.alibaba.android.dingtalkim.chat.member.viewholder

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.dingtalkim.chat.member.arg.MemberArgs

class EmptyViewHolder(itemView: View) : RecyclerView.ViewHolder(
    itemView
) {
    init {
        itemView.isClickable = false
        itemView.isFocusable = false
    }

    fun bind(args: MemberArgs) {
        // Nothing
    }
}
