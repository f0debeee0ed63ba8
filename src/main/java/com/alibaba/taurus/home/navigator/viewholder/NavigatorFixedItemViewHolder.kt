/*
 * Binds one item of the fixed navigator area to a NavigatorFixedItemView and makes the item's
 * content react to drag events. The name and icon are filled the same way as in the expand holder.
 * Edit mode puts the item's own background on the content and shakes the icon, while normal mode
 * restores the badge and selected color and clears the content background. Each bind installs a
 * drag listener that marks the content activated while a drag is in progress or over it, and not
 * activated once the drag leaves or ends.
 */
package com.alibaba.taurus.home.navigator.viewholder

import android.util.Log
import android.view.DragEvent
import android.view.View
import android.view.animation.AnimationUtils
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.dingtalkim.imtools.MediaIdUtils
import com.alibaba.taurus.R
import com.alibaba.taurus.home.navigator.itemview.NavigatorFixedItemView
import com.alibaba.taurus.home.navigator.viewmodel.InnerCombineNavigatorItem
import com.alibaba.taurus.home.navigator.viewmodel.NavigatorMode
import com.alibaba.taurus.home.processor.tab.utils.TabNameUtil

class NavigatorFixedItemViewHolder(itemView: NavigatorFixedItemView) : RecyclerView.ViewHolder(itemView) {


    init {
        // Marks the holder non-recyclable, so RecyclerView keeps it out of the shared pool instead
        // of rebinding it to another position.
        setIsRecyclable(false)
    }

    fun bind(item: InnerCombineNavigatorItem, mode: NavigatorMode) {
        Log.d(TAG, "onBind, item = $item, mode = $mode")
        val itemView = itemView as NavigatorFixedItemView
        itemView.nameView.text = TabNameUtil.resolveTabName(item.item.id, item.item.name)
        // With a remote icon, the local drawable or nav_default_bg serves as placeholder and error
        // image. Otherwise, the local drawable or nav_default_bg is shown directly.
        if (item.item.iconUrl != null) {
            if (item.iconDrawable != null) {
                itemView.iconView.setPlaceHoldForeground(item.iconDrawable)
                itemView.iconView.setErrorDrawable(item.iconDrawable)
            } else {
                itemView.iconView.setPlaceHoldImageResId(R.drawable.nav_default_bg)
                itemView.iconView.setErrorImageResId(R.drawable.nav_default_bg)
            }
            itemView.iconView.setImageUrl(MediaIdUtils.toUrl(item.item.iconUrl))
        } else {
            item.iconDrawable?.let {
                itemView.iconView.setImageDrawable(it)
            } ?: run {
                itemView.iconView.setImageResource(R.drawable.nav_default_bg)
            }
        }
        if (mode == NavigatorMode.EDIT) {
            itemView.nameView.visibility = View.VISIBLE
            itemView.setBadge(0)
            // The delete button stays hidden in both modes here, whereas the expand holder shows
            // it for deletable items in edit mode.
            itemView.deleteView.visibility = View.GONE
            if (itemView.iconView.animation == null) {
                val anim = AnimationUtils.loadAnimation(itemView.context, R.anim.expand_icon_shake_anim)
                itemView.iconView.startAnimation(anim)
            }
            // The content takes the item's background only in edit mode, and normal mode sets it
            // back to null.
            itemView.content.background = item.background
        } else {
            itemView.deleteView.visibility = View.GONE
            itemView.setBadge(item.badgeNum)
            itemView.iconView.clearAnimation()
            // Selection here changes only the name color, with no fake bold as in the expand
            // holder.
            if (item.selected) {
                itemView.nameView.setTextColor(itemView.resources.getColor(R.color.navigator_item_selected_name_color))
            } else {
                itemView.nameView.setTextColor(itemView.resources.getColor(R.color.taurusColorDark))
            }

            // content transparent
            itemView.content.background = null
            itemView.content.clearAnimation()
        }
        // Setting the listener on every bind replaces the earlier one, so each view has a single
        // drag listener that refers to this bind's itemView.
        itemView.setOnDragListener { view: View, event: DragEvent ->
            Log.d(
                TAG,
                "setOnDragListener, event = $event"
            )
            when (event.action) {
                // ACTION_DRAG_STARTED is delivered to every view that has a drag listener, so all
                // fixed items become activated when a drag begins. ACTION_DRAG_ENDED likewise
                // reaches them all and clears the state.
                DragEvent.ACTION_DRAG_STARTED,
                DragEvent.ACTION_DRAG_LOCATION,
                DragEvent.ACTION_DROP,
                DragEvent.ACTION_DRAG_ENTERED -> {
                    itemView.content.isActivated = true
                }
                DragEvent.ACTION_DRAG_ENDED,
                DragEvent.ACTION_DRAG_EXITED -> {
                    itemView.content.isActivated = false
                }
                else -> {
                }
            }
            // Returning false leaves the event unconsumed by this listener.
            false
        }
    }

    override fun toString(): String {
        return "NavigatorFixedItemViewHolder{" + "itemView = " + itemView + ", adapterPosition = " + adapterPosition + '}'
    }

    companion object {
        const val TAG = "FixedItemViewHolder"
    }


}
