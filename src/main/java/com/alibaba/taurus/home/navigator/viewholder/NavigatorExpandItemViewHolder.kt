/*
 * Binds one item of the expandable navigator grid to a NavigatorExpandItemView, filling in the
 * name, icon, badge, delete button and shake animation from an InnerCombineNavigatorItem and the
 * current mode. The holder is marked non-recyclable, and bind is called again with the new item
 * and mode whenever the row must reflect a change. Edit mode shows the delete button for deletable
 * items and shakes the icon, while normal mode shows the badge count and the selected styling.
 */
package com.alibaba.taurus.home.navigator.viewholder

import android.util.Log
import android.view.View
import android.view.animation.AnimationUtils
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.dingtalkim.imtools.MediaIdUtils
import com.alibaba.taurus.R
import com.alibaba.taurus.home.navigator.itemview.NavigatorExpandItemView
import com.alibaba.taurus.home.navigator.viewmodel.InnerCombineNavigatorItem
import com.alibaba.taurus.home.navigator.viewmodel.NavigatorMode
import com.alibaba.taurus.home.processor.tab.utils.TabNameUtil

class NavigatorExpandItemViewHolder(itemView: NavigatorExpandItemView) : RecyclerView.ViewHolder(itemView) {

    init {
        // Marks the holder non-recyclable, so RecyclerView keeps it out of the shared pool instead
        // of rebinding it to another position.
        setIsRecyclable(false)
    }

    fun bind(item: InnerCombineNavigatorItem, mode: NavigatorMode) {
        Log.d(TAG, "onBind, item = $item, mode = $mode")
        val itemView = itemView as NavigatorExpandItemView
        itemView.nameView.text = TabNameUtil.resolveTabName(item.item.id, item.item.name)
        // With a remote icon, the local drawable (or nav_default_bg when there is none) acts as
        // both placeholder and error image while the URL loads. Without a remote icon, the local
        // drawable is shown directly, with nav_default_bg as the fallback.
        if (item.item.iconUrl != null) {
            if (item.iconDrawable != null) {
                itemView.iconView.setPlaceHoldForeground(item.iconDrawable)
                itemView.iconView.setErrorDrawable(item.iconDrawable)
            } else {
                itemView.iconView.setPlaceHoldImageResId(R.drawable.nav_default_bg)
                itemView.iconView.setErrorImageResId(R.drawable.nav_default_bg)
            }
            // The stored icon value goes through MediaIdUtils.toUrl before it is handed to the
            // image view.
            itemView.iconView.setImageUrl(MediaIdUtils.toUrl(item.item.iconUrl))
        } else {
            item.iconDrawable?.let {
                itemView.iconView.setImageDrawable(it)
            } ?: run {
                itemView.iconView.setImageResource(R.drawable.nav_default_bg)
            }
        }
        // Edit mode hides the badge by passing 0 and shows delete only for deletable items. It
        // starts the shake only when no animation is attached yet, so repeated binds in edit mode
        // do not restart it.
        if (mode == NavigatorMode.EDIT) {
            itemView.nameView.visibility = View.VISIBLE
            itemView.setBadge(0)
            itemView.deleteView.visibility = if (item.item.deletable) View.VISIBLE else View.GONE
            if (itemView.iconView.animation == null) {
                val anim = AnimationUtils.loadAnimation(itemView.context, R.anim.expand_icon_shake_anim)
                itemView.iconView.startAnimation(anim)
            }
            // content transparent
            itemView.background = null
        } else {
            // Normal mode restores the real badge count and stops the shake. Selected items get
            // the selected name color with fake bold text, and all others get taurusColorDark
            // without bold.
            itemView.deleteView.visibility = View.GONE
            itemView.setBadge(item.badgeNum)
            itemView.iconView.clearAnimation()
            if (item.selected) {
                itemView.nameView.setTextColor(itemView.resources.getColor(R.color.navigator_item_selected_name_color))
                itemView.nameView.paint.isFakeBoldText = true
            } else {
                itemView.nameView.setTextColor(itemView.resources.getColor(R.color.taurusColorDark))
                itemView.nameView.paint.isFakeBoldText = false
            }

            itemView.iconView.clearAnimation()

            itemView.background = null
        }
    }


    override fun toString(): String {
        return "NavigatorExpandItemViewHolder{" + "itemView = " + itemView + ", adapterPosition = " + adapterPosition + '}'
    }

    companion object {
        const val TAG = "NavigatorExpandItemViewHolder"
    }

}
