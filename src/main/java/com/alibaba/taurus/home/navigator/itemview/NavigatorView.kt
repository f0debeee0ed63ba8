/*
 * Bottom navigation view that pairs a fixed bar of entries with an expandable drawer holding a
 * grid of all entries, plus an edit mode for reordering and deleting them. Callers push raw item
 * lists through updateData, which turns them into combine items carrying badge and selected state
 * and hands the same lists to the fixed bar, the grid adapter and the header. Adapter and header
 * callbacks either forward to the optional listeners or, when none is set, apply the change
 * locally through updateData and updateMode. updateMode switches drag support, drawer operability
 * and fixed bar visibility together. Touch handling lets an optional motion calculator take over
 * gestures, and otherwise lets the drawer claim drags that start inside the fixed bar.
 */
package com.alibaba.taurus.home.navigator.itemview

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.RelativeLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.dinggov.bundle.basic.BundlePlatform
import com.alibaba.taurus.R
import com.alibaba.taurus.ai.agent.interfaze.AIAgentService
import com.alibaba.taurus.ai.agent.interfaze.view.IMotionEventCalculator
import com.alibaba.taurus.config.AppConfigUtil
import com.alibaba.taurus.home.HomeLogger
import com.alibaba.taurus.home.navigator.adapter.NavigatorAdapter
import com.alibaba.taurus.home.navigator.itemview.header.NavigatorHeaderView
import com.alibaba.taurus.home.navigator.viewmodel.InnerCombineNavigatorItem
import com.alibaba.taurus.home.navigator.viewmodel.NavigatorItem
import com.alibaba.taurus.home.navigator.viewmodel.NavigatorItemPosition
import com.alibaba.taurus.home.navigator.viewmodel.NavigatorItemProcessorImpl
import com.alibaba.taurus.home.navigator.viewmodel.NavigatorMode
import com.alibaba.taurus.home.navigator.viewmodel.findCombineItemById
import com.alibaba.taurus.home.navigator.viewmodel.toCombineItem

class NavigatorView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyleAttr: Int = 0, defStyleRes: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr, defStyleRes) {
    companion object {
        const val TAG = "NavigatorView"
        const val DEFAULT_MAX_NUM = 15
        const val DEFAULT_MAX_FIXED_NUM = 5
        const val DEFAULT_MIN_FIXED_NUM = 1
        const val DEFAULT_EXPAND_ITEM_COLUMN = 4
        const val DEFAULT_MAX_BADGE = 99
        const val DEFAULT_SHOW_EXPANDABLE = true
        const val DEFAULT_EDITABLE = true
        /**
         * Grid span total; 120 divides evenly by 1 to 6, 8, 10 and 12 columns, e.g. 4 columns give
         * 30 spans each, while 7 items would give 17 spans each with 1 span left over from integer
         * division.
         */
        const val SPAN_COUNT = 120
    }

    /**
     * Assigned once in initView; outside code can read it but not replace it.
     */
    lateinit var fixedLayout: BottomFixNavigatorView
        private set
    lateinit var drawerLayout: NavigatorDrawerLayout
    private lateinit var navigatorLayout: NavigatorLayout
    private lateinit var navigatorAdapter: NavigatorAdapter
    private lateinit var itemTouchHelper: ItemTouchHelper
    private lateinit var headerView: NavigatorHeaderView
    private lateinit var backgroundView: View
    lateinit var indicatorView: View
    lateinit var editActionView: View

    /**
     * Changed only by updateData, which keeps a newly requested id only if it exists in one of the
     * new lists.
     */
    var selectedItemId: String? = null
        private set
    /**
     * Obtained from the AIAgentService in initView; stays null when the service is unavailable,
     * and then both touch handlers skip the interception branch.
     */
    private var motionEventCalculator: IMotionEventCalculator? = null
    /**
     * These three limits are read only once, when the adapter is constructed in initView.
     */
    private var maxNum: Int = DEFAULT_MAX_NUM  // 最大设定数量
    private var maxFixedNum: Int = DEFAULT_MAX_FIXED_NUM //底部固定区最大值
    private var minFixedNum: Int = DEFAULT_MIN_FIXED_NUM //底部固定区最小值
    private var maxBadge: Int = DEFAULT_MAX_BADGE
    var editable = DEFAULT_EDITABLE
        private set
    /**
     * Divisor for the span size of grid view types 3, 4 and 6.
     */
    private var expandItemColumn: Int = DEFAULT_EXPAND_ITEM_COLUMN
    var onNavigatorActionListener: OnNavigatorActionListener? = null
    var onNavigatorItemActionListenerWrapper: OnNavigatorItemActionListenerWrapper? = null
    var onNavigatorItemMoveListener: OnNavigatorItemMoveListener? = null
    var onDrawerStateChangedListener: NavigatorDrawerLayout.OnDrawerStateChangedListener? = null
    private val navigatorItemProcessor = NavigatorItemProcessorImpl()
    var mode: NavigatorMode = NavigatorMode.NORMAL
        private set
    /**
     * Processed form of fixedNavigatorItemList with badge and selected state; badge updates,
     * delete and add callbacks read from it, and updateData uses it to carry badges over to the
     * next lists.
     */
    private var fixedCombineItems: List<InnerCombineNavigatorItem> = emptyList()
    /**
     * Raw list last accepted by updateData, compared against the next call's input for the early
     * return.
     */
    var fixedNavigatorItemList: List<NavigatorItem> = emptyList()
        private set
    private var expandCombineItems: List<InnerCombineNavigatorItem> = emptyList()
    var expandNavigatorItemList: List<NavigatorItem> = emptyList()
        private set

    private var isDraggable = true
    /**
     * Set to -1 on ACTION_UP so the fixed bar range checks fail until the next down event.
     */
    private var firstDownY = 0 //点击y位置
    /**
     * Tracks which finger's y is stored in firstDownY during multi-touch.
     */
    private var activePointerId = MotionEvent.INVALID_POINTER_ID

    init {
        initView(context)
    }

    private fun initView(context: Context) {
        // Inflates with this view as parent, so the findViewById calls below resolve children of
        // the inflated layout.
        LayoutInflater.from(context).inflate(R.layout.content_navigator_view, this)
        backgroundView = findViewById(R.id.background)
        // Tapping the dimmed background collapses the drawer, but only when it is fully expanded
        // and not in edit mode; during EXPANDING or EDIT the tap does nothing.
        backgroundView.setOnClickListener {
            if (drawerLayout.currentState == NavigatorDrawerLayout.State.EXPAND && mode == NavigatorMode.NORMAL) {
                drawerLayout.scrollTo(NavigatorDrawerLayout.State.COLLAPSE, true)
            }
        }
        fixedLayout = findViewById(R.id.fixed_layout)
        val fixedLayoutManager = object : GridLayoutManager(context, SPAN_COUNT) {
            override fun canScrollHorizontally(): Boolean {
                return false
            }

            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        fixedLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                if (fixedCombineItems.isEmpty()) {
                    return fixedLayoutManager.spanCount
                }
                return fixedLayoutManager.spanCount / fixedCombineItems.size
            }
        }
        // The fixed bar's item events go straight to the wrapper; with no wrapper set they are
        // dropped.
        fixedLayout.setNavigatorItemActionListener(object : OnNavigatorItemActionListener {
            override fun onItemClick(item: NavigatorItem) {
                onNavigatorItemActionListenerWrapper?.onItemClick(item)
            }

            override fun onItemLongClick(item: NavigatorItem) {
                onNavigatorItemActionListenerWrapper?.onItemLongClick(item)
            }

            override fun onItemSelected(item: NavigatorItem) {
                onNavigatorItemActionListenerWrapper?.onItemSelected(item)
            }
        })

        drawerLayout = findViewById(R.id.scroll_view)
        drawerLayout.onDrawerStateChangedListener = object :
            NavigatorDrawerLayout.OnDrawerStateChangedListener {
            // Background is shown in every state except COLLAPSE, including while expanding; the
            // header is updated before the external listener is told.
            override fun onDrawerStateChanged(progress: Float, state: NavigatorDrawerLayout.State) {
                backgroundView.visibility =
                    if (state == NavigatorDrawerLayout.State.COLLAPSE) {
                        GONE
                    } else {
                        VISIBLE
                    }
                headerView.onDrawerStateChanged(progress, state)
                onDrawerStateChangedListener?.onDrawerStateChanged(progress, state)
            }
        }
        headerView = findViewById(R.id.header_view)
        headerView.onHeaderActionListener = object : NavigatorHeaderView.OnHeaderActionListener {
            // With no action listener the view enters EDIT itself; otherwise it only calls the
            // listener's onEditEnd and leaves the mode unchanged.
            override fun onEnterEditMode() {
                if (onNavigatorActionListener == null) {
                    updateMode(NavigatorMode.EDIT)
                } else {
                    onNavigatorActionListener?.onEditEnd()
                }
            }

            override fun onExitEditMode() {
                // viewType 1: 固定区条目，3: 展开区条目
                val currentFixedNavigatorItems = navigatorAdapter.itemVOs
                    .filter { it.viewType == 1 && it.navigatorItem != null }
                    .map {
                        it.navigatorItem!!.item
                    }
                val currentExpandNavigatorItems = navigatorAdapter.itemVOs
                    .filter { it.viewType == 3 && it.navigatorItem != null }
                    .map {
                        it.navigatorItem!!.item
                    }
                // A listener receives the new lists and the mode is left as is; without one the
                // lists are applied and the view returns to NORMAL.
                if (onNavigatorActionListener != null) {
                    onNavigatorActionListener!!.onItemsChanged(
                        currentFixedNavigatorItems,
                        currentExpandNavigatorItems
                    )
                } else {
                    updateData(currentFixedNavigatorItems, currentExpandNavigatorItems)
                    updateMode(NavigatorMode.NORMAL)
                }
            }

            override fun onResetClick() {
                onNavigatorActionListener?.onEditStart()
            }

            // Returns to NORMAL without collecting adapter order or calling updateData.
            override fun onTipClick() {
                updateMode(NavigatorMode.NORMAL)
            }

            // Ignored in edit mode; EXPANDING counts as expanded, so tapping during an expand
            // animation collapses, and any other state expands.
            override fun onArrowClick() {
                if (mode == NavigatorMode.EDIT) {
                    return
                }
                if (drawerLayout.currentState == NavigatorDrawerLayout.State.EXPAND || drawerLayout.currentState == NavigatorDrawerLayout.State.EXPANDING) {
                    drawerLayout.scrollTo(NavigatorDrawerLayout.State.COLLAPSE, true)
                } else {
                    drawerLayout.scrollTo(NavigatorDrawerLayout.State.EXPAND, true)
                }
            }
        }
        navigatorLayout = findViewById(R.id.navigator_recycler_view)
        // The limits passed here are the defaults, since initView runs from init before any other
        // code can change them.
        navigatorAdapter = NavigatorAdapter(maxNum, maxFixedNum, minFixedNum)
        navigatorLayout.setAdapter(navigatorAdapter)
        // Scrolling is disabled in both directions, so every row is laid out at once and vertical
        // movement is left to the drawer.
        val layoutManager = object : GridLayoutManager(context, SPAN_COUNT) {
            override fun canScrollHorizontally(): Boolean {
                return false
            }

            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                // 类型1、5按其数量均分一行，类型3、4、6按展开区列数均分
                return when (navigatorAdapter.getItemViewType(position)) {
                    1, 5 ->
                    {
                        SPAN_COUNT / (navigatorAdapter.itemVOs
                            .filter { it.viewType == 5 || it.viewType == 1 }).size
                    }
                    3, 4, 6 ->
                    {
                        SPAN_COUNT / expandItemColumn
                    }
                    else -> SPAN_COUNT
                }
            }
        }
        navigatorLayout.setLayoutManager(layoutManager)

        // The helper is built here but attached only when updateMode switches to EDIT, which is
        // what lets startDrag below take effect.
        val callback = navigatorAdapter.itemTouchHelperCallback
        itemTouchHelper = ItemTouchHelper(callback)

        // 处理业务逻辑

        // 点击
        navigatorAdapter.actionListener = object : OnNavigatorItemActionListener {
            override fun onItemClick(item: NavigatorItem) {
                onNavigatorItemActionListenerWrapper?.onItemClick(item)
            }

            override fun onItemLongClick(item: NavigatorItem) {
                onNavigatorItemActionListenerWrapper?.onItemLongClick(item)
            }

            override fun onItemSelected(item: NavigatorItem) {
                onNavigatorItemActionListenerWrapper?.onItemSelected(item)
            }
        }

        // 拖动
        navigatorAdapter.touchListener = object : OnNavigatorItemTouchListener {
            override fun onItemTouch(
                viewHolder: RecyclerView.ViewHolder,
                item: NavigatorItem
            ) {
                // Touches start a drag only in edit mode; in NORMAL the helper is also detached.
                if (mode == NavigatorMode.EDIT) {
                    itemTouchHelper.startDrag(viewHolder)
                }
            }
        }

        // 删除
        navigatorAdapter.deleteListener = object : OnNavigatorItemDeleteListener {
            override fun onItemDelete(item: NavigatorItem) {
                // 存储当前数据
                val currentFixedNavigatorItems = fixedCombineItems.map { it.item }
                val currentExpandNavigatorItems = expandCombineItems.map { it.item }
                if (onNavigatorActionListener != null) {
                    onNavigatorActionListener!!.onItemChanged(
                        item,
                        currentFixedNavigatorItems,
                        currentExpandNavigatorItems
                    )
                } else {
                    // 移除item
                    val filteredFixedItems = currentFixedNavigatorItems.filter { it != item }
                    val filteredExpandItems = currentExpandNavigatorItems.filter { it != item }

                    updateData(filteredFixedItems, filteredExpandItems)
                }
            }
        }

        // 增加
        navigatorAdapter.addItemClickListener = object : OnNavigatorAddItemClickListener {
            override fun onAddItemClick() {
                // Without an action listener the add button does nothing.
                onNavigatorActionListener?.let {
                    val currentFixedNavigatorItems = fixedCombineItems.map { it.item }
                    val currentExpandNavigatorItems = expandCombineItems.map { it.item }
                    it.onItemsMoved(
                        currentFixedNavigatorItems,
                        currentExpandNavigatorItems
                    )
                }
            }
        }

        // 移动
        navigatorAdapter.moveListener = object : OnNavigatorItemMoveListener {
            override fun onItemMove(
                item: NavigatorItem,
                fromPosition: NavigatorItemPosition,
                toPosition: NavigatorItemPosition,
                currentExpandData: List<NavigatorItem>,
                currentFixedData: List<NavigatorItem>,
                callback: (Boolean) -> Unit
            ) {
                // With no move listener a move is accepted at once, and the new order is read back
                // from the adapter rows after the callback runs.
                if (onNavigatorItemMoveListener == null) {
                    callback(true)
                    val currentFixedNavigatorItems = navigatorAdapter.itemVOs
                        .filter { it.viewType == 1 && it.navigatorItem != null }
                        .map { it.navigatorItem!!.item }
                    val currentExpandNavigatorItems = navigatorAdapter.itemVOs
                        .filter { it.viewType == 3 && it.navigatorItem != null }
                        .map { it.navigatorItem!!.item }
                    updateData(currentFixedNavigatorItems, currentExpandNavigatorItems)
                } else {
                    // A move listener decides asynchronously; its verdict is passed to the
                    // adapter's callback first, and the lists are rebuilt from adapter rows only
                    // when it accepts.
                    onNavigatorItemMoveListener!!.onItemMove(
                        item,
                        fromPosition,
                        toPosition,
                        currentExpandData,
                        currentFixedData
                    ) {
                        callback(it)
                        if (it) {
                            val currentFixedNavigatorItems = navigatorAdapter.itemVOs
                                .filter { it.viewType == 1 && it.navigatorItem != null }
                                .map { it.navigatorItem!!.item }
                            val currentExpandNavigatorItems = navigatorAdapter.itemVOs
                                .filter { it.viewType == 3 && it.navigatorItem != null }
                                .map { it.navigatorItem!!.item }
                            updateData(currentFixedNavigatorItems, currentExpandNavigatorItems)
                        }
                    }
                }
            }
        }
        navigatorAdapter.updateListener = object : OnNavigatorItemUpdateListener {
            override fun onItemUpdate(itemView: View, item: NavigatorItem) {
            }
        }
        // Initial values use heights that may still be 0 before the first layout; the layout
        // change listeners below recompute them once the fixed bar and header are laid out.
        drawerLayout.collapseHeight = fixedLayout.height + headerView.minimumHeight
        drawerLayout.headerViewWidth = headerView.arrow.width
        drawerLayout.headerViewHeight = headerView.minimumHeight
        fixedLayout.addOnLayoutChangeListener { _, _, _, _, _, _, _, _, _ ->
            drawerLayout.collapseHeight = fixedLayout.height + headerView.minimumHeight
        }
        headerView.addOnLayoutChangeListener { _, _, _, _, _, _, _, _, _ ->
            drawerLayout.collapseHeight = fixedLayout.height + headerView.minimumHeight
            drawerLayout.headerViewWidth = headerView.arrow.width
            drawerLayout.headerViewHeight = headerView.minimumHeight
        }
        // Exposes header children so outside code can reach the arrow and the edit action
        // directly.
        indicatorView = headerView.arrow
        editActionView = headerView.actionView
        val aiAgentService = BundlePlatform.getService(AIAgentService::class.java)
        motionEventCalculator = aiAgentService?.createMotionEventCalculator()
    }

    /**
     * Sets the badge on every fixed and expand combine item whose code matches, refreshes what
     * changed, and returns whether any item matched.
     */
    fun updateBadge(itemCode: String, badge: Int = 0): Boolean {
        HomeLogger.logError(TAG, "item($itemCode) updateBadge: $badge")
        var hasUpdate = false
        var hasAvailableBadge = false
        // 更新有索引的item
        fixedCombineItems.filter { it.item.code == itemCode }.forEach {
            it.badgeNum = badge
            hasUpdate = true
        }
        // Snapshot taken before the expand loop, so only fixed matches decide whether the fixed
        // bar must be refreshed.
        val hasFixedUpdate = hasUpdate
        expandCombineItems.forEach {
            if (it.item.code == itemCode) {
                it.badgeNum = badge
                hasUpdate = true
            }
            // The indicator tip depends only on expand items with a badge above 0, after this
            // update; e.g. clearing the last expand badge to 0 hides the tip.
            if (it.badgeNum != null && it.badgeNum!! > 0) {
                hasAvailableBadge = true
            }
        }
        // When the fixed bar cannot update the single badge in place, it is rebuilt from the whole
        // fixed list.
        if (hasFixedUpdate && !fixedLayout.updateBadge(itemCode, badge)) {
            fixedLayout.addItem(fixedCombineItems)
        }
        if (hasUpdate) {
            navigatorAdapter.updateItems(fixedCombineItems, expandCombineItems)
        }
        // Runs even when nothing matched, so the tip is recalculated on every call.
        updateIndicatorTip(hasAvailableBadge)
        return hasUpdate
    }

    fun updateEditable(editable: Boolean) {
        if (editable != this.editable) {
            this.editable = editable
            headerView.updateData(editable = this.editable)
        }
    }

    /**
     * A repeated call with the current mode does nothing; otherwise drag, drawer and fixed bar are
     * switched together and the adapter is told the new mode.
     */
    fun updateMode(mode: NavigatorMode) {
        if (mode != this.mode) {
            this.mode = mode
            headerView.updateData(mode = mode)
            if (this.mode == NavigatorMode.NORMAL) {
                // NORMAL detaches the drag helper, unlocks the drawer and shows the fixed bar;
                // EDIT does the opposite.
                itemTouchHelper.attachToRecyclerView(null)
                drawerLayout.operable = true
                fixedLayout.visibility = VISIBLE
            } else {
                itemTouchHelper.attachToRecyclerView(navigatorLayout)
                drawerLayout.operable = false
                fixedLayout.visibility = GONE
            }
            navigatorAdapter.updateItems(mode = mode)
        }
    }

    fun updateIndicatorTip(show: Boolean) {
        headerView.updateData(showHeaderTip = show)
    }

    fun updateHeaderActionTip(show: Boolean) {
        headerView.updateData(showActionTip = show)
    }

    /**
     * Pushes the current combine items to the adapter again without rebuilding them.
     */
    fun update() {
        navigatorAdapter.updateItems(fixedCombineItems, expandCombineItems)
    }

    /**
     * Replaces both lists and optionally the selection; omitting selectedItemId keeps the current
     * one.
     */
    fun updateData(
        fixedData: List<NavigatorItem>,
        expandData: List<NavigatorItem>,
        selectedItemId: String? = this.selectedItemId
    ) {
        // The early return applies only when the optimize switch is on; with it off every call
        // rebuilds everything.
        if (fixedNavigatorItemList == fixedData && expandNavigatorItemList == expandData
            && this.selectedItemId == selectedItemId && AppConfigUtil.isHomeNavigatorOptimizeEnabled()) {
            // 如果没有数据更新和选中id更新，就不需要重复设置
            // 优化的选项开启了才检测
            return
        }
        this.fixedNavigatorItemList = fixedData
        this.expandNavigatorItemList = expandData

        // selected失效则更新selectItemId
        if (selectedItemId != this.selectedItemId) {
            if (fixedNavigatorItemList.any { it.id == selectedItemId }) {
                this.selectedItemId = selectedItemId
            } else if (expandNavigatorItemList.any { it.id == selectedItemId }) {
                this.selectedItemId = selectedItemId
            } else {
                this.selectedItemId = null
            }
        } else {
            this.selectedItemId = selectedItemId
        }

        // Each item may be transformed by the processor, then inherits badgeNum from any old item
        // with the same id; the expand lookup runs second, so if an id was in both old lists the
        // old expand badge wins.
        val newFixedCombineItems = fixedData.map {
            var item = it.toCombineItem()
            if (navigatorItemProcessor.accepts(item)) {
                item = navigatorItemProcessor.process(context, item)
            }
            // 继承badgeNum
            // 固定区中匹配badgeNum
            fixedCombineItems.findCombineItemById(item.item.id)?.let { historyItem ->
                item.badgeNum = historyItem.badgeNum
            }
            // 展开区中匹配badgeNum
            expandCombineItems.findCombineItemById(item.item.id)?.let { historyItem ->
                item.badgeNum = historyItem.badgeNum
            }
            // Compared against the resolved selection, so an id that was rejected above marks
            // nothing selected.
            item.selected = item.item.id == this.selectedItemId
            item
        }
        // Same rules as the fixed list, with the same badge carry-over order.
        val newExpandCombineItems = expandData.map {
            var item = it.toCombineItem()
            if (navigatorItemProcessor.accepts(item)) {
                item = navigatorItemProcessor.process(context, item)
            }
            // 继承badgeNum
            // 固定区中匹配badgeNum
            fixedCombineItems.findCombineItemById(item.item.id)?.let { historyItem ->
                item.badgeNum = historyItem.badgeNum
            }
            // 展开区中匹配badgeNum
            expandCombineItems.findCombineItemById(item.item.id)?.let { historyItem ->
                item.badgeNum = historyItem.badgeNum
            }
            item.selected = item.item.id == this.selectedItemId
            item
        }
        // Old lists are replaced only after both maps finish, so every badge lookup above reads
        // the previous lists.
        this.fixedCombineItems = newFixedCombineItems
        this.expandCombineItems = newExpandCombineItems
        fixedLayout.addItem(fixedCombineItems)
        navigatorAdapter.updateItems(fixedCombineItems, expandCombineItems)
        // The header receives the selectedItemId argument, not the resolved this.selectedItemId.
        headerView.updateData(
            fixedData = fixedData,
            expandData = expandData,
            selectedItemId = selectedItemId
        )
    }

    /**
     * 处理上下滑动事件分发
     */
    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        // Tracks the active finger's down y for every event before deciding whether to intercept.
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                firstDownY = event.y.toInt() //ACTION_DOWN触发时，记录点击的y
                activePointerId = event.getPointerId(event.actionIndex)
                Log.d(
                    TAG,
                    "onInterceptTouchEvent ACTION_DOWN mFirstDownY=$firstDownY mActivePointerId = $activePointerId"
                )
            }
            MotionEvent.ACTION_POINTER_DOWN -> {
                Log.d(TAG, "onInterceptTouchEvent ACTION_POINTER_DOWN")
                //处理多指下点击逻辑
                firstDownY = event.getY(event.actionIndex).toInt()
                //记录点击位置id
                activePointerId = event.getPointerId(event.actionIndex)
            }
            MotionEvent.ACTION_POINTER_UP -> {
                Log.d("NavigatorDrawerLayout", "onInterceptTouchEvent ACTION_POINTER_UP")
                //处理多指下点击逻辑
                val pointerIndex = event.actionIndex
                val pointerId = event.getPointerId(pointerIndex)
                if (pointerId == activePointerId) {
                    // Only indices 0 and 1 are considered; e.g. with fingers at index 0 and 1,
                    // lifting index 0 makes index 1 the active one and takes its current y.
                    val newPointerIndex = if (pointerIndex == 0) 1 else 0
                    activePointerId = event.getPointerId(newPointerIndex)
                    firstDownY = event.getY(newPointerIndex).toInt()
                }
            }
            MotionEvent.ACTION_OUTSIDE -> {
                Log.d(TAG, "onInterceptTouchEvent ACTION_OUTSIDE")
            }
            MotionEvent.ACTION_CANCEL -> {
                Log.d(TAG, "onInterceptTouchEvent ACTION_CANCEL")
                activePointerId = MotionEvent.INVALID_POINTER_ID
            }
            MotionEvent.ACTION_UP -> {
                Log.d(TAG, "onInterceptTouchEvent ACTION_UP mFirstDownY = $firstDownY")
                //抬起时重置手指id
                activePointerId = MotionEvent.INVALID_POINTER_ID
                // ACTION_CANCEL clears only the pointer id, so firstDownY keeps its old value
                // after a cancel.
                firstDownY = -1
            }
        }
        // While the calculator is intercepting, every event is taken from the children.
        if (motionEventCalculator?.isIntercepting() == true) {
            return true
        }
        // The bounds are strict, so a down exactly on the fixed bar's top or bottom edge is not
        // handed to the drawer.
        if (firstDownY > fixedLayout.top && firstDownY < fixedLayout.bottom) {
            //按下位置在固定区内时，交给抽屉判断是否是上下滑事件
            if (drawerLayout.onInterceptTouchEvent(event)) {
                return true
            }
        }
        return super.onInterceptTouchEvent(event)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Events go to the calculator while it intercepts, and the return value comes from the
        // base RelativeLayout handler.
        if (motionEventCalculator?.isIntercepting() == true) {
            motionEventCalculator?.handleMotionEvent(event)
            return super.onTouchEvent(event)
        } else {
            // Uses the same strict fixed bar range as interception; if the drawer does not consume
            // the event, the base handler gets it.
            if (firstDownY > fixedLayout.top && firstDownY < fixedLayout.bottom) {
                //按下位置在固定区内时，交给抽屉判断是否是上下滑事件
                if (drawerLayout.onTouchEvent(event)) {
                    return true
                }
            }
        }
        return super.onTouchEvent(event)
    }
}
