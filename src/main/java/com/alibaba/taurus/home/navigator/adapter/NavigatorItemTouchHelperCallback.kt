/*
 * Drives drag-and-drop reordering between two groups of navigator rows: view type 1 at the FIXED
 * level and view type 3 at the EXPAND level. When a drag starts, onSelectedChanged stores the
 * dragged holder, its starting NavigatorItemPosition and a snapshot of the adapter list. While
 * dragging, onMove accepts or rejects each hover. onMoved then edits the adapter list in place,
 * either reordering within a group or parking a placeholder in the other group, and updates
 * lastPosition. On release, the listener's callback either applies the placeholder move or
 * restores the snapshot; with no listener the move applies at once.
 */
package com.alibaba.taurus.home.navigator.adapter

import android.util.Log
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.taurus.home.navigator.itemview.OnNavigatorItemMoveListener
import com.alibaba.taurus.home.navigator.viewholder.NavigatorDividerViewHolder
import com.alibaba.taurus.home.navigator.viewmodel.NavigatorItemPosition
import com.alibaba.taurus.home.navigator.viewmodel.NavigatorItemPositionLevel
import java.util.Collections

/**
 * Takes the adapter whose mutable list this callback edits directly, and maxFixedNum, the cap on
 * type-1 items that both onMove and onMoved check.
 */
internal class NavigatorItemTouchHelperCallback constructor(private val adapter: NavigatorAdapter,
                                                          private val maxFixedNum: Int,
                                                          private val minFixedNum: Int) : ItemTouchHelper.Callback() {

    companion object {
        const val TAG = "NavigatorItemTouchHelperCallback"
    }

    /**
     * Consulted when a drag ends. If set, it receives the start and end positions and decides
     * through its callback whether the move is kept; if null, the move is applied immediately.
     */
    public var navigatorItemMoveListener: OnNavigatorItemMoveListener? = null

    /**
     * 当前被选中的view
     */
    private var selectedViewHolder: RecyclerView.ViewHolder? = null

    /**
     * 初始的位置信息,区分收起/展开/具体位置等信息
     */
    private var initPosition: NavigatorItemPosition? = null

    /**
     * 拖动过程中记录移动到的最后的位置信息
     */
    private var lastPosition: NavigatorItemPosition? = null

    /**
     * 在onSelectedChanged时候备份的原始数据列表
     */
    private var tempData: ArrayList<NavigatorAdapterItemVO> = ArrayList()

    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
        // Divider holders get no drag directions, so ItemTouchHelper never starts a drag on them;
        // every other holder may be dragged in all four directions.
        val dragFlags =
            if (viewHolder is NavigatorDividerViewHolder) {
                // 不允许拖拽分组标签
                0
            } else {
                // 上下左右四个方向都可以拖动
                ItemTouchHelper.UP.or(ItemTouchHelper.DOWN).or(ItemTouchHelper.LEFT).or(ItemTouchHelper.RIGHT)
            }
        // Swiping is disabled outright, which is why onSwiped has nothing to do.
        val swipeFlags = 0
        val flag = makeMovementFlags(dragFlags, swipeFlags)
        Log.d(TAG, "getMovementFlags flag=$flag")
        return flag
    }

    /**
     * With long-press dragging off, a drag only begins when startDrag is called on the
     * ItemTouchHelper that owns this callback.
     */
    override fun isLongPressDragEnabled(): Boolean {
        return false
    }

    override fun isItemViewSwipeEnabled(): Boolean {
        return false
    }

    override fun onMove(recyclerView: RecyclerView, sourceViewHolder: RecyclerView.ViewHolder, targetViewHolder: RecyclerView.ViewHolder): Boolean {
        Log.d(
            TAG, "onMove judge" +
                "sourceViewHolder.itemViewType=${sourceViewHolder.itemViewType}," +
                "targetViewHolder.itemViewType = ${targetViewHolder.itemViewType}" +
                "sourceViewHolder.adapterPosition = ${sourceViewHolder.adapterPosition}" +
                "targetViewHolder.adapterPosition = ${targetViewHolder.adapterPosition}")
        // A hover is only considered when a type-1 item is over a type-4 row, or when both rows
        // carry a navigatorItem. Anything else falls through and returns false, so the list is
        // left alone.
        if (targetViewHolder.itemViewType == 4 && sourceViewHolder.itemViewType == 1
            || (adapter.getData()[sourceViewHolder.adapterPosition].navigatorItem != null && adapter.getData()[targetViewHolder.adapterPosition].navigatorItem != null)) {
            // The pair of view types picks the move kind. Moves within a group, fixed into expand,
            // and fixed onto the type-4 row are always allowed. Expand into fixed is allowed only
            // while the count of type-1 items is at most maxFixedNum: with maxFixedNum 4 and four
            // fixed items, 4 <= 4 still passes, and onMoved then declines to add a placeholder.
            when (NavigatorMoveType.fromTypeCodes(adapter.getData()[sourceViewHolder.adapterPosition].viewType, adapter.getData()[targetViewHolder.adapterPosition].viewType)) {
                NavigatorMoveType.FIXED_TO_FIXED -> return true
                NavigatorMoveType.EXPAND_TO_EXPAND -> return true
                NavigatorMoveType.FIXED_TO_EXPAND -> return true
                NavigatorMoveType.EXPAND_TO_FIXED -> return adapter.getData().filter {
                    it.viewType == 1
                }.size <= maxFixedNum
                NavigatorMoveType.FIXED_TO_ADD -> return true
            }
        }
        // Reached only for rejected hovers, since every accepted pair returns from inside the
        // when.
        Log.d(TAG, "onMove source: ${adapter.getData()[sourceViewHolder.adapterPosition]}" +
            "target: ${adapter.getData()[targetViewHolder.adapterPosition]}")
        // 不同之间的不准交换位置
        return false
    }

    /**
     * Runs after onMove returned true and edits adapter.getData() in place, notifying the adapter
     * of each change so the views follow. Within a group it really reorders items. Across groups
     * it only moves a placeholder item into the hovered slot, leaving the dragged item where it is
     * until the drag ends.
     */
    override fun onMoved(recyclerView: RecyclerView, sourceViewHolder: RecyclerView.ViewHolder, fromPos: Int, targetViewHolder: RecyclerView.ViewHolder, toPos: Int, x: Int, y: Int) {
        Log.d(TAG, "onMove progress sourceViewHolder=$sourceViewHolder, fromPos =$fromPos, targetViewHolder = $targetViewHolder, toPos = $toPos, x=$x, y=$y")
        super.onMoved(recyclerView, sourceViewHolder, fromPos, targetViewHolder, toPos, x, y)
        val moveType = NavigatorMoveType.fromTypeCodes(adapter.getData()[sourceViewHolder.adapterPosition].viewType, adapter.getData()[targetViewHolder.adapterPosition].viewType)
        // Starts from the target's own group position; the cross-group branches below overwrite it
        // with the placeholder's rank. computeItemPosition throws for view types other than 1, 3
        // and 4, which canDropOver keeps out of the targets.
        lastPosition = computeItemPosition(targetViewHolder)
        when (moveType) {
            NavigatorMoveType.FIXED_TO_FIXED -> {
                // 如果位置列表中包含了占位元素,需要删除占位元素
                if (adapter.getData().contains(NavigatorAdapterItemVO.expandPlaceHolderItemVO)) {
                    val index = adapter.getData().indexOf(NavigatorAdapterItemVO.expandPlaceHolderItemVO)
                    adapter.getData().removeAt(index)
                    adapter.notifyItemRemoved(index)
                }
                // 先交换数据
                // 同样是交换，如果item源的位置在目标的上方，那么数字游标依次交换后移，否则依次前移
                if (sourceViewHolder.adapterPosition < targetViewHolder.adapterPosition) {
                    for (index in sourceViewHolder.adapterPosition until targetViewHolder.adapterPosition) {
                        Collections.swap(adapter.getData(), index, index + 1)
                    }
                } else { // 初始位置大于目标位置
                    val targetIndex = targetViewHolder.adapterPosition + 1
                    for (index in sourceViewHolder.adapterPosition downTo targetIndex) {
                        Collections.swap(adapter.getData(), index, index - 1)
                    }
                }
                // One move notification matches the net effect of the whole chain of swaps.
                adapter.notifyItemMoved(sourceViewHolder.adapterPosition, targetViewHolder.adapterPosition)
            }
            // Mirrors the fixed branch: a leftover fixed placeholder is dropped before the expand
            // items are reordered.
            NavigatorMoveType.EXPAND_TO_EXPAND -> {
                // 如果位置列表中包含了占位元素,需要删除占位元素
                if (adapter.getData().contains(NavigatorAdapterItemVO.fixedPlaceHolderItemVO)) {
                    val index = adapter.getData().indexOf(NavigatorAdapterItemVO.fixedPlaceHolderItemVO)
                    adapter.getData().removeAt(index)
                    adapter.notifyItemRemoved(index)
                }
                // 先交换数据
                // 同样是交换，如果item源的位置在目标的上方，那么数字游标依次交换后移，否则依次前移
                if (sourceViewHolder.adapterPosition < targetViewHolder.adapterPosition) {
                    for (index in sourceViewHolder.adapterPosition until targetViewHolder.adapterPosition) {
                        Collections.swap(adapter.getData(), index, index + 1)
                    }
                } else { // 初始位置大于目标位置
                    val targetIndex = targetViewHolder.adapterPosition + 1
                    for (index in sourceViewHolder.adapterPosition downTo targetIndex) {
                        Collections.swap(adapter.getData(), index, index - 1)
                    }
                }
                adapter.notifyItemMoved(sourceViewHolder.adapterPosition, targetViewHolder.adapterPosition)
            }
            NavigatorMoveType.FIXED_TO_EXPAND -> { // 替换原数组中的占位元素
                Log.d(TAG, "onMove2 sourceViewHolder.itemViewType != targetViewHolder.itemViewType")
                val targetNavigatorItem = adapter.getData()[targetViewHolder.adapterPosition].navigatorItem
                // The expand placeholder marks where the dragged fixed item would land among the
                // expand items. If it sits right next to the target, one swap moves it across.
                // Otherwise it is removed and reinserted at the target index, which pushes the
                // target down by one.
                if (adapter.getData().contains(NavigatorAdapterItemVO.expandPlaceHolderItemVO)) {
                    Log.d(TAG, "onMove2 tempData.contains(NavigatorAdapterItemVO.expandPlaceHolderItemVO),index = ${adapter.getData().indexOf(NavigatorAdapterItemVO.expandPlaceHolderItemVO)}")
                    val index = adapter.getData().indexOf(NavigatorAdapterItemVO.expandPlaceHolderItemVO)
                    if (Math.abs(index - targetViewHolder.adapterPosition) == 1) { // 就紧挨着,直接交换位置无需移除
                        Collections.swap(adapter.getData(), index, targetViewHolder.adapterPosition)
                        adapter.notifyItemMoved(index, targetViewHolder.adapterPosition)
                    } else {
                        adapter.getData().removeAt(index)
                        adapter.notifyItemRemoved(index)
                        adapter.getData().add(targetViewHolder.adapterPosition, NavigatorAdapterItemVO.expandPlaceHolderItemVO)
                        adapter.notifyItemInserted(targetViewHolder.adapterPosition)
                    }
                } else {
                    Log.d(TAG, "onMove2 !tempData.contains(NavigatorAdapterItemVO.expandPlaceHolderItemVO)")
                    adapter.getData().add(targetViewHolder.adapterPosition, NavigatorAdapterItemVO.expandPlaceHolderItemVO)
                    adapter.notifyItemInserted(targetViewHolder.adapterPosition)
                }
                // The placeholder's rank among rows of types 6 and 3 becomes the recorded expand
                // position. For example, with expand rows A, B, placeholder, C the index is 2.
                val index = adapter.getData()
                    .filter {
                        it.viewType == 6 || it.viewType == 3
                    }
                    .indexOf(NavigatorAdapterItemVO.expandPlaceHolderItemVO)
                // 计算展开项的序号
                lastPosition = NavigatorItemPosition(NavigatorItemPositionLevel.EXPAND, index)
            }
            NavigatorMoveType.EXPAND_TO_FIXED -> {
                Log.d(TAG, "onMove2 sourceViewHolder.itemViewType != targetViewHolder.itemViewType")
                val targetNavigatorItem = adapter.getData()[targetViewHolder.adapterPosition].navigatorItem
                // Mirrors the case above with the fixed placeholder, except that a new placeholder
                // is only inserted while fewer than maxFixedNum type-1 items exist.
                if (adapter.getData().contains(NavigatorAdapterItemVO.fixedPlaceHolderItemVO)) {
                    Log.d(TAG, "onMove2 tempData.contains(NavigatorAdapterItemVO.fixedPlaceHolderItemVO),index = ${adapter.getData().indexOf(NavigatorAdapterItemVO.fixedPlaceHolderItemVO)}")
                    val index = adapter.getData().indexOf(NavigatorAdapterItemVO.fixedPlaceHolderItemVO)
                    if (Math.abs(index - targetViewHolder.adapterPosition) == 1) { // 就紧挨着,直接交换位置无需移除
                        Collections.swap(adapter.getData(), index, targetViewHolder.adapterPosition)
                        adapter.notifyItemMoved(index, targetViewHolder.adapterPosition)
                    } else {
                        adapter.getData().removeAt(index)
                        adapter.notifyItemRemoved(index)
                        adapter.getData().add(targetViewHolder.adapterPosition, NavigatorAdapterItemVO.fixedPlaceHolderItemVO)
                        adapter.notifyItemInserted(targetViewHolder.adapterPosition)
                    }
                } else {
                    Log.d(TAG, "onMove2 !tempData.contains(NavigatorAdapterItemVO.fixedPlaceHolderItemVO)")
                    // 如果当前数据中存在数量已经达到最大数量的置顶项,不再添加占位元素
                    val fixedNavigatorNum = adapter.getData().filter {
                        it.viewType == 1
                    }.size
                    if (fixedNavigatorNum < maxFixedNum) {
                        adapter.getData().add(targetViewHolder.adapterPosition, NavigatorAdapterItemVO.fixedPlaceHolderItemVO)
                        adapter.notifyItemInserted(targetViewHolder.adapterPosition)
                    }
                }
                // Rank of the fixed placeholder among rows of types 5 and 1. When the cap blocked
                // the insert, indexOf gives -1 and the position falls back to FIXED index 0.
                var index = adapter.getData()
                    .filter {
                        it.viewType == 5 || it.viewType == 1
                    }
                    .indexOf(NavigatorAdapterItemVO.fixedPlaceHolderItemVO)
                // 计算置顶项的序号
                if (index == -1) {  // 处理因为置顶项已满占位元素没能插入的问题
                    index = 0
                }
                lastPosition = NavigatorItemPosition(NavigatorItemPositionLevel.FIXED, index)
            }
            NavigatorMoveType.FIXED_TO_ADD -> {
                val targetNavigatorItem = adapter.getData()[targetViewHolder.adapterPosition].navigatorItem
                // Hovering a fixed item over the type-4 row puts the expand placeholder just
                // before that row if none exists yet. An existing placeholder stays where it is,
                // and its rank among types 6 and 3 becomes the recorded position.
                if (!adapter.getData().contains(NavigatorAdapterItemVO.expandPlaceHolderItemVO)) {
                    adapter.getData().add(targetViewHolder.adapterPosition, NavigatorAdapterItemVO.expandPlaceHolderItemVO)
                    adapter.notifyItemInserted(targetViewHolder.adapterPosition)
                }
                val index = adapter.getData()
                    .filter {
                        it.viewType == 6 || it.viewType == 3
                    }.indexOf(NavigatorAdapterItemVO.expandPlaceHolderItemVO)
                // 计算展开项的序号
                lastPosition = NavigatorItemPosition(NavigatorItemPositionLevel.EXPAND, index)
            }
        }
    }

    // 这里决定了拖动到某个View之上，是否可以交换位置，我们这里禁止添加到目标在同组中的处于其他位置
    override fun canDropOver(recyclerView: RecyclerView, current: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
        // Only rows of types 1, 3 and 4 can be drop targets. That is also the set
        // computeItemPosition accepts, so the lastPosition computed in onMoved cannot reach its
        // exception branch.
        return target.itemViewType == 1
            || target.itemViewType == 3
            || target.itemViewType == 4
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        // 滑动时不会走到
    }

    /**
     * ItemTouchHelper calls this when a drag starts and again when it ends with ACTION_STATE_IDLE.
     * The start branch fires only while selectedViewHolder is null, so a second drag cannot
     * overwrite state that is still waiting for the listener's answer.
     */
    override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
        super.onSelectedChanged(viewHolder, actionState)
        Log.d(TAG, "onSelectedChanged viewHolder=$viewHolder, actionState=$actionState")
        // 拖动开始结束都会走到此处
        if (selectedViewHolder == null && viewHolder != null && actionState == ItemTouchHelper.ACTION_STATE_DRAG) { // 开始拖动记录开始拖动的位置
            this.selectedViewHolder = viewHolder
            initPosition = computeItemPosition(viewHolder)
            // Snapshot of the list before any onMoved edits. It feeds the listener's item lists
            // and is what commitItemLists restores if the move is refused.
            tempData = ArrayList(adapter.getData())
        }
        if (actionState == ItemTouchHelper.ACTION_STATE_IDLE) { // 结束位置变化
            Log.d(TAG, "moveViewHolder = $selectedViewHolder, initPosition = $initPosition, lastPosition = $lastPosition, onNavigatorItemMoveListener=$navigatorItemMoveListener")
            val moveViewHolder = selectedViewHolder
            val initLocation = initPosition
            val lastLocation = lastPosition
            // Reset is deferred when the listener is called, because the listener's callback
            // clears the state itself after acting on the answer.
            var needReset = true
            // The end of a drag is only handled when the dragged holder is still bound, both
            // positions were recorded and a snapshot exists; otherwise the state is simply
            // cleared.
            if (moveViewHolder != null
                && moveViewHolder.adapterPosition >= 0
                && initLocation != null
                && lastLocation != null
                && tempData.isNotEmpty()) {
                val onNavigatorItemMoveListener = navigatorItemMoveListener
                if (onNavigatorItemMoveListener != null) {
                    needReset = false
                    // The dragged item is read at its current adapter position, while the group
                    // lists come from the snapshot: type-3 items as dataSource and type-1 items as
                    // fixedDataSource. Each of these rows must have a non-null navigatorItem or
                    // the !! throws.
                    val navigatorItem = adapter.getData()[moveViewHolder.adapterPosition].navigatorItem!!.item
                    val dataSource = tempData.filter {
                        it.viewType == 3
                    }.map {
                        it.navigatorItem!!.item
                    }
                    val fixedDataSource = tempData.filter {
                        it.viewType == 1
                    }.map {
                        it.navigatorItem!!.item
                    }
                    // An accepted result turns the placeholder into the real item; a rejected one
                    // rebuilds the adapter from the snapshot, undoing every change made during the
                    // drag. The fields are cleared only after that, so no new drag is recorded
                    // until the callback runs.
                    onNavigatorItemMoveListener.onItemMove(navigatorItem, initLocation, lastLocation, dataSource, fixedDataSource) { result ->
                        if (result) {
                            applyPlaceholderMove(moveViewHolder, initLocation, lastLocation)
                        } else {
                            commitItemLists(tempData)
                        }
                        selectedViewHolder = null
                        initPosition = null
                        lastPosition = null
                        tempData.clear()
                    }
                } else {
                    // Without a listener the move is committed at once, and needReset clears the
                    // state below.
                    applyPlaceholderMove(moveViewHolder, initLocation, lastLocation)
                }
            }
            if (needReset) {
                selectedViewHolder = null
                initPosition = null
                lastPosition = null
                tempData.clear()
            }
        }
    }

    /**
     * Splits the given list by view type and hands both groups to adapter.updateItems: type-1
     * items go in the first argument and type-3 items in the second. Every such row needs a
     * non-null navigatorItem.
     */
    private fun commitItemLists(phList: List<NavigatorAdapterItemVO>) {
        val dataSource = phList.filter {
            it.viewType == 1
        }.map {
            it.navigatorItem!!
        }
        val fixedDataSource = phList.filter {
            it.viewType == 3
        }.map {
            it.navigatorItem!!
        }
        // 更新数据
        adapter.updateItems(dataSource, fixedDataSource)
    }

    /**
     * Converts the placeholder left by onMoved into the dragged item at drop time. The move kind
     * comes from the recorded start and end levels. Same-group moves were already applied row by
     * row in onMoved, so only the cross-group kinds change the list here.
     */
    private fun applyPlaceholderMove(moveViewHolder: RecyclerView.ViewHolder, initLocation: NavigatorItemPosition, lastLocation: NavigatorItemPosition) {
        when (NavigatorMoveType.fromPositions(initLocation, lastLocation)) {
            NavigatorMoveType.FIXED_TO_FIXED -> {
                // 不需要处理,不会进入这个分支中
            }
            NavigatorMoveType.EXPAND_TO_EXPAND -> {
                // 不需要处理,不会进入这个分支中
            }
            NavigatorMoveType.FIXED_TO_EXPAND -> {
                if (adapter.getData().contains(NavigatorAdapterItemVO.expandPlaceHolderItemVO)) { // 先把占位符移除
                    val placeHolderIndex = adapter.getData().indexOf(NavigatorAdapterItemVO.expandPlaceHolderItemVO)
                    adapter.getData().removeAt(placeHolderIndex)
                    adapter.notifyItemRemoved(placeHolderIndex)
                    // 将拖动元素插入占位元素位置
                    val moveTargetIndex = moveViewHolder.adapterPosition
                    val itemVO = adapter.getData()[moveTargetIndex]
                    val newItemVO = NavigatorAdapterItemVO(itemVO.navigatorItem, 3)
                    if (moveTargetIndex < placeHolderIndex) {
                        adapter.getData().add(placeHolderIndex, newItemVO)
                        adapter.getData().removeAt(moveTargetIndex)
                    } else {
                        adapter.getData().removeAt(moveTargetIndex)
                        adapter.getData().add(placeHolderIndex, newItemVO)
                    }
                    adapter.notifyItemMoved(moveTargetIndex, placeHolderIndex)
                    // 需要刷新变化的展开项元素的位置,展开项元素菜单项变化时,需要更新标题等的变化
                    adapter.notifyExpandItemsChanged()
                }
            }
            // Does the same conversion into the fixed group, building a copy with view type 1.
            // Nothing happens if no fixed placeholder exists, for instance when the maxFixedNum
            // cap kept it out during the drag.
            NavigatorMoveType.EXPAND_TO_FIXED -> {
                if (adapter.getData().contains(NavigatorAdapterItemVO.fixedPlaceHolderItemVO)) { // 先把占位符移除
                    val placeHolderIndex = adapter.getData().indexOf(NavigatorAdapterItemVO.fixedPlaceHolderItemVO)
                    adapter.getData().removeAt(placeHolderIndex)
                    adapter.notifyItemRemoved(placeHolderIndex)
                    // 将拖动元素插入占位元素位置
                    val moveTargetIndex = moveViewHolder.adapterPosition
                    val itemVO = adapter.getData()[moveTargetIndex]
                    val newItemVO = NavigatorAdapterItemVO(itemVO.navigatorItem, 1)
                    if (moveTargetIndex < placeHolderIndex) {
                        adapter.getData().add(placeHolderIndex, newItemVO)
                        adapter.getData().removeAt(moveTargetIndex)
                    } else {
                        adapter.getData().removeAt(moveTargetIndex)
                        adapter.getData().add(placeHolderIndex, newItemVO)
                    }
                    adapter.notifyItemMoved(moveTargetIndex, placeHolderIndex - 1)
                    // 需要刷新变化的展开项元素的位置,展开项元素菜单项变化时,需要更新标题等的变化
                    adapter.notifyExpandItemsChanged()
                }
            }
            NavigatorMoveType.FIXED_TO_ADD -> {
                // 插入"+"项，这种情况不可能发生
            }
        }
    }

    // 计算拖动元素所在的位置
    private fun computeItemPosition(holder: RecyclerView.ViewHolder): NavigatorItemPosition? {
        // A holder that is no longer bound to an adapter position has no group position, so null
        // is returned; onSelectedChanged treats a null start or end as nothing to handle.
        if (holder.adapterPosition < 0) {
            return null
        }
        val itemBeMoved = adapter.getData()[holder.adapterPosition]
        // Type-3 rows are ranked among type-3 rows and type-1 rows among type-1 rows, while a
        // type-4 row maps to the slot after the last expand item. For example, with five type-3
        // rows a type-4 target gives EXPAND index 5. Lookup uses contains and indexOf, so the
        // first equal element decides the index.
        if (itemBeMoved.viewType == 3
            || itemBeMoved.viewType == 1
            || itemBeMoved.viewType == 4) {
            val expandList = adapter.getData().filter {
                it.viewType == 3
            }
            val fixedList = adapter.getData().filter {
                it.viewType == 1
            }
            if (expandList.contains(itemBeMoved)) { // 在展开区域
                return NavigatorItemPosition(NavigatorItemPositionLevel.EXPAND, expandList.indexOf(itemBeMoved))
            } else if (fixedList.contains(itemBeMoved)) {
                // 在固定的区域
                return NavigatorItemPosition(NavigatorItemPositionLevel.FIXED, fixedList.indexOf(itemBeMoved))
            } else {
                // 默认插入末尾
                return NavigatorItemPosition(NavigatorItemPositionLevel.EXPAND, expandList.size)
            }
        } else {
            // 其他item不允许,进入这个分支就报错了
            throw RuntimeException("can not get position by view holder: $holder")
        }
    }

    /**
     * Keeps the default choice of drop target and only logs it.
     */
    override fun chooseDropTarget(selected: RecyclerView.ViewHolder, dropTargets: MutableList<RecyclerView.ViewHolder>, curX: Int, curY: Int): RecyclerView.ViewHolder? {
        val dropTarget = super.chooseDropTarget(selected, dropTargets, curX, curY)
        Log.d(TAG, "chooseDropTarget selected=$selected, dropTargets =$dropTargets, curX = $curX, curY = $curY, dropTarget = $dropTarget")
        return dropTarget
    }

    /**
     * Delegates to the default animation duration.
     */
    override fun getAnimationDuration(recyclerView: RecyclerView, animationType: Int, animateDx: Float, animateDy: Float): Long {
        return super.getAnimationDuration(recyclerView, animationType, animateDx, animateDy)
    }
}
