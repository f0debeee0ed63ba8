/*
 * Binds a list of combined navigator items to fixed item views, showing each item's name, icon,
 * badge and a selected or unselected text color. setData replaces the list and can arm a one-time
 * pulse animation, which plays when the next selected item is bound. Each bind attaches a fresh
 * gesture detector: long press goes to onItemSelected, single tap to onItemClick and double tap to
 * onItemLongClick on the optional listener. The shrink and grow animation sets are built on first
 * use and then reused.
 */
package com.alibaba.taurus.home.navigator.adapter

import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.ScaleAnimation

import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.dingtalkim.imtools.MediaIdUtils
import com.alibaba.taurus.R
import com.alibaba.taurus.home.navigator.itemview.NavigatorFixedItemView
import com.alibaba.taurus.home.navigator.itemview.OnNavigatorItemActionListener
import com.alibaba.taurus.home.navigator.viewholder.NavigatorFixedItemViewHolder
import com.alibaba.taurus.home.navigator.viewmodel.InnerCombineNavigatorItem
import com.alibaba.taurus.home.processor.tab.utils.TabNameUtil

class NavigatorFixedAdapter : RecyclerView.Adapter<NavigatorFixedItemViewHolder>() {
    var items: List<InnerCombineNavigatorItem> = emptyList()
    var listener: OnNavigatorItemActionListener? = null
    /**
     * One-shot flag: setData sets it, and the first selected item bound afterwards clears it, so
     * only one view pulses even when several items are selected.
     */
    var animateOnSelect = false
    /**
     * Null until startAnimation first runs; from then on the same set is reused for every pulse.
     */
    var shrinkAnimation: AnimationSet? = null
    var growAnimation: AnimationSet? = null

    override fun onBindViewHolder(viewHolder: NavigatorFixedItemViewHolder, position: Int) {
        var view: NavigatorFixedItemView = viewHolder.itemView as NavigatorFixedItemView
        val item: InnerCombineNavigatorItem = items[position]
        view.nameView.text = TabNameUtil.resolveTabName(item.item.id, item.item.name)
        // With an icon URL, the item's own drawable serves as placeholder and error image; without
        // one, the default background is used. The URL goes through MediaIdUtils.toUrl before
        // loading.
        if (item.item.iconUrl != null) {
            try {
                if (item.iconDrawable != null) {
                    view.iconView.setPlaceHoldForeground(item.iconDrawable)
                    view.iconView.setErrorDrawable(item.iconDrawable)
                } else {
                    view.iconView.setPlaceHoldImageResId(R.drawable.nav_default_bg)
                    view.iconView.setErrorImageResId(R.drawable.nav_default_bg)
                }
                view.iconView.setImageUrl(MediaIdUtils.toUrl(item.item.iconUrl))
            } catch (e: Exception) {
                // failures while loading the icon are ignored
            }
        } else if (item.iconDrawable != null) {
            view.iconView.setImageDrawable(item.iconDrawable)
        } else {
            view.iconView.setImageResource(R.drawable.nav_default_bg)
        }
        // This adapter always hides the delete control, including on views recycled from another
        // state.
        view.deleteView.visibility = View.GONE
        view.setBadge(item.badgeNum)
        if (item.selected) {
            view.nameView.setTextColor(view.resources.getColor(R.color.navigator_item_selected_name_color))
            // Clears any pulse left on a recycled view before deciding whether to start a new one.
            view.iconView.clearAnimation()
            if (this.animateOnSelect) {
                this.startAnimation(view.iconView)
                this.animateOnSelect = false
            }
        } else {
            view.iconView.clearAnimation()
            view.nameView.setTextColor(view.resources.getColor(R.color.taurusColorDark))
        }

        // A new detector is built on every bind, and setting the touch listener below replaces the
        // one from the view's previous binding.
        val gestureDetector: GestureDetector =
            GestureDetector(view.context, object : GestureDetector.SimpleOnGestureListener() {
                override fun onLongPress(e: MotionEvent) {
                    val size: Int = items.size
                    // The position is read when the gesture fires, not when the view is bound, so
                    // the row's current place is used. The check drops RecyclerView.NO_POSITION
                    // (-1) and positions past the end, for example pos 5 after setData shrank the
                    // list to 3 items.
                    val pos: Int = viewHolder.adapterPosition
                    if (pos >= 0 && pos < size) {
                        var item: InnerCombineNavigatorItem = items[viewHolder.adapterPosition]
                        listener?.onItemSelected(item.item)
                    }
                }

                override fun onSingleTapConfirmed(event: MotionEvent): Boolean {
                    val size: Int = items.size
                    val pos: Int = viewHolder.adapterPosition
                    if (pos >= 0 && pos < size) {
                        var item: InnerCombineNavigatorItem = items[viewHolder.adapterPosition]
                        listener?.onItemClick(item.item)
                    }
                    // Returns true to consume the tap even when the position check fails.
                    return true
                }

                // A double tap is forwarded as onItemLongClick, while the real long press above
                // goes to onItemSelected.
                override fun onDoubleTap(event: MotionEvent): Boolean {
                    val size: Int = items.size
                    val pos: Int = viewHolder.adapterPosition
                    if (pos >= 0 && pos < size) {
                        var item: InnerCombineNavigatorItem = items[viewHolder.adapterPosition]
                        listener?.onItemLongClick(item.item)
                    }
                    return true
                }
            })
        // The view's touch handling is fully delegated to the detector, and its return value
        // decides whether the event is consumed.
        view.setOnTouchListener(View.OnTouchListener { v: View, event: MotionEvent -> handleTouch(gestureDetector, v, event) })
    }

    private fun handleTouch(
        gestureDetector: GestureDetector,
        v: View,
        event: MotionEvent
    ): Boolean {
        return gestureDetector.onTouchEvent(event)
    }

    /**
     * Stores the list by reference and rebinds every row. Passing animateOnSelect = true makes the
     * next bound selected item pulse.
     */
    fun setData(data: List<InnerCombineNavigatorItem>, animateOnSelect: Boolean = false) {
        this.items = data
        this.animateOnSelect = animateOnSelect
        this.notifyDataSetChanged()
    }

    /**
     * The pulse scales the icon from 100% to 80% in 250 ms. When the shrink ends, its listener
     * starts the grow set, which goes from 80% back to 100% in another 250 ms, for 500 ms in all.
     */
    private fun startAnimation(iconView: View) {
        if (this.shrinkAnimation == null) {
            val shrink =
                ScaleAnimation(1.0f, 0.8f, 1.0f, 0.8f, 1, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
            val grow =
                ScaleAnimation(0.8f, 1.0f, 0.8f, 1.0f, 1, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
            shrink.duration = 250L
            grow.duration = 250L
            this.shrinkAnimation = AnimationSet(true)
            this.shrinkAnimation?.addAnimation(shrink)
            this.growAnimation = AnimationSet(true)
            this.growAnimation?.addAnimation(grow)
            this.shrinkAnimation?.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation) {}
                override fun onAnimationEnd(animation: Animation) {
                    iconView.startAnimation(growAnimation)
                }

                override fun onAnimationRepeat(animation: Animation) {}
            })
        }
        // Clearing first restarts the pulse from the beginning if one is already running on this
        // view.
        iconView.clearAnimation()
        iconView.startAnimation(shrinkAnimation as Animation?)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Inflates without attaching, because RecyclerView adds the view itself. The cast requires the
     * layout's root to be a NavigatorFixedItemView.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NavigatorFixedItemViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.fixed_navigator_item_view, parent, false)
        return NavigatorFixedItemViewHolder(view as NavigatorFixedItemView)
    }
}
