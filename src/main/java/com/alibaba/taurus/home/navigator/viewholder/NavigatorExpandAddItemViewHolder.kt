/*
 * A RecyclerView holder for the trailing "add app" tile in the expanded navigator. bindAddItem
 * only sets a fixed label, icon and background, and it needs no item data.
 */
package com.alibaba.taurus.home.navigator.viewholder

import androidx.recyclerview.widget.RecyclerView
import com.alibaba.taurus.R
import com.alibaba.taurus.home.navigator.itemview.NavigatorExpandItemView

internal class NavigatorExpandAddItemViewHolder(itemView: NavigatorExpandItemView) :
    RecyclerView.ViewHolder(itemView) {
    fun bindAddItem() {
        // The cast cannot fail, because the constructor accepts only a NavigatorExpandItemView.
        val item = itemView as NavigatorExpandItemView
        item.nameView.text = item.context.getText(R.string.navigator_add_app)
        item.iconView.setImageResource(R.drawable.ic_navigator_add)
        item.iconView.setBackgroundResource(R.drawable.bg_navigator_add_item)
    }

    override fun toString(): String {
        return "NavigatorExpandAddItemViewHolder{" +
                "itemView = " + itemView +
                ", adapterPosition = " + adapterPosition +
                "}"
    }

}
