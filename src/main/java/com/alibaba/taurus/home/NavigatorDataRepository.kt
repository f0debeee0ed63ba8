/*
 * Loads, caches and updates the home navigator's fixed and expand item lists. The older path reads
 * JSON from a bundled file, flavor config, per-user light storage or the navigator app service,
 * and parses it with fastjson into NavigatorData through parseNavigatorData, parseItemList and
 * parseNavigatorItem. The newer path sends tab ids to DynamicExtensionService and, once it
 * answers, rebuilds the lists from the NavigationBarContainer tabs through buildNavigatorData.
 * isNewNavigatorEnabled switches saveNavigatorCache off when the new navigator is on, and it is on
 * by default. The update methods return LiveData that starts in FETCH and later moves to SUCCESS
 * or FAIL, while the reset and badge methods report through callbacks.
 */
package com.alibaba.taurus.home

import android.text.TextUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.alibaba.android.dingtalk.navigationbar.NavigationBarContainer
import com.alibaba.dinggov.DinggovAppContext
import com.alibaba.dinggov.bundle.basic.BundlePlatform
import com.alibaba.dinggov.foundation.base.BaseErrorMessage
import com.alibaba.dinggov.foundation.base.BaseServiceCallBack
import com.alibaba.dinggov.util.FlavorConfigUtils
import com.alibaba.dinggov.util.ThreadPool
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.alibaba.taurus.R
import com.alibaba.taurus.config.ConfigService
import com.alibaba.taurus.extension.dynamic.DynamicExtensionService
import com.alibaba.taurus.home.data.DataAdapter
import com.alibaba.taurus.home.server.bean.NavigatorListResponse
import com.alibaba.taurus.home.server.bean.TotalNavigator
import com.alibaba.taurus.home.server.service.NavigatorAppServiceImpl
import com.alibaba.taurus.home.utils.LauncherLogUtils
import com.alibaba.taurus.home.viewmodel.FetchDataState
import com.alibaba.taurus.home.viewmodel.NavigatorData
import com.alibaba.taurus.home.viewmodel.NavigatorItemData
import com.alibaba.taurus.home.viewmodel.RemoteData
import com.alibaba.taurus.home.viewmodel.RemoteError
import com.alibaba.taurus.home.viewmodel.toNavigatorData
import com.alibaba.taurus.navigator.bean.NavigatorBadgeData
import com.alibaba.taurus.navigator.utils.NavigatorLogUtil
import com.alibaba.taurus.network.ServiceCallBack
import com.alibaba.taurus.storage.light.TaurusLightStorageManager

/**
 * 涉及缓存、加载各种数据
 */
class NavigatorDataRepository {

    /**
     * Tab source for buildNavigatorData; the newer update and reset paths read it again after the
     * server confirms, instead of using the server's reply.
     */
    private val navigationBarContainer: NavigationBarContainer = NavigationBarContainer()

    /**
     * A null tab list becomes an empty list, so DataAdapter always receives a list.
     */
    fun buildNavigatorData(): NavigatorData {
        val tabsInfo = navigationBarContainer.getNavigationTabs() ?: emptyList()
        return DataAdapter.buildNavigatorData(tabsInfo)

    }

    companion object {
        const val TAG = "NavigatorDataRepository"

        //新导航的开关配置项
        private const val NAVIGATOR_ENABLE_KEY: String = "is_370_navigator_enable"

        // 旧导航使用的默认配置文件
        const val CUSTOM_NAVIGATOR_PATH = "taurus/home/custom_navigator.json"

        //旧导航使用的缓存键
        const val CACHE_KEY = "cache_navigator"
    }

    /**
     * Writes only when the new navigator is disabled, and with the default config this call does
     * nothing. The data is stored per userId under CACHE_KEY, which loadCachedNavigator reads back
     * for the same user, and commit writes it synchronously.
     */
    fun saveNavigatorCache(userId: String, data: NavigatorData) {
        if (!isNewNavigatorEnabled()) {
            val json = JSON.toJSONString(data)
            TaurusLightStorageManager
                .createStorage(DinggovAppContext.getApplication(), userId)
                .edit()
                .putString(CACHE_KEY, json)
                .commit()
        }
    }

    @Deprecated("using loadNavigatorFieldData instead")
    fun loadDefaultNavigator(): NavigatorData {
        // The service lookup and the config read sit outside the try block, so only a failure
        // while parsing falls back to the empty NavigatorData.
        val configService = BundlePlatform.getService(
            ConfigService::class.java
        )
        val json = configService!!.getStringConfigFromContext(
            DinggovAppContext.getApplication(), CUSTOM_NAVIGATOR_PATH
        )
        // A parse failure is logged and gives two empty lists rather than null, so callers always
        // get a value.
        return try {
            val jsonData = JSON.parseObject(json, JSONObject::class.java)
            parseNavigatorData(jsonData)
        } catch (e: Exception) {
            NavigatorLogUtil.logException("loadDefaultNavigator ", "navigator parse error", e)
            NavigatorData(emptyList(), emptyList())
        }
    }

    @Deprecated("using loadNavigatorFieldData instead")
    fun loadConfigNavigator(): NavigatorData? {
        // Returns null both when the flavor config string is empty and when it fails to parse,
        // unlike loadDefaultNavigator, which returns empty lists.
        val configNavigator = FlavorConfigUtils.getStringConfig(R.string.mobile_nav_list)
        return if (TextUtils.isEmpty(configNavigator)) {
            null
        } else try {
            val jsonData = JSON.parseObject(
                configNavigator,
                JSONObject::class.java
            )
            parseNavigatorData(jsonData)
        } catch (e: Exception) {
            NavigatorLogUtil.logException("loadConfigNavigator ", "navigator parse error", e)
            null
        }
    }

    @Deprecated("using loadNavigatorFieldData instead")
    fun loadCachedNavigator(userId: String): NavigatorData? {
        // An empty string is the default when nothing is stored for this user.
        val json = TaurusLightStorageManager
            .createStorage(DinggovAppContext.getApplication(), userId)
            .getString(CACHE_KEY, "")
        // The stored text is first parsed as the fixedData/expandData shape. If that throws, it is
        // parsed again as a TotalNavigator, the shape updateNavigator writes under the same key.
        // If both attempts throw, the result is null.
        return try {
            val jsonData = JSON.parseObject(json, JSONObject::class.java)
            parseNavigatorData(jsonData)
        } catch (e: Exception) {
            try {
                val totalNavigator = JSON.parseObject(json, TotalNavigator::class.java)
                val navigationItem = totalNavigator.navigationItem
                navigationItem.toNavigatorData()
            } catch (e: Exception) {
                null
            }

        }

    }

    @Deprecated("using loadNavigatorFieldData instead")
    fun loadRemoteNavigator(
        defaultNavigationItemIds: List<String>,
        extendNavigationItemIds: List<String>,
        callback: BaseServiceCallBack<NavigatorData>
    ) {
        // A new service instance is created for each call, and the repository keeps no reference
        // to it.
        val navigatorAppService = NavigatorAppServiceImpl()
        navigatorAppService.queryNavigatorList(
            defaultNavigationItemIds,
            extendNavigationItemIds,
            object : ServiceCallBack<NavigatorListResponse>() {
                override fun onSuccess(response: NavigatorListResponse?) {
                    // let is called on the nullable result, not through ?., so the block always
                    // runs. A null response, a null navigationItem or a null conversion result all
                    // reach onError(null).
                    response?.navigationItem?.toNavigatorData().let {
                        if (it != null) {
                            callback.onSuccess(it)
                        } else {
                            callback.onError(null)
                        }
                    }

                }

                // The error is forwarded to the caller before it is logged.
                override fun onError(error: BaseErrorMessage) {
                    callback.onError(error)
                    NavigatorLogUtil.logInfo(
                        TAG,
                        "loadRemoteNavigator errorCode = " + error.errorCode + " errorMsg = " + error.errorMsg
                    )
                }
            })


    }

    /**
     * The FETCH state is set synchronously, so observers see loading right away. The callbacks
     * below assign data.value directly, and LiveData accepts that only on the main thread.
     */
    fun updateNavigator(
        userId: String,
        fixedIdList: List<String>,
        expandIdList: List<String>
    ): LiveData<RemoteData<NavigatorData>> {
        val data: MutableLiveData<RemoteData<NavigatorData>> = MutableLiveData()
        data.value = RemoteData(null, null, FetchDataState.FETCH)

        val navigatorAppService = NavigatorAppServiceImpl()
        navigatorAppService.saveNavigator(
            fixedIdList,
            expandIdList,
            object : BaseServiceCallBack<TotalNavigator> {
                override fun onError(error: BaseErrorMessage) {

                    data.value = RemoteData(
                        null,
                        RemoteError(error.errorCode, error.errorMsg),
                        FetchDataState.FAIL
                    )
                    NavigatorLogUtil.logInfo(
                        TAG,
                        "updateNavigator errorCode = " + error.errorCode + " errorMsg = " + error.errorMsg
                    )
                }

                // The whole TotalNavigator is cached as JSON under CACHE_KEY before the converted
                // data is published. This write does not check isNewNavigatorEnabled, unlike
                // saveNavigatorCache.
                override fun onSuccess(totalNavigator: TotalNavigator) {
                    TaurusLightStorageManager
                        .createStorage(DinggovAppContext.getApplication(), userId)
                        .edit()
                        .putString(CACHE_KEY, JSON.toJSONString(totalNavigator))
                        .commit()
                    data.value = RemoteData(
                        totalNavigator.navigationItem.toNavigatorData(), null, FetchDataState.SUCCESS
                    )

                }
            })
        return data;
    }

    /**
     * If DynamicExtensionService is not registered, the ?. call is skipped and the returned
     * LiveData stays in FETCH.
     */
    fun updateNavigatorNew(
        fixedIdList: List<String>, expandIdList: List<String>
    ): LiveData<RemoteData<NavigatorData>> {

        val data: MutableLiveData<RemoteData<NavigatorData>> = MutableLiveData()
        data.value = RemoteData(null, null, FetchDataState.FETCH)

        // The Kotlin escape \$ puts a literal dollar sign into the extension point id. Both id
        // lists pass through DataAdapter.mapTabIds before they are sent.
        BundlePlatform.getService(DynamicExtensionService::class.java)?.updateNavigationBusinessFields(
            extensionPointId = "tab_container\$navigation_tab",
            defaultNavigationItemIds = DataAdapter.mapTabIds(fixedIdList),
            extendNavigationItemIds = DataAdapter.mapTabIds(expandIdList),
            callback = object : BaseServiceCallBack<Boolean> {
                // Both outcomes are posted to the main handler because LiveData.value may only be
                // set on the main thread. The service's error message is dropped, and
                // notifyFailure uses an empty code with the localized navigator_update_fail text.
                override fun onError(message: BaseErrorMessage?) {
                    ThreadPool.getMainHandler().post { notifyFailure(data) }
                }

                override fun onSuccess(result: Boolean) {
                    // The Boolean result is not inspected, so any onSuccess publishes rebuilt
                    // data.
                    ThreadPool.getMainHandler().post { notifySuccess(data, this@NavigatorDataRepository) }
                }

                // The published lists come from the outer repository's navigationBarContainer tabs
                // at the time the post runs.
                private fun notifySuccess(
                    result: MutableLiveData<RemoteData<NavigatorData>>,
                    repository: NavigatorDataRepository
                ) {
                    result.value = RemoteData(
                        repository.buildNavigatorData(),
                        null,
                        FetchDataState.SUCCESS
                    )
                }

                private fun notifyFailure(result: MutableLiveData<RemoteData<NavigatorData>>) {
                    result.value = RemoteData(
                        null,
                        RemoteError("", DinggovAppContext.getApplication().getString(R.string.navigator_update_fail)),
                        FetchDataState.FAIL
                    )
                }
            }
        )

        return data
    }

    /**
     * A null response or a null navigationItem passes null to onSuccess here, whereas
     * loadRemoteNavigator sends that case to onError.
     */
    fun resetNavigator(callback: BaseServiceCallBack<NavigatorData>) {
        val navigatorAppService = NavigatorAppServiceImpl()
        navigatorAppService.recoverNavigator(object :
            ServiceCallBack<NavigatorListResponse?>() {
            override fun onSuccess(navigatorListResponse: NavigatorListResponse?) {
                callback.onSuccess(navigatorListResponse?.navigationItem?.toNavigatorData())
            }

            override fun onError(error: BaseErrorMessage) {
                callback.onError(error)
                NavigatorLogUtil.logInfo(
                    TAG,
                    "resetNavigator errorCode = " + error.errorCode + " errorMsg = " + error.errorMsg
                )
            }
        })
    }

    /**
     * Uses the same extension point id as updateNavigatorNew. If the service is missing, the
     * callback is never invoked.
     */
    fun resetNavigatorNew(callback: BaseServiceCallBack<NavigatorData>) {

        BundlePlatform.getService(DynamicExtensionService::class.java)?.resetBusinessFields(
            extensionPointId = "tab_container\$navigation_tab",
            callback = object : BaseServiceCallBack<Boolean> {
                override fun onError(message: BaseErrorMessage?) {
                    // Both outcomes are posted to the main handler, so the caller's callback
                    // always runs on the main thread. The error message is passed through
                    // unchanged, which may be null.
                    ThreadPool.getMainHandler().post { notifyError(callback, message) }
                }

                override fun onSuccess(result: Boolean) {
                    ThreadPool.getMainHandler().post { notifySuccess(callback, this@NavigatorDataRepository) }
                }

                private fun notifySuccess(
                    callback: BaseServiceCallBack<NavigatorData>,
                    repository: NavigatorDataRepository
                ) {
                    // The reset result is rebuilt from navigationBarContainer, not from anything
                    // the service returns.
                    callback.onSuccess(repository.buildNavigatorData())
                }

                private fun notifyError(
                    callback: BaseServiceCallBack<NavigatorData>,
                    message: BaseErrorMessage?
                ) {
                    callback.onError(message)
                }
            }
        )

    }

    /**
     * A null badge payload or a null error is dropped, so in those cases the callback is never
     * called.
     */
    fun getAppBadgeList(
        appIdList: List<String>,
        callback: BaseServiceCallBack<NavigatorBadgeData>
    ) {
        val navigatorAppService = NavigatorAppServiceImpl()
        navigatorAppService.queryAppsBadge(appIdList,
            object : BaseServiceCallBack<NavigatorBadgeData?> {
                override fun onSuccess(navigatorBadgeData: NavigatorBadgeData?) {
                    navigatorBadgeData?.let { callback.onSuccess(it) }
                }

                override fun onError(errorMessage: BaseErrorMessage?) {
                    errorMessage?.let {
                        callback.onError(it)
                        NavigatorLogUtil.logError(
                            TAG,
                            "getAppBadgeList errorCode = " + errorMessage.errorCode + " errorMsg = " + errorMessage.errorMsg
                        )
                    }
                }
            })
    }

    /**
     * Both keys must hold arrays. A missing key hands null to the non-null parameter of
     * parseItemList, which throws, and each loader catches that.
     */
    private fun parseNavigatorData(json: JSONObject): NavigatorData {
        val fixedItemList = parseItemList(json.getJSONArray("fixedData"))
        val expandItemList = parseItemList(json.getJSONArray("expandData"))
        return NavigatorData(fixedItemList, expandItemList)
    }

    private fun parseItemList(array: JSONArray): List<NavigatorItemData> {
        val itemList: MutableList<NavigatorItemData> = mutableListOf()
        // Items keep the order of the JSON array. An element that is not an object makes the whole
        // list fail.
        for (i in 0 until array.size) {
            itemList.add(parseNavigatorItem(array.getJSONObject(i)))
        }
        return itemList
    }

    /**
     * A missing string becomes an empty string, and a missing flag takes the default written
     * beside it. The icon comes from "icon" when that is non-empty, otherwise from "iconUrl". For
     * example, {"icon":"","iconUrl":"a.png"} gives "a.png", and neither key gives "".
     */
    private fun parseNavigatorItem(json: JSONObject): NavigatorItemData {
        return NavigatorItemData(
            id = json.getString("id") ?: "",
            code = json.getString("code") ?: "",
            name = json.getString("name") ?: "",
            type = json.getString("type") ?: "",
            iconUrl = json.getString("icon")?.takeIf { it.isNotEmpty() }
                ?: json.getString("iconUrl") ?: "",
            deletable = json.getBoolean("deletable") ?: false,
            deletableFromMainTab = json.getBoolean("deletableFromMainTab") ?: true,
            url = getSchemaUrl(json.getString("url") ?: ""),
            appId = json.getString("appId"),
            schema = json.getString("schema"),
            needVPN = json.getBoolean("needVPN") ?: false,
            enableShowNav = json.getBoolean("enableShowNav") ?: true,
            defaultSelected = json.getBoolean("defaultSelected") ?: false,
            enableMoveToDefaultNavigation = json.getBoolean("enableMoveToDefaultNavigation") ?: true,
            enableMoveToExtendsNavigation = json.getBoolean("enableMoveToExtendsNavigation") ?: true,
            aiAgent = json.getBoolean("aiAgent") ?: false,
            aiAgentExtensions = try {
                // A missing key gives null, so the cast throws and the catch returns an empty map.
                // A present object is copied into a new HashMap.
                val map = json.getJSONObject("aiAgentExtensions") as MutableMap<String, String>
                HashMap(map)
            } catch (e: Exception) {
                LauncherLogUtils.logInfo(
                    TAG,
                    "aiAgentExtensions parse error:" + json.getString("aiAgentExtensions") + "==errorMsg:" + e.message
                )
                HashMap()
            }
        )
    }

    /**
     * Takes schema.url from a url field that holds JSON. For example, '{"schema":{"url":"x"}}'
     * gives "x", and valid JSON without that path gives "". Text that fails to parse as JSON, such
     * as a plain link, is returned unchanged.
     */
    private fun getSchemaUrl(url: String): String {
        return try {
            JSON.parseObject(url)?.getJSONObject("schema")?.getString("url") ?: ""
        } catch (e: Exception) {
            HomeLogger.logError("NavigatorProcessorModel", "getSchemaUrl error: ${e.message}")
            url
        }
    }

    /**
     * The result is true when the config service is absent or the key is unset. Only an explicit
     * false in "app_config" turns on the older caching path.
     */
    fun isNewNavigatorEnabled(): Boolean =
        BundlePlatform.getService(ConfigService::class.java)
            ?.getBooleanConfigOrDefault("app_config", NAVIGATOR_ENABLE_KEY, true)
            ?: true


}
