/*
 * Keeps the locally cached splash plan config in step with the server and tracks how often each
 * plan was shown. preloadSplashConfig runs syncPlansFromServer on a background thread. That sync
 * fetches plans, carries show counters over from the cached copy, has SplashManager download each
 * plan's image in parallel, waits on a CountDownLatch, prunes unreferenced files and saves the
 * config. The config is stored as JSON in an encrypted, isolated key-value store under
 * SplashManager's CACHE_MODULE and CACHE_KEY, and reads return null when there is no access token.
 */
package com.alibaba.taurus.home.splash

import com.alibaba.android.dingtalkbase.tools.AndTools
import com.alibaba.dinggov.DinggovAppContext
import com.alibaba.dinggov.bundle.basic.BundlePlatform
import com.alibaba.dinggov.bundle.foundation.account.mozi.login.LoginManager
import com.alibaba.dinggov.foundation.network.NetworkRequest
import com.alibaba.dinggov.foundation.storage.StorageOption
import com.alibaba.dinggov.foundation.storage.StorageService
import com.alibaba.dinggov.util.FlavorConfigUtils
import com.alibaba.dinggov.util.MD5Util
import com.alibaba.fastjson.JSON
import com.alibaba.taurus.R
import com.alibaba.taurus.network.NetworkService
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

object SplashCacheManager {

    val tag = SplashCacheManager::class.java.simpleName
    /**
     * Images live in a "splash" folder under the app's internal files directory;
     * syncPlansFromServer creates it before any download.
     */
    fun getSplashDir(): File {

        val fileDir = DinggovAppContext.getApplication().filesDir
        return File(fileDir, "splash")
    }

    fun preloadSplashConfig() {
        // 只有开启组织运营时 才下载配置
        val isEnableApp =
            FlavorConfigUtils.getBooleanConfig(R.string.is_organization_operate_enable, false)
        if (isEnableApp == true) {
            // A new thread is needed because syncPlansFromServer blocks on a synchronous request
            // and on a latch wait of up to 30 seconds.
            AndTools.newThread("loadRemoteConfigUiThread").start {
                syncPlansFromServer()
            }
        }
    }



    /**
     * 获取配置，对比， 下载新图片， 删除服务端没 配置的图片
     */
    fun syncPlansFromServer() {
        val request =
            NetworkRequest.Builder().setPath("/screen/open/queryIsvScreenPlan").build()
        val networkService = BundlePlatform.getService(NetworkService::class.java)
        // A failed response leaves both the cache and the image folder untouched.
        var response = networkService!!.sendSync<SplashPlanConfig>(request, SplashPlanConfig::class.java)
        if (response.isSuccess) {
            val data = response.model as SplashPlanConfig?
            if (data == null || data.plans.isNullOrEmpty()) {
                //删除缓存
                saveConfigToCache(null)
            } else {
                val cacheConfig = readConfigFromCache()
                if (null != cacheConfig) {
                    // An identical string form means nothing changed, so downloads, cleanup and
                    // the save are all skipped.
                    if (cacheConfig.toString() == data.toString()) {
                        return
                    }
                    // Counters are matched by planId, so a plan the server keeps keeps its show
                    // history, while a new planId starts from the defaults.
                    val cacheMapByPlanId = cacheConfig.plans?.associateBy { it.planId }
                    //更新 方案 的 展示信息
                    data.plans?.forEach { item ->
                        val cache = cacheMapByPlanId?.get(item.planId)
                        if (null != cache) {
                            item.currentDate = cache.currentDate
                            item.currentDayShowNum = cache.currentDayShowNum
                            item.allShowedNum = cache.allShowedNum
                        }

                    }
                }
                val splashDir = getSplashDir()
                if (!splashDir.exists()) {
                    splashDir.mkdir()
                }
                var localImageList = ArrayList<String?>()
                // The non-null assertion holds because empty or null plan lists were handled
                // above; the latch needs exactly one countDown per plan.
                val size = data.plans!!.size //获取for循环的总次数
                val downLatch = CountDownLatch(size) //用countDownLatch和await 等待for循环中的下载结束
                data.plans?.forEach { item ->
                    val imageUrl = SplashManager.toHttpUrl(item.imageURL)
                    // These names are built the same way as downloadPlanImage's file names (hash
                    // of toHttpUrl(imageURL) plus ".jpg"), so the files of current plans survive
                    // the cleanup below; a null entry matches nothing.
                    val name = imageFileNameOrNull(imageUrl)
                    localImageList.add(name)
                    SplashManager.downloadAndCache(splashDir, item, downLatch)
                }
                // Every branch of downloadPlanImage counts down once. A download still running
                // after 30 seconds does not hold back the cleanup or the save.
                downLatch.await(30, TimeUnit.SECONDS) //等待for循环执行结束，最多30秒
                val latestImageList=localImageList.toList()
                // Deletes every file whose name matches no current plan, such as images of plans
                // the server dropped.
                splashDir.listFiles()?.forEach {
                    val targetItem = latestImageList.firstOrNull { item -> it.name == item }
                    if (null == targetItem) {
                        it.delete()
                    }
                }
                // Saved after the wait, so the absolutePath values set by completed downloads are
                // persisted with the config.
                saveConfigToCache(data)
            }

        }
    }

    fun imageFileName(url: String): String {
        return MD5Util.getStringMD5(url) + ".jpg"
    }

    /**
     * Returns null instead of hashing when the URL is null or empty.
     */
    fun imageFileNameOrNull(url: String?): String? {
        if (url.isNullOrEmpty()) {
            return null
        }
        return MD5Util.getStringMD5(url) + ".jpg"
    }



    /**
     * Passing null removes the stored entry. Storage errors are logged and swallowed, so callers
     * never see a failure.
     */
    private fun saveConfigToCache(planConfig: SplashPlanConfig?) {
        try {
            val storageService = BundlePlatform.getService(
                StorageService::class.java
            )
            val splashDataStg = storageService!!.getSpStorage(
                StorageOption.Builder()
                    .setModuleName(SplashManager.CACHE_MODULE).setVisible(false).setIsolation(true)
                    .setEncrypted(true).build()
            )
            if (planConfig == null) {
                splashDataStg.remove(SplashManager.CACHE_KEY)
            } else {
                val json = JSON.toJSONString(planConfig)
                splashDataStg.putString(SplashManager.CACHE_KEY, json)
            }
        } catch (ex: Exception) {
            SplashLogUtils.logThrowable(tag, "saveCacheData", ex)
        }
    }


    fun readConfigFromCache(): SplashPlanConfig? {
        try {
            // Without a login token the cache counts as empty, even if an entry is stored.
            if (LoginManager.getInstance().accessToken.isNullOrEmpty()) {
                return null
            }
            val storageService = BundlePlatform.getService(
                StorageService::class.java
            )
            val spStorage = storageService!!.getSpStorage(
                StorageOption.Builder().setModuleName(SplashManager.CACHE_MODULE)
                    .setVisible(false).setIsolation(true).setEncrypted(true).build())
            val cacheInfo = spStorage.getString(SplashManager.CACHE_KEY, "")
            if (cacheInfo.isNullOrEmpty()) {
                return null
            }
            var planConfig = JSON.parseObject(cacheInfo, SplashPlanConfig::class.java)
            return planConfig
        } catch (ex: Exception) {
            SplashLogUtils.logThrowable(tag, "readCacheData, getdata", ex)
        }
        return null
    }


    /**
     * Only the show counters and date change here. With no cached config, the save below removes the
     * stored entry.
     */
    fun recordPlanShown(planId: String, nowTime: Long) {
        // For example, a stored day that differs from today's local yyyy-MM-dd stamp, with
        // allShowedNum 5 and currentDayShowNum 3, becomes allShowedNum 8 and currentDayShowNum 1.
        // On the same day, 3 simply becomes 4.
        val cacheConfig = readConfigFromCache()
        if (null != cacheConfig) {
            cacheConfig.plans?.forEach { planItem ->
                if (planId == planItem.planId) {
                    val newmaat: SimpleDateFormat = SimpleDateFormat("yyyy-MM-dd")
                    val dateStamp = newmaat.format(Date(nowTime))

                    if (planItem.currentDate != dateStamp) {
                        planItem.allShowedNum += planItem.currentDayShowNum
                        planItem.currentDayShowNum = 0
                    }
                    planItem.currentDayShowNum += 1
                    planItem.currentDate = dateStamp

                }
            }
        }

        saveConfigToCache(cacheConfig)
    }
}
