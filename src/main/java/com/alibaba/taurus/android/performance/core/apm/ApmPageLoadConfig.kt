/*
 * Holds the set of full page names whose load data PageLoadDataHandler may report. The set starts
 * from a JSON string array stored under a stateless config key and is read once, when the object
 * is first used. addPage and removePage change only this in-memory set. setPageThreshold passes
 * its values to PageCalculateThreshold.a and leaves the set unchanged.
 */
package com.alibaba.taurus.android.performance.core.apm

import com.alibaba.dinggov.bundle.basic.BundlePlatform
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.TypeReference
import com.alibaba.taurus.android.performance.core.utils.PerformanceLogger
import com.alibaba.taurus.config.StatelessConfigService
import com.taobao.monitor.impl.processor.launcher.PageCalculateThreshold

/**
 * APM 页面加载配置类，监控页面白名单从配置中心获取，也可在本地添加或移除
 */
object ApmPageLoadConfig {
    private const val TAG = "ApmPageLoadConfig"
    private const val whiteListKey = "apm_monitor_page_white_list"
    private val pageWhiteList = HashSet<String>()

    init {
        val stateLessConfigService = BundlePlatform.getService(StatelessConfigService::class.java)
        // Without the config service this is null, and the "[]" default adds no pages.
        val configString = stateLessConfigService?.getStatelessString(whiteListKey, "[]")
        // Parsing finishes before any page is added, so a malformed value is logged and leaves the
        // set without config entries.
        try {
            val list =
                JSON.parseObject(
                    configString,
                    object : TypeReference<List<String>>() {})
            if (list != null) {
                for (item in list) {
                    addPage(item)
                }
            }
        } catch (e: Exception) {
            PerformanceLogger.logException(TAG, "parsePageListConfig: ", e)
        }
    }

    @JvmStatic
    fun addPage(pageName: String) {
        pageWhiteList.add(pageName)
    }

    @JvmStatic
    fun removePage(pageName: String) {
        pageWhiteList.remove(pageName)
    }

    @JvmStatic
    fun setPageThreshold(pageName: String, threshold: Float) {
        PageCalculateThreshold.a(pageName, threshold)
    }

    @JvmStatic
    fun isPageInWhiteList(pageName: String): Boolean {
        return pageWhiteList.contains(pageName)
    }
}
