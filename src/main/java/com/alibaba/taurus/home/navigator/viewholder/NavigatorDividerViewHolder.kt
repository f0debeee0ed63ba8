/*
 * Binds the divider row that shows how many fixed items are present out of a maximum, with an
 * indicator that is visible only in edit mode. bindCounts reads the list size and the limit on
 * every call, and the holder keeps no state of its own.
 */
package com.alibaba.taurus.home.navigator.viewholder

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.taurus.R
import com.alibaba.taurus.home.navigator.itemview.NavigatorDividerItemView
import com.alibaba.taurus.home.navigator.viewmodel.NavigatorItem
import com.alibaba.taurus.home.navigator.viewmodel.NavigatorMode

class NavigatorDividerViewHolder(itemView: NavigatorDividerItemView) : RecyclerView.ViewHolder(itemView) {
    fun bindCounts(fixedData: List<NavigatorItem>, mode: NavigatorMode, maxCount: Int) {
        val dividerView = itemView as NavigatorDividerItemView
        if (mode == NavigatorMode.EDIT) {
            dividerView.indicator.visibility = View.VISIBLE
        } else {
            dividerView.indicator.visibility = View.GONE
        }
        dividerView.currentNum.setText(fixedData.size.toString())
        // Below the limit the count uses the _65 color, and at or above it the _40 color, so 4 of
        // 5 gets _65 while 5 of 5 gets _40.
        dividerView.currentNum.setTextColor(dividerView.resources.getColor(if (fixedData.size < maxCount) R.color.taurus_standard_color_black_transparent_65 else R.color.taurus_standard_color_black_transparent_40))
        dividerView.maxNum.setText(java.lang.String.valueOf(maxCount))
    }

    override fun toString(): String {
        return "NavigatorDividerViewHolder{" +
                "itemView = " + itemView +
                ", adapterPosition = " + adapterPosition +
                '}'
    }
}
