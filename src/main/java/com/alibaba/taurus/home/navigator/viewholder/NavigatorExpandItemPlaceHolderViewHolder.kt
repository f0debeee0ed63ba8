/*
 * Wraps an expand-area item view used as a placeholder, which hide() takes out of layout with GONE
 * so it occupies no space.
 */
package com.alibaba.taurus.home.navigator.viewholder

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.taurus.home.navigator.itemview.NavigatorExpandItemView

class NavigatorExpandItemPlaceHolderViewHolder(itemView: NavigatorExpandItemView) :
    RecyclerView.ViewHolder(itemView) {


    fun hide() {
        val itemView = this.itemView as NavigatorExpandItemView
        itemView.visibility = View.GONE
    }


    /**
     * The printed label is NavigatorFixedItemPlaceHolderViewHolder, the same text the fixed
     * placeholder holder prints.
     */
    override fun toString(): String {
        return "NavigatorFixedItemPlaceHolderViewHolder{" + "itemView = " + itemView + ", adapterPosition = " + adapterPosition + '}'
    }


}
