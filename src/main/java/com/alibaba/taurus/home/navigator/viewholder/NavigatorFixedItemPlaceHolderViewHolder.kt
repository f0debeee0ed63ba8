/*
 * Wraps a fixed-area item view used as a placeholder, which hide() takes out of layout with GONE
 * so it occupies no space.
 */
package com.alibaba.taurus.home.navigator.viewholder

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.taurus.home.navigator.itemview.NavigatorFixedItemView

class NavigatorFixedItemPlaceHolderViewHolder(itemView: NavigatorFixedItemView) :
    RecyclerView.ViewHolder(itemView) {


    /**
     * The cast always succeeds because the constructor accepts only a NavigatorFixedItemView.
     */
    fun hide() {
        val itemView = this.itemView as NavigatorFixedItemView
        itemView.visibility = View.GONE
    }


    override fun toString(): String {
        return "NavigatorFixedItemPlaceHolderViewHolder{" + "itemView = " + itemView + ", adapterPosition = " + adapterPosition + '}'
    }


}
