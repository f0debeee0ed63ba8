/*
 * Base fragment for the contact picker: it inflates a subclass layout, restores shared selection
 * state from the host activity's intent, and can mount a confirm bar. initData reads the external
 * params and gets or creates an EventProcessor and two view models, registering each in
 * ContactSelectDataStore under a key. setupConfirmComponent then builds the confirm component from
 * that state, so it must run after initData. The component is unmounted in onDestroy, and
 * findCachedView keeps id lookups until onDestroyView clears them.
 */
package com.alibaba.taurus.contactselect

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.alibaba.dinggov.ui.BaseFragment
import com.alibaba.dinggov.ui.components.events.EventProcessor
import com.alibaba.taurus.contactselect.components.selectconfirm.ContactSelectConfirmComponent
import com.alibaba.taurus.contactselect.models.ContactSelectDataStore
import com.alibaba.taurus.contactselect.models.ContactSelectExternalParams
import com.alibaba.taurus.contactselect.viewmodel.ContactSelectModeMultiViewModel
import com.alibaba.taurus.contactselect.viewmodel.ContactSelectViewModel

abstract class ContactBaseFragment : BaseFragment() {

    private var viewCache: HashMap<Int, View?>? = null

    lateinit var selectExternalParams: ContactSelectExternalParams
    lateinit var eventProcessor: EventProcessor
    lateinit var contactViewModel: ContactSelectViewModel
    lateinit var contactMultiViewModel: ContactSelectModeMultiViewModel

    var confirmComponent: ContactSelectConfirmComponent? = null

    abstract fun getLayoutId(): Int
    abstract fun initViews()

    /**
     * initData runs before initViews, so subclass setup can use the params and view models; the
     * root is returned only after both.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val root = inflater.inflate(getLayoutId(), container, false)
        initData()
        initViews()
        return root
    }

    /**
     * 从 Intent 中读取选择参数，并获取或创建共享的事件处理器和 ViewModel
     */
    fun initData() {
        // When the activity is gone, the lateinit fields stay unset, and reading them later throws
        // UninitializedPropertyAccessException.
        if (!isActivityAlive()) {
            return
        }
        // A missing extra or one of another type falls back to default params.
        selectExternalParams = activity?.intent?.getSerializableExtra("contactSelectExternalParams") as? ContactSelectExternalParams ?: ContactSelectExternalParams()
        if (selectExternalParams == null) {
            selectExternalParams = ContactSelectExternalParams()
        }

        // The processor key comes from the intent; without one, a new key and a new processor are
        // made.
        var processorKey = activity?.intent?.extras?.getString("eventProcessor")
        if (processorKey == null) {
            processorKey = ContactSelectDataStore.getInstance().createActivityKey(activity)
            eventProcessor = EventProcessor()
        } else {
            eventProcessor = ContactSelectDataStore.getInstance().getEventProcessor(processorKey)
            if (eventProcessor == null) {
                eventProcessor = EventProcessor()
            }
        }
        // The processor is registered under the key in both branches.
        ContactSelectDataStore.getInstance().putEventProcessor(processorKey, eventProcessor)

        var viewModelKey = activity?.intent?.extras?.getString("contactSelectViewModel")
        if (viewModelKey == null) {
            viewModelKey = ContactSelectDataStore.getInstance().createActivityKey(activity)
            // ViewModelProviders.of(activity) scopes the view model to the host activity, so
            // fragments of that activity get the same instance.
            contactViewModel = ViewModelProviders.of(activity!!).get(ContactSelectViewModel::class.java)
        } else {
            contactViewModel = ContactSelectDataStore.getInstance().getViewModel(viewModelKey)
            if (contactViewModel == null) {
                contactViewModel = ViewModelProviders.of(activity!!).get(ContactSelectViewModel::class.java)
            }
        }
        ContactSelectDataStore.getInstance().putViewModel(viewModelKey, contactViewModel)

        var multiViewModelKey = activity?.intent?.extras?.getString("selectSupportMultiViewModel")
        if (multiViewModelKey == null) {
            // This key comes from createActivityTag rather than createActivityKey.
            multiViewModelKey = ContactSelectDataStore.getInstance().createActivityTag(activity)
            contactMultiViewModel = ViewModelProviders.of(activity!!).get(ContactSelectModeMultiViewModel::class.java)
        } else {
            contactMultiViewModel = ContactSelectDataStore.getInstance().getMultiSelectViewModel(multiViewModelKey)
            if (contactMultiViewModel == null) {
                contactMultiViewModel = ViewModelProviders.of(activity!!).get(ContactSelectModeMultiViewModel::class.java)
            }
        }
        ContactSelectDataStore.getInstance().putMultiSelectViewModel(multiViewModelKey, contactMultiViewModel)
    }

    /**
     * 构建确认组件
     */
    fun setupConfirmComponent(confirmContainer: FrameLayout) {
        // 确认组件的展示和显示依赖于选择组件
        val currentSelectModeData = contactMultiViewModel.contactSelectModeData
        // The current enabled flag sets the first visibility before any observer update arrives.
        addContactSelectConfirmComponentView(confirmContainer, currentSelectModeData.enabled)
    }

    /**
     * 添加联系人选择确认组件视图
     */
    fun addContactSelectConfirmComponentView(confirmContainer: FrameLayout, enabled: Boolean) {
        // Each call builds a new component and replaces the previous reference.
        confirmComponent = ContactSelectConfirmComponent(this)
        confirmComponent?.let {
            it.setMaxSelectCount(selectExternalParams.maxSelectCount)
            it.setSelectCountLimitTips(selectExternalParams.selectCountLimitTips)
            it.setDispatchParent(eventProcessor)
            it.setFromCreateNewChat(selectExternalParams)
            it.setContactSelectData(contactViewModel.contactSelectData)
            it.onComponentMounted(context, activity!!.intent.extras)
            // Clearing first leaves exactly one confirm view in the container across repeated
            // calls.
            confirmContainer.removeAllViews()
            confirmContainer.addView(it.view.getContentView())
        }

        // 确认处理
        contactMultiViewModel.contactSelectModeData.observe(this, Observer<Any?> {
            confirmContainer.visibility = if (it == true) View.VISIBLE else View.GONE
        })
        confirmContainer.visibility = if (enabled) View.VISIBLE else View.GONE
    }

    override fun onDestroy() {
        super.onDestroy()
        // Only the most recently built component is unmounted.
        confirmComponent?.onComponentUnMounted(context)
    }

    /**
     * True only when the fragment is attached to an activity that has not been destroyed.
     */
    fun isActivityAlive() = (activity != null && !activity!!.isDestroyed)

    /**
     * Lookups are cached by id against the current view; with no view yet, null is returned and
     * nothing is cached.
     */
    open fun findCachedView(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap<Int, View?>()
        }
        var cacheView = viewCache?.get(id)
        // A null entry, cached or absent, triggers a fresh findViewById, so misses are retried on
        // every call.
        if (cacheView == null) {
            val rootView = view ?: return null
            cacheView = rootView.findViewById<View>(id)
            viewCache!![id] = cacheView
        }
        return cacheView
    }

    open fun clearViewCache() {
        viewCache?.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing here drops views from the destroyed hierarchy so a recreated view is searched
        // again.
        clearViewCache()
    }
}
