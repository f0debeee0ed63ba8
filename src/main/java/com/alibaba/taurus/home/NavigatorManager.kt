/*
 * Drives a navigation bar and its content area from navigator data held in a shared
 * NavigatorViewModel. Construction subscribes to the view model's combined data and editable flag,
 * then starts a load. Each data change flows through onCombineDataChanged into applyData, which
 * pushes items to the NavigatorView, wires unread badges to processors and picks which processor's
 * fragment selectItem shows. Remote data that differs from what is on screen is forced in, handed
 * to a guide while the data observer is detached, or discarded by writing the current data back.
 * Drags are checked in onItemMoved, and updateItemOrder sends the new order to the server;
 * currentData and currentFragment are the state every path reads and rewrites.
 */
package com.alibaba.taurus.home

import android.app.AlertDialog
import android.content.DialogInterface
import android.text.TextUtils
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.alibaba.dinggov.bundle.basic.BundlePlatform
import com.alibaba.dinggov.bundle.foundation.account.mozi.login.LoginManager
import com.alibaba.dinggov.foundation.base.BaseErrorMessage
import com.alibaba.dinggov.foundation.base.BaseServiceCallBack
import com.alibaba.dinggov.util.ToastUtil
import com.alibaba.taurus.R
import com.alibaba.taurus.ai.agent.interfaze.AIAgentService
import com.alibaba.taurus.android.trace.utils.TraceUtils
import com.alibaba.taurus.home.navigator.guide.NavigatorGuideHelper
import com.alibaba.taurus.home.navigator.itemview.NavigatorDrawerLayout
import com.alibaba.taurus.home.navigator.itemview.NavigatorView
import com.alibaba.taurus.home.navigator.viewmodel.NavigatorItem
import com.alibaba.taurus.home.navigator.viewmodel.NavigatorItemPosition
import com.alibaba.taurus.home.navigator.viewmodel.NavigatorItemPositionLevel
import com.alibaba.taurus.home.navigator.viewmodel.NavigatorMode
import com.alibaba.taurus.home.processor.tab.NavigatorProcessor
import com.alibaba.taurus.home.processor.tab.utils.TabNameUtil
import com.alibaba.taurus.home.viewmodel.CombineData
import com.alibaba.taurus.home.viewmodel.DataSource
import com.alibaba.taurus.home.viewmodel.FetchDataState
import com.alibaba.taurus.home.viewmodel.NavigatorData
import com.alibaba.taurus.home.viewmodel.NavigatorItemData
import com.alibaba.taurus.home.viewmodel.NavigatorViewModel
import com.alibaba.taurus.home.viewmodel.RemoteData
import com.alibaba.taurus.home.viewmodel.flattenItems
import com.alibaba.taurus.home.viewmodel.isDifferent
import com.alibaba.taurus.home.viewmodel.toCombineItems
import com.alibaba.taurus.home.viewmodel.toNavigatorItem
import com.alibaba.taurus.home.viewmodel.toProcessorModel
import com.alibaba.taurus.navigator.utils.NavigatorDataHelper
import com.alibaba.taurus.navigator.utils.NavigatorUtils
import com.alibaba.taurus.navigator.utils.TaurusNavigatorHelper

/**
 * Bound to one activity and one NavigatorView; the observers registered in init use the activity
 * as lifecycle owner, so LiveData stops delivering to them once it is destroyed.
 */
class NavigatorManager(val activity: FragmentActivity, val navigator: NavigatorView) {

    /**
     * Data last applied to the view. It is null until the first apply, which is how
     * onCombineDataChanged tells a first load (refreshFragment true) from an update.
     */
    var currentData: CombineData<NavigatorData, DataSource>? = null
    /**
     * Fragment currently shown in R.id.content. selectItem hides or removes it on a switch, and
     * applyData prefers the processor that owns it when choosing a selection.
     */
    var currentFragment: Fragment? = null
    /**
     * Obtained from the activity's ViewModelStore, so every component asking that store for
     * NavigatorViewModel gets this same instance.
     */
    var viewModel: NavigatorViewModel? = null
    /**
     * Held in a field so the same instance can be removed while a guide is open and observed again
     * afterwards; LiveData accepts a repeated observe with the same observer and owner.
     */
    private val dataObserver: Observer<CombineData<NavigatorData, DataSource>> =
        Observer { onCombineDataChanged(it, this) }

    init {
        // NewInstanceFactory builds NavigatorViewModel through its no-argument constructor on the
        // first request; later requests return the stored instance.
        viewModel = ViewModelProvider(activity.viewModelStore, ViewModelProvider.NewInstanceFactory()).get(NavigatorViewModel::class.java)
        viewModel?.combineData?.observe(activity, dataObserver)
        viewModel?.editable?.observe(activity) { onEditableChanged(it, this) }
        // Starts a load with the current access token; the result reaches the screen through the
        // combineData observer registered above.
        viewModel?.loadNavigator(LoginManager.getInstance().accessToken)
    }

    /**
     * Only the positive button triggers onResetConfirmed, which keeps the dialog open until the
     * reset request returns and then dismisses it on success and on error alike.
     */
    fun showResetDialog() {
        AlertDialog.Builder(activity)
            .setMessage(activity.getString(R.string.navigator_reset_desc))
            .setPositiveButton(activity.getString(R.string.navigator_sure)) { dialog, _ -> onResetConfirmed(dialog, this) }
            .setNegativeButton(activity.getString(R.string.navigator_cancel)) { dialog, _ -> dismissDialog(dialog) }
            .show()
    }

    fun reloadData() {
        viewModel?.loadNavigator(LoginManager.getInstance().accessToken)
    }

    /**
     * Reverts the bar to the view model's stored data without switching fragments; it requires
     * combineData to already hold a value because of the !!.
     */
    fun restoreCurrentData() {
        currentData = viewModel?.combineData?.value
        applyData(currentData!!, false)
        navigator.updateMode(NavigatorMode.NORMAL)
    }

    /**
     * Takes remote data marked forceReplace. It applies the data with refreshFragment true, so its
     * default-selected item can take over the content area, and stores it in the view model. The
     * final observe re-attaches dataObserver in case a guide had detached it.
     */
    private fun forceUpdate(newNavigatorData: CombineData<NavigatorData, DataSource>) {
        HomeLogger.logVerbose("navigator", "on force update newNavigatorData, newNavigatorData=$newNavigatorData")
        applyData(newNavigatorData, true)
        navigator.updateMode(NavigatorMode.NORMAL)
        viewModel?.updateCombineData(newNavigatorData)
        viewModel?.combineData?.observe(activity, dataObserver)
    }

    private fun showUpdateGuide(newNavigatorData: CombineData<NavigatorData, DataSource>) {
        // Detaching first keeps further values from being applied while the guide is up; each of
        // the guide's three actions attaches the observer again.
        viewModel?.combineData?.removeObserver(dataObserver)
        // Posting to the indicator view's queue shows the dialog after the work currently running
        // on the main thread.
        navigator.indicatorView.post {
            showUpdateGuideDialog(newNavigatorData, this)
        }
    }

    /**
     * Makes navigatorData current and rebuilds the bar from it. With refreshFragment true and a
     * default-selected item, that item's processor is chosen. Otherwise the processor owning
     * currentFragment is chosen, and failing that the first one with a fragment. The choice is
     * selected with ACTION_SELECT, and processors found only for the old data are passed to
     * removeProcessors.
     */
    private fun applyData(navigatorData: CombineData<NavigatorData, DataSource>, refreshFragment: Boolean) {
        // Kept before overwriting so the previous data's processors can be compared with the new
        // ones at the end.
        val oldNavigatorData = currentData
        currentData = navigatorData
        // Fixed and expanded items in one list, used both for processor lookup and for finding the
        // item to select.
        val newNavigator = navigatorData.data.flattenItems()
        
        val fixedData = navigatorData.data.fixedData.map { it.toNavigatorItem() }
        val expandData = navigatorData.data.expandData.map { it.toNavigatorItem() }
        // The first item flagged defaultSelected wins; with none flagged the id is null and the
        // choice falls back to the current or first fragment.
        val selectedItem = newNavigator.firstOrNull { it.defaultSelected }
        val defaultSelectedItemId = selectedItem?.id

        // Passing the id highlights the default item in the bar before any fragment is shown.
        navigator.updateData(fixedData, expandData, defaultSelectedItemId)

        // The second findProcessor argument is true unless this is a fresh load with a default
        // item; the same expression is repeated when the old data's processors are looked up for
        // release.
        val processors = newNavigator.map { viewModel?.findProcessor(it.toProcessorModel(), !refreshFragment || TextUtils.isEmpty(defaultSelectedItemId)) }
        processors.forEach { processor ->
            if (processor == null) return

            // Shows the current count at once, then keeps the badge in step through the listener;
            // assigning replaces any listener set by an earlier apply.
            navigator.updateBadge(processor.modelCode, processor.unreadCount)
            processor.onUnreadCountChangeListener = object : NavigatorProcessor.OnUnreadCountChangeListener {
                override fun onUnreadCountChanged(unreadCount: Int) {
                    navigator.updateBadge(processor.modelCode, unreadCount)
                }
            }
        }

        // firstSupportedProcessor is the one whose fragment will be shown; lastProcessor is only
        // activated, not shown, under the condition further down.
        var defaultSelectedProcessor: NavigatorProcessor? = null
        var firstSupportedProcessor: NavigatorProcessor? = null
        var lastProcessor: NavigatorProcessor? = null

        // On a fresh load with a default item, that item's processor becomes lastProcessor. It is
        // also the one shown if it has a fragment; if it has none, firstSupportedProcessor stays
        // null and the fallbacks below run.
        if (refreshFragment && !TextUtils.isEmpty(defaultSelectedItemId)) {
            processors.firstOrNull { it?.modelId == defaultSelectedItemId }?.run {
                lastProcessor = this
                if (fragment != null) {
                    firstSupportedProcessor = this
                }
            }
        }

        // The fallbacks first keep the processor already showing currentFragment, so reapplying
        // data after an edit does not change the page. Failing that, they take the first processor
        // in list order that has a fragment.
        if (firstSupportedProcessor == null) {
            processors.firstOrNull { it?.fragment == currentFragment && currentFragment != null }?.run {
                firstSupportedProcessor = this
            }
            if (firstSupportedProcessor == null) {
                processors.firstOrNull { it?.fragment != null }?.run {
                    firstSupportedProcessor = this
                }
            }
        }

        if (lastProcessor == null) {
            // Without a default item, lastProcessor is the processor of the last item in the
            // flattened list.
            lastProcessor = processors.lastOrNull()
        }

        // This runs only before any fragment has been shown, when the fixed bar has items and
        // lastProcessor is not the one about to be selected. That processor is then activated
        // without its fragment being displayed.
        if (currentFragment == null && firstSupportedProcessor != lastProcessor && lastProcessor != null && fixedData.isNotEmpty()) {
            lastProcessor?.activate(activity)
        }

        firstSupportedProcessor?.run {
            // silent is true only on a fresh load with a default item; in that case selectItem
            // removes the outgoing fragment instead of hiding it.
            val selectedFlag = (refreshFragment && !TextUtils.isEmpty(defaultSelectedItemId))
            // first requires the processor's modelId to match an item id in the new list.
            selectItem(newNavigator.first { it.id == modelId }, ACTION_SELECT, selectedFlag)
        }

        // Release the processors that only belonged to the previous data
        oldNavigatorData?.let {
            // An old processor survives when the same instance was returned for the new data; only
            // the others are released.
            viewModel?.removeProcessors(
                it.data.flattenItems()
                    .map { viewModel?.findProcessor(it.toProcessorModel(), !refreshFragment || TextUtils.isEmpty(defaultSelectedItemId)) }
                    .filter { item -> !processors.contains(item) }
            )
        }
    }

    /**
     * ACTION_SELECT initializes, ACTION_RESELECT re-attaches, and any other value, including the
     * default ACTION_DESELECT, activates. findProcessor receives the inverse of silent.
     */
    fun selectItem(newItem: NavigatorItemData, action: Int = ACTION_DESELECT, silent: Boolean = false) {
        val processor = viewModel?.findProcessor(newItem.toProcessorModel(), !silent)
        when (action) {
            ACTION_SELECT -> processor?.initialize(activity)
            ACTION_RESELECT -> processor?.onAttach(activity)
            else -> processor?.activate(activity)
        }

        // Items without a fragment stop here: they were initialised, attached or activated above,
        // but the content area and currentFragment stay unchanged.
        val fragment = processor?.fragment ?: return
        // Keeps the bar's current item lists and only moves the highlight to this processor's
        // item.
        navigator.updateData(navigator.fixedNavigatorItemList, navigator.expandNavigatorItemList, processor.modelId)
        val ft = activity.supportFragmentManager.beginTransaction()

        // Selecting the fragment that is already shown does nothing beyond the processor call
        // above.
        if (fragment != currentFragment) {
            // Both ids for the work tab are traced as the same named event.
            if (newItem.id == "work" || newItem.id == "tab_work") {
                HomeLogger.logDebug("navigator", "tab_work commit to log")
                TraceUtils.logNamedEvent("HomeNavigator", "tab_work")
            }
            currentFragment?.let {
                // A silent switch removes the old fragment from the manager. A normal switch only
                // hides it, so it stays attached and is shown again later without being added.
                if (silent) ft.remove(it) else ft.hide(it)
            }
            // Adding is skipped for a fragment still held by the manager, such as one hidden
            // earlier, because FragmentManager rejects adding the same instance twice.
            if (!activity.supportFragmentManager.fragments.contains(fragment)) {
                ft.add(R.id.content, fragment)
            }
            // commit can throw, for example once the activity has saved its state; the error is
            // logged and currentFragment is still updated below.
            try {
                ft.show(fragment).commit()
            } catch (e: Exception) {
                HomeLogger.logError("navigator", "fragment commit 异常:${e.message}")
            }
            currentFragment = fragment
            // Each real page switch triggers a fresh navigator load, whose result comes back
            // through dataObserver.
            viewModel?.loadNavigator(LoginManager.getInstance().accessToken)
        }
    }

    /**
     * Entry point for a bar click. It collapses the drawer first, then maps the view item back to
     * its data item by id; an id not found in currentData is ignored.
     */
    fun selectNavigatorItem(item: NavigatorItem, action: Int = ACTION_DESELECT) {
        if (navigator.drawerLayout.currentState != NavigatorDrawerLayout.State.COLLAPSE) {
            navigator.drawerLayout.scrollTo(NavigatorDrawerLayout.State.COLLAPSE)
        }
        val newItem = currentData?.data?.flattenItems()?.firstOrNull { it.id == item.id }
        newItem?.let { selectItem(it, action) }
    }

    /**
     * Decides whether a drag may complete. Each rejection shows a toast and calls callback(false).
     * An accepted move calls callback(true) directly or through a confirm dialog whose two actions
     * pass true or false.
     */
    fun onItemMoved(
        item: NavigatorItem,
        fromPosition: NavigatorItemPosition,
        toPosition: NavigatorItemPosition,
        currentExpandData: List<NavigatorItem>,
        currentFixedData: List<NavigatorItem>,
        callback: (Boolean) -> Unit
    ) {
        // An item whose enableMoveToExpandNavigation is false may not go to the expand level. The
        // toast names every expanded or fixed item with that flag off, each name padded with
        // spaces and joined by commas.
        if (!item.enableMoveToExpandNavigation && toPosition.level == NavigatorItemPositionLevel.EXPAND) {
            val itemLists = ArrayList(currentExpandData)
            itemLists.addAll(currentFixedData)
            val notMovedItems = itemLists.filter { !it.enableMoveToExpandNavigation }
            val errorMsg = StringBuilder()
            for (i in notMovedItems.indices) {
                if (i > 0) errorMsg.append(",")
                errorMsg.append(activity.getString(R.string.navigator_not_move_to_expand_item, " " + TabNameUtil.resolveTabName(notMovedItems[i].id, notMovedItems[i].name) + " "))
            }
            errorMsg.append(activity.getString(R.string.navigator_cannot_drag_to_expand))
            ToastUtil.showToast(activity, errorMsg.toString())
            callback(false)
            return
        }

        // The fixed bar keeps at least one item, so dragging out of it when it holds one or none
        // is refused.
        if (fromPosition.level == NavigatorItemPositionLevel.FIXED && toPosition.level == NavigatorItemPositionLevel.EXPAND) {
            if (currentFixedData.size <= 1) {
                ToastUtil.showToast(activity, activity.getString(R.string.navigator_bottom_tab_limit, 1))
                callback(false)
                return
            }
        }

        if (fromPosition.level == NavigatorItemPositionLevel.EXPAND && toPosition.level == NavigatorItemPositionLevel.FIXED) {
            // The fixed bar holds at most five items. With four, a drag in passes this check; with
            // five it is refused.
            if (currentFixedData.size >= 5) {
                ToastUtil.showToast(activity, activity.getString(R.string.navigator_bottom_tab_fill))
                callback(false)
                return
            }
            // An item with enableMoveToDefaultNavigation off may not enter the fixed bar; its
            // rejection toast ends with navigator_cannot_drag_to_default.
            if (!item.enableMoveToDefaultNavigation) {
                val itemLists = ArrayList(currentExpandData)
                itemLists.addAll(currentExpandData)
                val notMovedItems = itemLists.filter { !item.enableMoveToExpandNavigation }
                val errorMsg = StringBuilder()
                for (i in notMovedItems.indices) {
                    if (i > 0) errorMsg.append(",")
                    errorMsg.append(activity.getString(R.string.navigator_not_move_to_expand_item, " " + TabNameUtil.resolveTabName(notMovedItems[i].id, notMovedItems[i].name) + " "))
                }
                errorMsg.append(activity.getString(R.string.navigator_cannot_drag_to_default))
                ToastUtil.showToast(activity, errorMsg.toString())
                callback(false)
                return
            }
        }

        // The item that ends up first in the fixed bar
        val targetItem: NavigatorItem? = if (toPosition.level == NavigatorItemPositionLevel.FIXED && toPosition.index == 0) {
            item
        } else if (fromPosition.level == NavigatorItemPositionLevel.FIXED && fromPosition.index == 0 && currentFixedData.size > 1) {
            // When the first fixed item is dragged somewhere other than fixed index 0, the item at
            // index 1 becomes the candidate. With currentFixedData [A, B, C] that is B; with [A]
            // alone targetItem is null.
            currentFixedData[1]
        } else {
            null
        }

        // Looks up the data item for the candidate first fixed item by id.
        val newNavigator = currentData?.data?.flattenItems()?.firstOrNull { it.id == targetItem?.id }

        // If that item's processor has no fragment, the user must confirm in a dialog; otherwise
        // the move is accepted at once. findProcessor is called here with its default second
        // argument.
        if (newNavigator != null && viewModel?.findProcessor(newNavigator.toProcessorModel())?.fragment == null) {
            TaurusNavigatorHelper.createConfirmDialog(
                activity,
                newNavigator.name,
                Runnable { callback(true) },
                Runnable { callback(false) }
            ).show()
        } else {
            callback(true)
        }
    }

    /**
     * Compares the edited lists with the stored data by element equality and order. If nothing
     * changed, the bar just leaves edit mode. Otherwise the new id order is sent with
     * fetchNavigator, and the result is handled in onRemoteDataChanged.
     */
    fun updateItemOrder(fixedData: List<NavigatorItem>, expandData: List<NavigatorItem>) {
        // With no stored value both lists are empty, so any non-empty edit counts as a change.
        val itemList = viewModel?.combineData?.value?.data?.toCombineItems() ?: emptyList()
        val fixedItems = itemList.filter { it.position.level == NavigatorItemPositionLevel.FIXED }.map { it.item }
        val expandItems = itemList.filter { it.position.level == NavigatorItemPositionLevel.EXPAND }.map { it.item }

        if (fixedItems == fixedData && expandItems == expandData) {
            navigator.updateMode(NavigatorMode.NORMAL)
        } else {
            viewModel?.fetchNavigator(
                fixedData.map { it.id },
                expandData.map { it.id }
            )?.observe(activity) { onRemoteDataChanged(it, this) }
        }
    }

    companion object {
        const val logTag = "NavigatorManager"
        /**
         * Action codes for selectItem; only SELECT and RESELECT have branches of their own, and
         * every other value activates.
         */
        const val ACTION_SELECT = 0x01
        const val ACTION_RESELECT = 0x02
        const val ACTION_DESELECT = 0x00

        /**
         * Handles each value from combineData. If the current data is default or local and a
         * different remote value arrives, forceReplace sends it to forceUpdate; without that flag
         * the current data is written back. All other non-null values are applied, with fragments
         * switching only on the first load.
         */
        private fun onCombineDataChanged(newNavigatorData: CombineData<NavigatorData, DataSource>?, manager: NavigatorManager) {
            HomeLogger.logVerbose("navigator", "onNavigatorCombineDataChange, currentNavigatorData=${manager.currentData}, newNavigatorData =$newNavigatorData")
            newNavigatorData?.let {
                var showTypeUpdateGuide = false
                // The label lets the early returns leave only this block, so the hint popup check
                // below still runs for forced and discarded data.
                run handleNewData@{
                    // Remote data differing from default or local data is either forced in or discarded
                    if (manager.currentData != null && manager.currentData!!.data.isDifferent(it.data)) {
                        if ((manager.currentData!!.flag == DataSource.DEFAULT || manager.currentData!!.flag == DataSource.LOCAL) && it.flag == DataSource.REMOTE) {
                            if (it.data.forceReplace) {
                                HomeLogger.logVerbose("navigator", "forceReplace NavigatorData")
                                manager.forceUpdate(it)
                                return@handleNewData
                            } else {
                                HomeLogger.logVerbose("navigator", "abandon newNavigatorData")
                                // Writing the current data back makes the view model's stored
                                // value match what is on screen.
                                manager.viewModel?.updateCombineData(manager.currentData)
                                return@handleNewData
                            }
                        }
                    }

                    // Only the very first value may choose the fragment from its default-selected
                    // item.
                    val refreshFragment = manager.currentData == null
                    manager.applyData(it, refreshFragment)

                    // The drag tip appears only on the first load, and only while the stored tip
                    // flag allows it.
                    if (refreshFragment && NavigatorDataHelper.shouldShowTip("navigator_drag_tip")) {
                        manager.navigator.updateIndicatorTip(true)
                    }

                    manager.currentData?.data?.fixedData?.run {
                        // Only an odd-sized fixed bar has a middle item; with five items get(5 /
                        // 2) is index 2. If that item is a supported AI agent, it gets guidance,
                        // and the hint popup below is suppressed.
                        if (size % 2 == 1) {
                            val aiAgentItem = get(size / 2)
                            if (aiAgentItem.aiAgent && NavigatorUtils.isAgentSupported(aiAgentItem.aiAgentExtensions)) {
                                BundlePlatform.getService(AIAgentService::class.java)?.showGuidance(
                                    aiAgentItem.name,
                                    manager.navigator.indicatorView
                                )
                                showTypeUpdateGuide = true
                            }
                        }
                    }
                }

                // 远程更新时默认提示
                val msg = it.data.hintMsg
                if (it.flag == DataSource.REMOTE && !msg.isNullOrEmpty() && !showTypeUpdateGuide) {
                    // After an apply or a forced update, currentData is this same value. If
                    // isDifferent reports no difference for identical data, the popup is reached
                    // only when the remote data was discarded above.
                    if (manager.currentData != null && !(manager.currentData!!.data.isDifferent(it.data))) return
                    // Posted to the indicator view so the popup is shown after the work currently
                    // running on the main thread.
                    manager.navigator.indicatorView.post { showHintToast(msg, manager) }
                }
            }
        }

        private fun showHintToast(msg: String, manager: NavigatorManager) {
            NavigatorUtils.showPopup(manager.activity, manager.navigator.indicatorView, msg, 0, 16)
        }

        /**
         * Turning editability off while the bar is in edit mode drops unsaved moves by reapplying
         * the stored data without switching fragments; the view receives the new flag in every
         * case.
         */
        private fun onEditableChanged(editable: Boolean?, manager: NavigatorManager) {
            editable?.let {
                if (!it && manager.navigator.mode == NavigatorMode.EDIT) {
                    manager.currentData = manager.viewModel?.combineData?.value
                    manager.currentData?.let { navigatorData -> manager.applyData(navigatorData, false) }
                    manager.navigator.updateMode(NavigatorMode.NORMAL)
                }
                manager.navigator.updateEditable(it)
            }
        }

        /**
         * All three guide actions leave edit mode and re-attach dataObserver. Only the agree
         * action applies and stores the new data; the other two write currentData back, and
         * closing also sets the tip flag to false.
         */
        private fun showUpdateGuideDialog(newNavigatorData: CombineData<NavigatorData, DataSource>, manager: NavigatorManager) {
            NavigatorGuideHelper.showGuide(manager.activity, manager.navigator.indicatorView,
                object : NavigatorGuideHelper.OnNavigatorUpdateActionListener {
                    override fun onInputAction() {
                        HomeLogger.logVerbose("navigator", "onAgree update newNavigatorData, newNavigatorData=$newNavigatorData")
                        manager.applyData(newNavigatorData, false)
                        manager.navigator.updateMode(NavigatorMode.NORMAL)
                        manager.viewModel?.updateCombineData(newNavigatorData)
                        manager.viewModel?.combineData?.observe(manager.activity, manager.dataObserver)
                    }

                    override fun onCloseAction() {
                        HomeLogger.logVerbose("navigator", "onRefuse")
                        manager.navigator.updateMode(NavigatorMode.NORMAL)
                        manager.viewModel?.updateCombineData(manager.currentData)
                        manager.viewModel?.combineData?.observe(manager.activity, manager.dataObserver)
                        NavigatorGuideHelper.writeTipFlag("navigator_data_change_close_tip", false)
                    }

                    override fun onDismissAction() {
                        HomeLogger.logVerbose("navigator", "onCancel")
                        manager.navigator.updateMode(NavigatorMode.NORMAL)
                        manager.viewModel?.updateCombineData(manager.currentData)
                        manager.viewModel?.combineData?.observe(manager.activity, manager.dataObserver)
                    }
                })
        }

        /**
         * On success the fetched data is applied without a fragment switch and stored, then a
         * fresh load follows; a null result only dismisses the dialog. On error the server
         * message, or a fallback string, is shown.
         */
        private fun onResetConfirmed(dialog: DialogInterface, manager: NavigatorManager) {
            val log = "reset"
            HomeLogger.logVerbose(logTag, log)
            manager.viewModel?.loadNavigatorData(object : BaseServiceCallBack<CombineData<NavigatorData, DataSource>> {
                override fun onSuccess(data: CombineData<NavigatorData, DataSource>?) {
                    if (data != null) {
                        manager.applyData(data, false)
                        manager.viewModel?.updateCombineData(data)
                        manager.navigator.updateMode(NavigatorMode.NORMAL)
                        manager.viewModel?.loadNavigator(LoginManager.getInstance().accessToken)
                    }
                    dialog.dismiss()
                }

                override fun onError(errorMessage: BaseErrorMessage?) {
                    dialog.dismiss()
                    val errorLog = "resetNavigator fail"
                    HomeLogger.logError(logTag, errorLog)
                    ToastUtil.showToast(manager.activity, errorMessage?.errorMsg ?: manager.activity.getString(R.string.navigator_update_fail))
                }
            })
        }

        /**
         * Handles each state pushed by the LiveData from fetchNavigator. States other than SUCCESS
         * and FAIL are ignored, and SUCCESS requires data to be non-null.
         */
        private fun onRemoteDataChanged(remoteData: RemoteData<CombineData<NavigatorData, DataSource>>?, manager: NavigatorManager) {
            remoteData?.let {
                when (it.state) {
                    FetchDataState.SUCCESS -> {
                        manager.applyData(it.data!!, false)
                        manager.viewModel?.updateCombineData(it.data)
                        // Leaving edit mode only after applying keeps the new order on screen; the
                        // following load refreshes from the server with the current token.
                        manager.navigator.updateMode(NavigatorMode.NORMAL)
                        manager.viewModel?.loadNavigator(LoginManager.getInstance().accessToken)
                    }
                    FetchDataState.FAIL -> {
                        HomeLogger.logError("navigator", "updateNavigator fail")
                        ToastUtil.showToast(manager.activity, it.error?.msg ?: manager.activity.getString(R.string.navigator_update_fail))
                    }
                    else -> {}
                }
            }
        }

        private fun dismissDialog(dialog: DialogInterface) {
            dialog.dismiss()
        }
    }
}
