/*
 * Keeps the home screen's bottom-navigator state and publishes it through combineData, tagged with
 * where the data came from. When the new navigator is enabled, data is built from dynamic slots
 * and rebuilt on slot changes; otherwise it comes from cache, then config, then default, and is
 * then refreshed from the remote source. Every published list first goes through filterNavigator,
 * which keeps only items the processor repository accepts. Badge clearing runs after each publish,
 * on network reconnect and on web page/app close messages, and editable follows the tenant config
 * key "nav.permission.edit".
 */
package com.alibaba.taurus.home.viewmodel

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.text.TextUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import com.alibaba.dinggov.DinggovAppContext
import com.alibaba.dinggov.bundle.basic.BundlePlatform
import com.alibaba.dinggov.foundation.base.BaseErrorMessage
import com.alibaba.dinggov.foundation.base.BaseServiceCallBack
import com.alibaba.dinggov.util.NetworkUtil
import com.alibaba.dinggov.util.ThreadPool
import com.alibaba.taurus.android.notification.core.MessageBoxServiceV2
import com.alibaba.taurus.config.AppConfigUtil
import com.alibaba.taurus.config.ConfigService
import com.alibaba.taurus.extension.dynamic.DynamicExtensionService
import com.alibaba.taurus.extension.dynamic.OnSlotChangedListener
import com.alibaba.taurus.home.HomeLogger
import com.alibaba.taurus.home.NavigatorDataRepository
import com.alibaba.taurus.home.NavigatorProcessorRepository
import com.alibaba.taurus.home.processor.tab.NavigatorProcessor
import com.alibaba.taurus.home.processor.tab.NavigatorProcessorModel
import com.alibaba.taurus.utils.LoggerHelper
import com.alibaba.taurus.web.message.WebAppStatusChangeMessage
import com.alibaba.taurus.web.message.WebPageStatusChangeMessage
import java.net.URLDecoder

/**
 * 底部导航栏ViewModel
 */
class NavigatorViewModel : ViewModel() {

    companion object {

        const val TAG = "NavigatorViewModel"

        const val DEFAULT_ENABLED = true

        /**
         * Returns a new LiveData that already holds the value, so each value fed through switchMap
         * reaches observers of editable at once.
         */
        private fun singleValue(value: Boolean?): LiveData<Boolean> {
            val mediatorLiveData = MutableLiveData<Boolean>()
            mediatorLiveData.value = value
            return mediatorLiveData
        }
    }

    /**
     * 当前的导航栏数据的Key
     */
    private var currentKey: String? = null

    private val navigatorDataRepository = NavigatorDataRepository()
    private val processorRepository = NavigatorProcessorRepository()

    /**
     * Every write to the editable flag goes here, and editable re-emits it; setValue requires the
     * main thread.
     */
    private val editableSource = MutableLiveData<Boolean>()
    var editable: LiveData<Boolean> = Transformations.switchMap(editableSource) {
        singleValue(it)
    }

    /**
     * 当前的导航数据及其来源
     */
    var combineData: MutableLiveData<CombineData<NavigatorData, DataSource>>

    /**
     * [NavigatorProcessor] 的集合
     */
    private val processors = ArrayList<NavigatorProcessor>()

    /**
     * Clears badges for the current items only when a connectivity broadcast arrives and the
     * network is connected at that moment.
     */
    private val networkChangeReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (ConnectivityManager.CONNECTIVITY_ACTION == intent?.action) {
                if (NetworkUtil.isNetworkConnected(DinggovAppContext.getApplication())) {
                    clearCurrentBadges()
                }
            }
        }
    }

    /**
     * Reacts only to the "navigation_tab" slot, and moves to the main thread when needed because
     * refreshFromSlot publishes with setValue.
     */
    private val slotChangedListener: OnSlotChangedListener = object : OnSlotChangedListener {
        override fun onSlotChanged(slotId: String) {
            if (slotId == "navigation_tab") {
                if (ThreadPool.isMainThread()) {
                    refreshFromSlot()
                } else {
                    ThreadPool.getInstance().runOnMainThread {
                        refreshFromSlot()
                    }
                }
            }
        }
    }

    /**
     * Publishes the filtered data as DEFAULT, but clears badges for the unfiltered data, so codes
     * of rejected items are cleared too.
     */
    private fun refreshFromSlot() {
        val navigatorData = navigatorDataRepository.buildNavigatorData()
        combineData.setValue(CombineData(filterNavigator(navigatorData), DataSource.DEFAULT));
        clearBadgesFor(navigatorData)
    }

    init {
        // The flag starts true before any config has been read.
        editableSource.setValue(DEFAULT_ENABLED)

        BundlePlatform.registerReceiver(WebPageStatusChangeMessage::class.java) { msg ->
            onWebPageStatusChange(msg)
        }

        BundlePlatform.registerReceiver(WebAppStatusChangeMessage::class.java) { msg ->
            onWebAppStatusChange(msg)
        }

        val configService = BundlePlatform.getService(ConfigService::class.java)
        configService?.addConfigListener("tenant_config") { group, config ->
            onTenantConfigChanged(group, config)
        }

        val filter = IntentFilter()
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION)
        // Registered on the application context; onCleared unregisters it.
        DinggovAppContext.getApplication().registerReceiver(networkChangeReceiver, filter)

        combineData = MutableLiveData<CombineData<NavigatorData, DataSource>>()
    }

    /**
     * Clears badges only when pageUrl equals "WebPageClose" and a pageId is present.
     */
    private fun onWebPageStatusChange(msg: WebPageStatusChangeMessage) {
        if ("WebPageClose" == msg.pageUrl) {
            if (!TextUtils.isEmpty(msg.pageId)) {
                clearCurrentBadges()
            }
        }
    }

    /**
     * Clears badges only when appName equals "WebAppClose" and an appId is present.
     */
    private fun onWebAppStatusChange(msg: WebAppStatusChangeMessage) {
        if ("WebAppClose" == msg.appName) {
            if (!TextUtils.isEmpty(msg.appId)) {
                clearCurrentBadges()
            }
        }
    }

    /**
     * Only the "nav.permission.edit" entry is read; a null or non-"true" value gives false, and
     * the flag is set only when it differs, so observers see no repeated value.
     */
    private fun onTenantConfigChanged(key: String?, config: Map<String, String?>) {
        config.forEach { (configKey, configValue) ->
            if (TextUtils.equals(configKey, "nav.permission.edit")) {
                val enabled = configValue?.toBoolean() ?: false
                if (editableSource.value != (enabled)) {
                    editableSource.setValue(enabled)
                }
            }
        }
    }

    /**
     * Caches the data under currentKey only when both exist, then publishes the value even when it
     * is null.
     */
    fun updateCombineData(data: CombineData<NavigatorData, DataSource>?) {
        val navigatorData = data?.data
        if (navigatorData != null) {
            currentKey?.let { navigatorDataRepository.saveNavigatorCache(it, navigatorData) }
        }
        combineData.value = data
    }

    /**
     * 拉取导航数据
     * @param fixedIdList 固定入口的Id列表数据
     * @param expandIdList 扩展入口的Id列表数据
     */
    fun fetchNavigator(fixedIdList: List<String>, expandIdList: List<String>):
            LiveData<RemoteData<CombineData<NavigatorData, DataSource>>> {
        // The legacy branch needs a non-null currentKey, so a legacy loadNavigator with a non-null
        // key must run first, or the !! throws.
        val loadRemoteNavigatorLive = if (navigatorDataRepository.isNewNavigatorEnabled()) {
            navigatorDataRepository.updateNavigatorNew(fixedIdList, expandIdList)
        } else {
            navigatorDataRepository.updateNavigator(
                    currentKey!!, fixedIdList, expandIdList)
        }
        // Each emission of the repository LiveData is turned into a new LiveData by handleRemote,
        // and switchMap follows the latest one.
        return Transformations.switchMap(loadRemoteNavigatorLive) { handleRemote(it) }
    }

    /**
     * FETCH and FAIL become data-less results, with FAIL carrying the remote error. SUCCESS needs
     * non-null data, filters it, clears badges for the filtered items and rereads the editable
     * flag, which defaults to true. Any other state yields a LiveData with no value, so observers
     * get nothing.
     */
    private fun handleRemote(remote: RemoteData<NavigatorData>):
            LiveData<RemoteData<CombineData<NavigatorData, DataSource>>> {
        val mediatorLiveData =
                MediatorLiveData<RemoteData<CombineData<NavigatorData, DataSource>>>()

        when (remote.state) {
            FetchDataState.FETCH -> {
                mediatorLiveData.value = RemoteData(null, null, FetchDataState.FETCH)
            }
            FetchDataState.SUCCESS -> {
                val processData = filterNavigator(remote.data!!)
                val combineSources =
                        CombineData(processData, DataSource.REMOTE)
                mediatorLiveData.value = RemoteData(combineSources, null, FetchDataState.SUCCESS)
                clearBadgesFor(processData)

                val config = BundlePlatform.getService(ConfigService::class.java)
                        ?.getBooleanConfigOrDefault("tenant_config",
                                "nav.permission.edit", DEFAULT_ENABLED)
                editableSource.value =
                        (config ?: DEFAULT_ENABLED)
            }
            FetchDataState.FAIL -> {
                mediatorLiveData.value = RemoteData(null, remote.error, FetchDataState.FAIL)
            }
            else -> {
            }
        }
        return mediatorLiveData
    }

    /**
     * 请求远端导航数据
     */
    fun loadNavigatorData(callback: BaseServiceCallBack<CombineData<NavigatorData, DataSource>>) {
        // Adapts the repository callback: the editable flag is refreshed before the caller hears
        // of success, null data is passed on as null, and errors are forwarded unchanged.
        val remoteCallback = object : BaseServiceCallBack<NavigatorData> {

            override fun onSuccess(data: NavigatorData?) {
                val isAdmin = BundlePlatform.getService(ConfigService::class.java)
                        ?.getBooleanConfigOrDefault("tenant_config",
                                "nav.permission.edit", DEFAULT_ENABLED) ?: DEFAULT_ENABLED
                editableSource.value = isAdmin
                if (data != null) {
                    callback.onSuccess(CombineData(filterNavigator(data), DataSource.REMOTE))
                } else {
                    callback.onSuccess(null)
                }
            }

            override fun onError(error: BaseErrorMessage?) {
                callback.onError(error)
            }
        }
        if (navigatorDataRepository.isNewNavigatorEnabled()) {
            navigatorDataRepository.resetNavigatorNew(remoteCallback)
        } else {
            navigatorDataRepository.resetNavigator(remoteCallback)
        }
    }

    /**
     * Rejects items the processor repository does not accept. Accepted items with a URL are
     * decoded in place when app_config "main_tab_url_decode" is "true", which is also its
     * fallback; for example "a%20b" becomes "a b". Because the item itself is changed, the
     * caller's object holds the decoded URL.
     */
    private fun isAccepted(data: NavigatorItemData): Boolean {
        val processorModel = data.toProcessorModel()
        if (!processorRepository.accepts(processorModel)) {
            return false
        }
        if (!TextUtils.isEmpty(data.url)) {
            BundlePlatform.getService(ConfigService::class.java)
                    ?.let { configService ->
                        val primaryUrlNeedDecode = configService.getStringConfigWithFallback(
                                "app_config", "main_tab_url_decode", "true")!!
                                .toBoolean()
                        if (primaryUrlNeedDecode) {
                            data.url = URLDecoder.decode(data.url, "UTF-8")
                        }
                    }
        }
        return true
    }

    /**
     * Builds a new NavigatorData from the filtered lists, and forceReplace and hintMsg are copied
     * unchanged.
     */
    private fun filterNavigator(data: NavigatorData): NavigatorData {
        return NavigatorData(data.fixedData.filter(this::isAccepted),
                data.expandData.filter(this::isAccepted),
                data.forceReplace,
                data.hintMsg)
    }

    /**
     * 寻找对应的Processor，如果没有找到即如果没有对应的Processor和Model
     * 就创建一对。
     * 如果创建时，未能找到，那么抛出异常
     */
    fun findProcessor(model: NavigatorProcessorModel, findOnlyId: Boolean = false): NavigatorProcessor {
        // Matches on modelId alone when findOnlyId is set, otherwise on full model equality, and
        // takes the first match. With no match, an accepted model gets a new processor that is
        // cached for later calls; otherwise the method throws. A null from createProcessor fails
        // at the !!.
        val processor: NavigatorProcessor? = try {
            processors.first { if (findOnlyId) it.modelId == model.id else it.model == model }
        } catch (ex: NoSuchElementException) {
            if (processorRepository.accepts(model)) {
                processorRepository.createProcessor(model)!!.apply {
                    processors.add(this)
                }
            } else {
                null
            }
        }
        return processor ?: throw RuntimeException("can not find processor")
    }

    /**
     * Listeners are unregistered for every non-null entry, even one not held in the cache; only
     * cached ones are removed.
     */
    fun removeProcessors(processors: List<NavigatorProcessor?>) {
        processors.forEach {
            it?.unregisterListeners()
            if (this.processors.contains(it)) {
                this.processors.remove(it)
            }
        }
    }

    /**
     * Picks the slot-based path or the legacy path; the key matters only for the legacy path.
     */
    @Suppress("DEPRECATION")
    fun loadNavigator(key: String?) {
        if (navigatorDataRepository.isNewNavigatorEnabled()) {
            loadNavigatorFromSlot()
        } else {
            loadNavigatorLegacy(key)
        }
    }

    @Deprecated(message = "暂时保留，作为降级逻辑")
    private fun loadNavigatorLegacy(key: String?) {
        // A repeated key returns at once; since currentKey starts null, a first call with a null
        // key also returns here.
        if (currentKey == key) {
            return
        }
        currentKey = key
        if (key != null) {
            // Cache for this key first, then built-in config, then the bundled default.
            val current = navigatorDataRepository.loadCachedNavigator(key) ?: navigatorDataRepository.loadConfigNavigator()
            ?: navigatorDataRepository.loadDefaultNavigator()
            combineData.value = CombineData(filterNavigator(current), DataSource.LOCAL)
            clearBadgesFor(current)

            // The ids come from the unfiltered local data, so rejected items are still sent to the
            // remote request.
            val fixedIdList = current.fixedData.map { it.id }
            val expandIdList = current.expandData.map { it.id }
            // 拉取远端的数据
            navigatorDataRepository.loadRemoteNavigator(fixedIdList, expandIdList,
                    object : BaseServiceCallBack<NavigatorData> {
                        override fun onSuccess(remote: NavigatorData) {
                            // With the optimization on, an equal remote result leaves the local
                            // data and its LOCAL tag in place.
                            if (AppConfigUtil.isHomeNavigatorOptimizeEnabled()) {
                                if (current.isSameNavigator(remote)) {
                                    LoggerHelper.getInstance().logInfo(TAG,
                                            "cache data is equals with remote data!")
                                    return
                                }
                            }
                            // Remote data replaces the local one only if it has fixed items and
                            // some flattened items; an empty result keeps the local navigator.
                            if (remote.fixedData.isNotEmpty() && remote.flattenItems()
                                            .isNotEmpty()) {
                                combineData.value =
                                        CombineData(filterNavigator(remote), DataSource.REMOTE)
                                clearBadgesFor(remote)
                            }
                        }

                        // On failure the local data stays published.
                        override fun onError(error: BaseErrorMessage) {
                            // nothing
                        }
                    })
        } else {
            // 拉取本地内置配置的数据
            val value = navigatorDataRepository.loadConfigNavigator()
                    ?: navigatorDataRepository.loadDefaultNavigator()
            // With no key, cache and remote are skipped and the result is tagged DEFAULT.
            combineData.value = CombineData(filterNavigator(value), DataSource.DEFAULT)
            clearBadgesFor(value)
        }
    }

    private fun loadNavigatorFromSlot() {
        // Registered on each call; later slot changes arrive through slotChangedListener.
        BundlePlatform.getService(DynamicExtensionService::class.java)?.registerSlotChangedListener(
                "tab_container", "navigation_tab", slotChangedListener
        );

        val navigatorData = navigatorDataRepository.buildNavigatorData()
        // The first build is tagged LOCAL, while later slot refreshes publish DEFAULT.
        combineData.value = CombineData(filterNavigator(navigatorData), DataSource.LOCAL)
        val config = BundlePlatform.getService(ConfigService::class.java)
                ?.getBooleanConfigOrDefault("tenant_config",
                        "nav.permission.edit", DEFAULT_ENABLED)
        editableSource.value =
                (config ?: DEFAULT_ENABLED)
        clearBadgesFor(navigatorData)
    }

    /**
     * Compares fixedData, expandData and hintMsg only; forceReplace is ignored, and list equality
     * depends on the item type's equals.
     */
    fun NavigatorData.isSameNavigator(now: NavigatorData?): Boolean {
        if (this === now) return true
        val navigator = now ?: return false
        if (javaClass != navigator.javaClass) return false

        if (fixedData != navigator.fixedData) {
            return false
        }
        if (expandData != navigator.expandData) {
            return false
        }
        return hintMsg == navigator.hintMsg
    }

    /**
     * 是否包含某个固定导航item
     */
    fun containsFixedItem(id: String): Boolean {
        // Checks only the published, filtered fixed items, and gives false when nothing has been
        // published yet.
        var hasAppId = false
        combineData.value?.data?.fixedData?.forEach {
            if (it.id == id) {
                hasAppId = true
            }
        }
        return hasAppId
    }

    /**
     * Uses the code of every flattened item and skips the call when there are none.
     */
    private fun clearBadgesFor(navigatorData: NavigatorData?) {
        val appIds = navigatorData?.let {
            it.flattenItems()
                    ?.map { it.code }
        } ?: emptyList()
        if (appIds.isNotEmpty()) {
            clearBadgeApps(appIds)
        }
    }

    fun clearCurrentBadges() {
        // Unlike clearBadgesFor, the service is still called with an empty list when nothing is
        // published.
        val appIds = combineData.value?.data?.let { it.flattenItems() }
                ?.map { it.code } ?: emptyList()
        clearBadgeApps(appIds)
    }

    private fun clearBadgeApps(appIds: List<String>) {
        // Any exception from the message service is logged here and goes no further.
        try {
            MessageBoxServiceV2.clearMsgApps(appIds)
        } catch (e: Exception) {
            HomeLogger.logDebug("getAppBadgeList Exception", "Exception " + e.message)
        }
    }

    /**
     * Listeners of all cached processors are unregistered and the cache emptied before the network
     * receiver is released.
     */
    public override fun onCleared() {
        super.onCleared()
        // 反注册所有listener，回收资源
        processors.forEach { it.unregisterListeners() }
        processors.clear()
        DinggovAppContext.getApplication().unregisterReceiver(networkChangeReceiver)

        // Reset so that a later legacy load with the same key does not return early.
        currentKey = null
    }
}
