/*
 * Shows the empty expand row outside edit mode and removes it from layout in edit mode, by
 * switching the visibility of its own item view.
 */
package com.alibaba.taurus.home.navigator.viewholder

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.taurus.home.navigator.viewmodel.NavigatorMode

class NavigatorExpandEmptyItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    fun updateVisibility(mode: NavigatorMode) {
        val itemView = itemView
        if (mode == NavigatorMode.EDIT) {
            itemView.visibility = View.GONE
        } else {
            itemView.visibility = View.VISIBLE
        }
    }

}
