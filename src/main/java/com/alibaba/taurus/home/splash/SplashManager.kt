/*
 * Chooses which cached splash plan may be shown now and downloads plan images into the splash
 * folder for SplashCacheManager's sync. getEnableSplashPlan reads the stored config, rolls daily
 * counters over in memory, filters by time window, show limits and the presence of the image file,
 * then returns the highest-priority plan. downloadPlanImage sets each plan's absolutePath once its
 * image is on disk and passes checks, and it counts down the shared latch exactly once per plan.
 * isPortrait, decodeSplashBitmap and toHttpUrl are standalone helpers.
 */
package com.alibaba.taurus.home.splash

import android.app.Activity
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import com.alibaba.android.dingtalkbase.tools.AndTools
import com.alibaba.dinggov.bundle.basic.BundlePlatform
import com.alibaba.dinggov.foundation.network.NetworkRequest
import com.alibaba.dinggov.taurus.downloader.DownloadListener
import com.alibaba.dinggov.taurus.downloader.DownloaderManager
import com.alibaba.one.android.sdk.OneMain
import com.alibaba.taurus.network.NetworkService
import com.selrovel.protocol.media.MediaIdEncodingException
import com.selrovel.protocol.media.MediaIdManager
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.concurrent.CountDownLatch

object SplashManager {

    var currentPlanItem: SplashPlanItem? = null

    var enabled = true
    val tag = SplashManager::class.java.simpleName

    /**
     * One-way switch: only sets enabled to false, and nothing shown here turns it back on.
     */
    fun disable() {
        if (enabled) {
            enabled = false
        }
    }

    /**
     * Compares display height with width; a square display counts as not portrait. It falls back
     * to the configuration orientation of OneMain.mContext when no window manager or display is
     * available.
     */
    fun isPortrait(activity: Activity): Boolean {
        var portrait: Boolean

        val windowManager = activity.windowManager
        if (windowManager != null) {
            val display = windowManager.defaultDisplay
            if (display != null) {
                portrait = display.height > display.width
            } else {
                val configuration = OneMain.mContext.resources.configuration
                portrait = configuration.orientation == Configuration.ORIENTATION_PORTRAIT
            }
        } else {
            val configuration = OneMain.mContext.resources.configuration
            portrait = configuration.orientation == Configuration.ORIENTATION_PORTRAIT
        }
        return portrait
    }

    /**
     * 查询 当前可展示的 方案
     */
    fun getEnableSplashPlan(activity: Activity, nowTime: Long): SplashPlanItem? {

        val planConfig = SplashCacheManager.readConfigFromCache() ?: return null
        //按 天 重置 方案的展示状态
        planConfig?.plans?.forEach { planItem ->
            val newmaat: SimpleDateFormat = SimpleDateFormat("yyyy-MM-dd")
            val dateStamp = newmaat.format(Date(nowTime))
            // This rollover changes only the in-memory copy, so the total-limit check below
            // already includes the previous day's shows; recordPlanShown does its own rollover
            // when it saves.
            if (planItem.currentDate != dateStamp) {
                planItem.allShowedNum += planItem.currentDayShowNum
                planItem.currentDayShowNum = 0
                planItem.currentDate = dateStamp
            }
        }

        // Both ends of the time window are inclusive. For example, maxShowNumPerDay 0 with
        // totalShowNum 10 and allShowedNum 10 is dropped, while maxShowNumPerDay 3 with
        // currentDayShowNum 2 and totalShowNum 0 passes.
        var splashPlanList = planConfig?.plans?.filter { nowTime >= it.startTime && nowTime <= it.endTime }
            ?.filter {
                if (it.maxShowNumPerDay <= 0) {
                    //没有 单日的 显示次数 限制
                    if (it.totalShowNum > 0 && it.totalShowNum <= it.allShowedNum) {
                        false
                    } else {
                        //总共的显示次数没有 限制，或者没有达到限制
                        true
                    }
                } else {
                    //单日的展示次数 低于 单日的 限制
                    it.maxShowNumPerDay > it.currentDayShowNum && ((it.totalShowNum <= 0) || (it.totalShowNum > it.allShowedNum))
                }
            }
            ?.filter { isCacheFileExists(it.absolutePath) }
        if (null == splashPlanList || splashPlanList.isEmpty()) {
            SplashLogUtils.logInfo(tag, "today historyList  splashPlanList is null")
            return null
        }
        //优先 展示 优先级高的
        if (splashPlanList.size > 1) {
            // sortedByDescending is stable, so plans of equal priority keep the order the server
            // sent.
            splashPlanList = splashPlanList.sortedByDescending { it.priority }
        }
        val targetSplashPlanItem = splashPlanList[0]
        SplashLogUtils.logInfo(tag, "targetSplashPlanItem  " + targetSplashPlanItem)
        return targetSplashPlanItem
    }

    private fun isCacheFileExists(absolutePath: String?): Boolean {
        if (absolutePath.isNullOrEmpty()) {
            return false
        }
        val file = File(absolutePath)
        if (!file.exists()) {
            SplashLogUtils.logInfo(tag, "${absolutePath}  不存在! ")
        }
        return file.exists()
    }

    /**
     * Returns null when the file cannot be decoded or the decode throws.
     */
    fun decodeSplashBitmap(activity: Activity, currentPlanItem: SplashPlanItem): Bitmap? {
        return try {
            val splashFile = File(currentPlanItem.absolutePath)
            val absolutePath = splashFile.absolutePath
            BitmapFactory.decodeFile(absolutePath)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * Media id URIs are converted to HTTP URLs; if the conversion throws an encoding exception,
     * the original value is returned, and other URLs pass through unchanged.
     */
    fun toHttpUrl(originUrl: String?): String? {
        var url = originUrl
        if (MediaIdManager.isMediaIdUri(url)) {
            try {
                url = MediaIdManager.transferToHttpUrl(url)
            } catch (e: MediaIdEncodingException) {
                e.printStackTrace()
            }
        }
        return url
    }
    /**
     * 方案 下载到本地
     */
    fun downloadAndCache(splashDir: File, item: SplashPlanItem, downLatch: CountDownLatch) {
        // One thread per plan, so the images of all plans download in parallel while the sync
        // thread waits on the latch.
        AndTools.newThread("downloadAndCache").start {
            downloadPlanImage(item, splashDir, downLatch)
        }
    }


    private fun downloadPlanImage(item: SplashPlanItem, splashDir: File, downLatch: CountDownLatch) {
        val imageUrl = toHttpUrl(item.imageURL)
        if (!imageUrl.isNullOrEmpty()) {
            val fileName = SplashCacheManager.imageFileName(imageUrl)
            val localFile = File(splashDir.path, fileName)
            // An image already on disk is reused without downloading again.
            if (!localFile.exists()) {
                SplashLogUtils.logInfo(tag, "start download " + imageUrl)
                DownloaderManager.getInstance().download(imageUrl, splashDir.path, fileName, object : DownloadListener {

                    override fun onSuccess(path: String?) {
                        SplashLogUtils.logInfo(tag, "$imageUrl  下载完成")
                        if (!path.isNullOrEmpty()) {
                            val splashFile = File(path)
                            if (splashFile.length() < SplashUtils.getInstance().getMaxImageSize()) {
                                if (SplashUtils.getInstance().isImageWithinMaxPixel(path)) {
                                    // absolutePath is updated only when the file is below the
                                    // maximum byte size and within the pixel limit. A rejected
                                    // file stays on disk because its name is still in the sync's
                                    // keep list.
                                    item.absolutePath = path
                                }

                            }
                        }

                        downLatch.countDown()//countDown()，每执行一次，计数器减一。直到计数器为零，await()才会放行
                    }

                    override fun onError(code: Int, message: String?) {
                        SplashLogUtils.logInfo(tag, "${imageUrl}  下载失败 ${code}  ${message}")
                        downLatch.countDown()
                    }

                    override fun onProgress(progress: Int) {

                    }
                })
            } else {
                var absolutePath = localFile.absolutePath
                item.absolutePath = absolutePath
                SplashLogUtils.logInfo(tag, "$imageUrl exist ")
                downLatch.countDown()
            }
        } else {
            // Plans without an image URL still count down, so the latch does not wait out the full
            // timeout for them.
            downLatch.countDown()
        }
    }



    /**
     * 查询服务端当前时间，失败时使用本地时间；暂时没有使用
     */
    private fun getServerTime(): Long {
        val builder = NetworkRequest.Builder().setPath("/selfops/plan/queryCurrentTime")
        val networkService = BundlePlatform.getService(NetworkService::class.java)
        var response = networkService!!.sendSync<Long>(builder.build(), java.lang.Long.TYPE)
        // A zero or negative server time is also treated as a failure.
        if (response.isSuccess && response.model != null && ((response.model) as Long) > 0) {
            val time = response.model as Long
            return time
        }
        return System.currentTimeMillis()
    }


    /**
     * Module and key of the splash config store that SplashCacheManager reads and writes; changing
     * them orphans the cached config.
     */
    const val CACHE_MODULE = "splash_cache_module"
    const val CACHE_KEY = "splash_cache"
}
