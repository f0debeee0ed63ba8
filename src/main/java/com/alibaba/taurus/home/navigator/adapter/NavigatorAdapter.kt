/*
 * Adapts two lists of navigator entries, an expand section and a fixed section, into one
 * RecyclerView list with a divider row between them. updateItems rebuilds the flat itemVOs list:
 * expand entries first, then an add row in edit mode while under the item cap, or an empty row
 * outside edit mode when the expand section is empty, then the divider, then fixed entries.
 * onCreateViewHolder and onBindViewHolder switch on each row's view type. In NORMAL mode, taps,
 * double taps and long presses on an entry go to actionListener. In any other mode, presses go to
 * touchListener and the delete views go to deleteListener. Item moves from the touch helper
 * callback are routed through moveListener before they are accepted.
 */
package com.alibaba.taurus.home.navigator.adapter

import android.util.Log
import android.view.GestureDetector
import android.view.GestureDetector.SimpleOnGestureListener
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.View.OnClickListener
import android.view.View.OnTouchListener
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.taurus.R
import com.alibaba.taurus.home.navigator.itemview.NavigatorDividerItemView
import com.alibaba.taurus.home.navigator.itemview.NavigatorExpandItemView
import com.alibaba.taurus.home.navigator.itemview.NavigatorFixedItemView
import com.alibaba.taurus.home.navigator.itemview.OnNavigatorAddItemClickListener
import com.alibaba.taurus.home.navigator.itemview.OnNavigatorItemActionListener
import com.alibaba.taurus.home.navigator.itemview.OnNavigatorItemDeleteListener
import com.alibaba.taurus.home.navigator.itemview.OnNavigatorItemMoveListener
import com.alibaba.taurus.home.navigator.itemview.OnNavigatorItemTouchListener
import com.alibaba.taurus.home.navigator.itemview.OnNavigatorItemUpdateListener
import com.alibaba.taurus.home.navigator.viewholder.NavigatorDividerViewHolder
import com.alibaba.taurus.home.navigator.viewholder.NavigatorExpandAddItemViewHolder
import com.alibaba.taurus.home.navigator.viewholder.NavigatorExpandEmptyItemViewHolder
import com.alibaba.taurus.home.navigator.viewholder.NavigatorExpandItemPlaceHolderViewHolder
import com.alibaba.taurus.home.navigator.viewholder.NavigatorExpandItemViewHolder
import com.alibaba.taurus.home.navigator.viewholder.NavigatorFixedItemPlaceHolderViewHolder
import com.alibaba.taurus.home.navigator.viewholder.NavigatorFixedItemViewHolder
import com.alibaba.taurus.home.navigator.viewmodel.InnerCombineNavigatorItem
import com.alibaba.taurus.home.navigator.viewmodel.NavigatorItem
import com.alibaba.taurus.home.navigator.viewmodel.NavigatorItemPosition
import com.alibaba.taurus.home.navigator.viewmodel.NavigatorMode
import com.alibaba.taurus.home.navigator.viewmodel.toAdapterItemVO

/**
 * View types for placeholder rows. updateItems never adds these rows, and binding them only hides
 * the view.
 */
internal const val NAVIGATOR_ITEM_TYPE_FIXED_PLACEHOLDER = 5

internal const val NAVIGATOR_ITEM_TYPE_EXPAND_PLACEHOLDER = 6

/**
 * View type of the row shown in place of an empty expand section. updateItems adds it only outside
 * edit mode.
 */
internal const val NAVIGATOR_ITEM_TYPE_EMPTY = 7

/**
 * maxNum caps fixed plus expand entries before the add row disappears; maxFixedNum goes to the
 * touch helper callback and the divider; minFixedNum goes only to the touch helper callback.
 */
internal class NavigatorAdapter(
    private val maxNum: Int,
    private val maxFixedNum: Int,
    private val minFixedNum: Int
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {

        private const val TAG = "NavigatorAdapter"

        /**
         * Passes every touch on a NORMAL-mode expand entry to its GestureDetector, and the
         * detector's result decides whether the touch is consumed.
         */
        private fun handleExpandGestureTouch(
            gestureDetector: GestureDetector,
            view: View,
            event: MotionEvent
        ): Boolean {
            return gestureDetector.onTouchEvent(event)
        }

        /**
         * Reports only ACTION_DOWN to touchListener, together with the view holder. It returns
         * false so the event is not consumed and still reaches the view.
         */
        private fun handleExpandItemTouch(
            adapter: NavigatorAdapter,
            viewHolder: RecyclerView.ViewHolder,
            data: InnerCombineNavigatorItem,
            view: View,
            event: MotionEvent
        ): Boolean {
            if (event.actionMasked == MotionEvent.ACTION_DOWN) {
                adapter.touchListener?.onItemTouch(viewHolder, data.item)
            }
            return false
        }

        /**
         * Deletion is reported with the plain item unwrapped from the combined entry; nothing
         * happens without a deleteListener.
         */
        private fun handleExpandDeleteClick(
            adapter: NavigatorAdapter,
            data: InnerCombineNavigatorItem,
            view: View
        ) {
            val listener = adapter.deleteListener
            listener?.onItemDelete(data.item)
        }

        private fun handleFixedGestureTouch(
            gestureDetector: GestureDetector,
            view: View,
            event: MotionEvent
        ): Boolean {
            return gestureDetector.onTouchEvent(event)
        }

        /**
         * Same as the expand variant: reports ACTION_DOWN to touchListener and never consumes the
         * event.
         */
        private fun handleFixedItemTouch(
            adapter: NavigatorAdapter,
            viewHolder: RecyclerView.ViewHolder,
            data: InnerCombineNavigatorItem,
            view: View,
            event: MotionEvent
        ): Boolean {
            if (event.actionMasked == MotionEvent.ACTION_DOWN) {
                adapter.touchListener?.onItemTouch(viewHolder, data.item)
            }
            return false
        }

        /**
         * Reports the fixed entry's plain item to deleteListener when its delete view is clicked.
         */
        private fun handleFixedDeleteClick(
            adapter: NavigatorAdapter,
            data: InnerCombineNavigatorItem,
            view: View
        ) {
            adapter.deleteListener?.onItemDelete(data.item)
        }

        /**
         * Click handler for the add row; without addItemClickListener the click is ignored.
         */
        private fun handleAddItemClick(adapter: NavigatorAdapter, view: View) {
            adapter.addItemClickListener?.onAddItemClick()
        }
    }

    /**
     * Outer callbacks; each is optional and every dispatch site checks it for null.
     */
    var actionListener: OnNavigatorItemActionListener? = null
    var deleteListener: OnNavigatorItemDeleteListener? = null
    var touchListener: OnNavigatorItemTouchListener? = null
    var addItemClickListener: OnNavigatorAddItemClickListener? = null

    /**
     * moveListener can veto item moves through its callback; updateListener hears about fixed
     * entries bound in NORMAL mode.
     */
    var moveListener: OnNavigatorItemMoveListener? = null
    var updateListener: OnNavigatorItemUpdateListener? = null

    /**
     * Built with this adapter and the fixed-section limits, so drag rules come from maxFixedNum
     * and minFixedNum. Its move listener is replaced here so that moves pass through this
     * adapter's moveListener.
     */
    val itemTouchHelperCallback =
        NavigatorItemTouchHelperCallback(this, maxFixedNum, minFixedNum).apply {
            navigatorItemMoveListener =
                object : OnNavigatorItemMoveListener {
                    override fun onItemMove(
                        item: NavigatorItem,
                        fromPosition: NavigatorItemPosition,
                        toPosition: NavigatorItemPosition,
                        currentExpandData: List<NavigatorItem>,
                        currentFixedData: List<NavigatorItem>,
                        callback: (success: Boolean) -> Unit
                    ) {
                        // Without an outer listener every move is accepted
                        moveListener?.let {
                            // This return leaves onItemMove from inside the inline let, so
                            // callback(true) below is skipped. The outer listener's own result is
                            // then the only answer.
                            return it.onItemMove(
                                item,
                                fromPosition,
                                toPosition,
                                currentExpandData,
                                currentFixedData
                            ) { success -> callback(success) }
                        }
                        // Reached only when moveListener is null, in which case every move is
                        // accepted.
                        callback(true)
                    }
                }
        }

    /**
     * The last lists and mode given to updateItems. They serve as its defaults, so a call can
     * change one of them and keep the rest.
     */
    private var fixedData: List<InnerCombineNavigatorItem> = emptyList()
    private var expandData: List<InnerCombineNavigatorItem> = emptyList()
    /**
     * Only NORMAL enables gesture handling on entries; every other mode wires the edit-time touch
     * and delete handlers.
     */
    private var mode = NavigatorMode.NORMAL

    /**
     * Flat list behind every position in this adapter. It must be declared before the init block,
     * which fills it.
     */
    internal var itemVOs: MutableList<NavigatorAdapterItemVO> = mutableListOf()

    /**
     * Returns the live list itself, so changes a caller makes to it alter the adapter contents
     * without any notify call.
     */
    fun getData(): MutableList<NavigatorAdapterItemVO> = itemVOs

    /**
     * Builds the initial rows from the empty defaults: in NORMAL mode that is an empty row
     * followed by the divider.
     */
    init {
        updateItems()
    }

    /**
     * Replaces the stored lists and mode, then rebuilds every row and redraws the whole list.
     */
    fun updateItems(
        fixedData: List<InnerCombineNavigatorItem> = this.fixedData,
        expandData: List<InnerCombineNavigatorItem> = this.expandData,
        mode: NavigatorMode = this.mode
    ) {
        this.fixedData = fixedData
        this.expandData = expandData
        this.mode = mode

        // The list is cleared and refilled in place rather than replaced, so references obtained
        // from getData stay valid.
        itemVOs.clear()
        // Expand entries are mapped with 3, the number that onCreateViewHolder and
        // onBindViewHolder handle as an expand entry.
        itemVOs.addAll(expandData.map { it.toAdapterItemVO(3) })
        // The add row counts both sections against maxNum. For example, with maxNum 10, 4 fixed
        // plus 5 expand entries show it, but 4 plus 6 do not.
        if (mode == NavigatorMode.EDIT && fixedData.size + expandData.size < maxNum) {
            itemVOs.add(NavigatorAdapterItemVO.addItem())
        }
        // Outside edit mode an empty expand section gets a visible empty row instead of nothing.
        if (mode != NavigatorMode.EDIT && expandData.isEmpty()) {
            itemVOs.add(NavigatorAdapterItemVO.emptyItem())
        }
        // The divider always exists, even when both sections are empty, so indexOfDivider finds a
        // row.
        itemVOs.add(NavigatorAdapterItemVO.divider())
        itemVOs.addAll(fixedData.map { it.toAdapterItemVO(1) })
        // A full rebind with no item animations, since the row layout may change completely.
        notifyDataSetChanged()
    }

    /**
     * Rebinds only rows whose view type is 3, issuing one notifyItemChanged per expand row so
     * other rows keep their holders untouched.
     */
    fun notifyExpandItemsChanged() {
        (0 until itemCount).forEach {
            if (getItemViewType(it) == 3) {
                notifyItemChanged(it)
            }
        }
    }

    /**
     * Fixed rows and fixed placeholders share one layout, as do expand, add and expand placeholder
     * rows. Any type not listed falls through to the divider.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            1 -> {
                val view =
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.fixed_navigator_item_view, parent, false)
                // The cast requires the root of fixed_navigator_item_view to be a
                // NavigatorFixedItemView, or creation throws ClassCastException.
                return NavigatorFixedItemViewHolder(view as NavigatorFixedItemView)
            }
            NAVIGATOR_ITEM_TYPE_FIXED_PLACEHOLDER -> {
                val view =
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.fixed_navigator_item_view, parent, false)
                return NavigatorFixedItemPlaceHolderViewHolder(view as NavigatorFixedItemView)
            }
            3 -> {
                val view =
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.expand_navigator_item_view, parent, false)
                return NavigatorExpandItemViewHolder(view as NavigatorExpandItemView)
            }
            4 -> {
                val view =
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.expand_navigator_item_view, parent, false)
                return NavigatorExpandAddItemViewHolder(view as NavigatorExpandItemView)
            }
            NAVIGATOR_ITEM_TYPE_EXPAND_PLACEHOLDER -> {
                val view =
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.expand_navigator_item_view, parent, false)
                return NavigatorExpandItemPlaceHolderViewHolder(view as NavigatorExpandItemView)
            }
            NAVIGATOR_ITEM_TYPE_EMPTY -> {
                val view =
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.expand_navigator_empty_view, parent, false)
                return NavigatorExpandEmptyItemViewHolder(view)
            }
            else -> {
                // Every unmatched view type lands here, so the divider's own type needs no
                // explicit case.
                val view =
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.navigator_divider_item_view, parent, false)
                return NavigatorDividerViewHolder(view as NavigatorDividerItemView)
            }
        }
    }

    override fun getItemCount(): Int {
        return itemVOs.size
    }

    /**
     * Each bind replaces the row's touch and click listeners, so a recycled holder never keeps
     * handlers from an earlier row or mode.
     */
    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        when (getItemViewType(position)) {
            1 -> {
                // Rows of type 1 and 3 must carry a navigatorItem; a null here throws.
                val combineItem = itemVOs[position].navigatorItem!!
                (viewHolder as NavigatorFixedItemViewHolder).bind(combineItem, mode)
                // In NORMAL mode fixed rows also notify updateListener with the bound view, and
                // expand rows do not.
                if (mode == NavigatorMode.NORMAL) {
                    updateListener?.onItemUpdate(viewHolder.itemView, combineItem.item)
                    // A new detector per bind maps long press to onItemSelected, double tap to
                    // onItemLongClick and confirmed single tap to onItemClick.
                    val detector =
                        GestureDetector(viewHolder.itemView.context, object : SimpleOnGestureListener() {
                            override fun onLongPress(e: MotionEvent) {
                                actionListener?.onItemSelected(combineItem.item)
                            }

                            override fun onDoubleTap(e: MotionEvent): Boolean {
                                actionListener?.onItemLongClick(combineItem.item)
                                return true
                            }

                            override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
                                actionListener?.onItemClick(combineItem.item)
                                return true
                            }
                        })
                    // The detector sees every touch on the row; since delete clicks are cleared
                    // here, NORMAL mode has no delete action.
                    viewHolder.itemView.setOnTouchListener(
                        OnTouchListener { view, event ->
                            handleFixedGestureTouch(detector, view, event)
                        }
                    )
                    (viewHolder.itemView as NavigatorFixedItemView).deleteView.setOnClickListener(null)
                } else {
                    // Outside NORMAL mode a press is only reported to touchListener, and the
                    // delete view is wired to deleteListener for this entry.
                    viewHolder.itemView.setOnTouchListener(
                        OnTouchListener { view, event ->
                            handleFixedItemTouch(this, viewHolder, combineItem, view, event)
                        }
                    )
                    (viewHolder.itemView as NavigatorFixedItemView).deleteView.setOnClickListener(OnClickListener { view ->
                        handleFixedDeleteClick(this, combineItem, view)
                    })
                }
            }
            3 -> {
                val combineItem = itemVOs[position].navigatorItem!!
                (viewHolder as NavigatorExpandItemViewHolder).bind(combineItem, mode)
                // Same gesture mapping as fixed rows, but without the updateListener call.
                if (mode == NavigatorMode.NORMAL) {
                    val detector =
                        GestureDetector(viewHolder.itemView.context, object : SimpleOnGestureListener() {
                            override fun onLongPress(e: MotionEvent) {
                                actionListener?.onItemSelected(combineItem.item)
                            }

                            override fun onDoubleTap(e: MotionEvent): Boolean {
                                actionListener?.onItemLongClick(combineItem.item)
                                return true
                            }

                            override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
                                actionListener?.onItemClick(combineItem.item)
                                return true
                            }
                        })
                    // The touch listener returns the detector's result, so taps it handles are
                    // consumed.
                    viewHolder.itemView.setOnTouchListener(
                        OnTouchListener { view, event ->
                            handleExpandGestureTouch(detector, view, event)
                        }
                    )
                    (viewHolder.itemView as NavigatorExpandItemView).deleteView.setOnClickListener(null)
                } else {
                    // Edit-time wiring: presses go to touchListener unconsumed, and the delete
                    // view reports this entry.
                    viewHolder.itemView.setOnTouchListener(
                        OnTouchListener { view, event ->
                            handleExpandItemTouch(this, viewHolder, combineItem, view, event)
                        }
                    )
                    (viewHolder.itemView as NavigatorExpandItemView).deleteView.setOnClickListener(OnClickListener { view ->
                        handleExpandDeleteClick(this, combineItem, view)
                    })
                }
            }
            // The add row gets a click listener on the whole item view rather than a touch
            // listener.
            4 -> {
                (viewHolder as NavigatorExpandAddItemViewHolder).bindAddItem()
                viewHolder.itemView.setOnClickListener(OnClickListener { view ->
                    handleAddItemClick(this, view)
                })
            }

            // Placeholder rows only have their views hidden; no data or listener is bound.
            NAVIGATOR_ITEM_TYPE_FIXED_PLACEHOLDER -> {
                (viewHolder as NavigatorFixedItemPlaceHolderViewHolder).hide()
            }

            NAVIGATOR_ITEM_TYPE_EXPAND_PLACEHOLDER -> {
                (viewHolder as NavigatorExpandItemPlaceHolderViewHolder).hide()
            }

            // The empty row's visibility depends on the current mode.
            NAVIGATOR_ITEM_TYPE_EMPTY -> {
                (viewHolder as NavigatorExpandEmptyItemViewHolder).updateVisibility(mode)
            }

            else -> {
                // Fixed entries are counted from the current rows at bind time, not from
                // fixedData, so the divider reflects rows changed through getData.
                val dividerViewHolder = viewHolder as NavigatorDividerViewHolder
                val fixData = itemVOs
                    .filter { it.viewType == 1 }
                    .map { it.navigatorItem!!.item }
                dividerViewHolder.bindCounts(fixData, mode, maxFixedNum)
            }
        }
    }

    /**
     * Each row carries its own view type, so positions map to types with no section arithmetic.
     */
    override fun getItemViewType(position: Int): Int {
        return itemVOs[position].viewType
    }

    /**
     * Finds the row by equality with a freshly built divider, which relies on divider() values
     * comparing equal to the one stored.
     */
    private fun indexOfDivider() = itemVOs.indexOf(NavigatorAdapterItemVO.divider())
    /**
     * Throws unless the mode is EDIT and the add row is present, the only state in which
     * updateItems adds it.
     */
    private fun indexOfExpandAddItem(): Int {
        if (mode != NavigatorMode.EDIT ||
            !itemVOs.contains(NavigatorAdapterItemVO.addItem())
        ) {
            throw RuntimeException(
                "can not get expand add item when mode = $mode, " +
                    "fixedData size = ${fixedData.size} + expandData.size = ${expandData.size}"
            )
        }
        return itemVOs.indexOf(NavigatorAdapterItemVO.addItem())
    }

    private fun containsExpandAddItem() = itemVOs.contains(NavigatorAdapterItemVO.addItem())

    // Maps an adapter position to an index within the expand or fixed data section
    private fun toDataPosition(adapterPosition: Int): Int {
        // Without an add row, the divider index stands in for it, so the check below rejects only
        // the divider.
        val dividerIndex = indexOfDivider()
        val addItemIndex = if (containsExpandAddItem()) indexOfExpandAddItem() else dividerIndex
        // Rejects the divider and add row, which hold no data, and negative positions.
        if (dividerIndex == adapterPosition ||
            addItemIndex == adapterPosition ||
            adapterPosition > itemCount ||
            adapterPosition < 0
        ) {
            throw RuntimeException(
                "adapterPosition: $adapterPosition is not a data position," +
                    "mode = $mode, dividerPosition= $dividerIndex, addItemPosition = $addItemIndex"
            )
        }
        // Expand entries start at position 0, so their adapter position is already the data index.
        return if (adapterPosition < dividerIndex) {
            adapterPosition
        } else {
            // Fixed entries start just after the divider. For example, with the divider at 3,
            // position 5 maps to 5 - 1 - 3 = 1.
            adapterPosition - 1 - dividerIndex
        }
    }

    /**
     * Only logs the recycled holder; listeners are reset on the next bind, not here.
     */
    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        super.onViewRecycled(holder)
        Log.d(TAG, "onViewRecycled, holder= $holder")
    }
}
