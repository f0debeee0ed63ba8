/*
 * Turns a page-load JSON record into the flat map reported by the page-load sender, or returns an
 * empty map when the record should not be reported. It reads pageName, fullPageName and
 * interactiveDuration from value.properties, and scrollFps from value.stats.
 */
package com.alibaba.taurus.android.performance.core.apm

import com.alibaba.fastjson.JSON
import com.alibaba.taurus.android.performance.core.utils.PerformanceLogger

/**
 * 页面加载时间数据处理器，目前将有被监控页面的页面加载上报
 */
class PageLoadDataHandler : ApmDataHandler {
    companion object {
        const val TAG = "PageLoadDataHandler"
    }

    override fun handle(content: String): Map<String, String> {
        try {
            val source = JSON.parseObject(content)
            val value = source?.getJSONObject("value")
            val properties = value?.getJSONObject("properties")
            if (properties != null) {
                val pageName = properties.getString("pageName")
                // A missing or empty pageName makes the record unreportable.
                if (pageName == null || pageName.isEmpty()) {
                    return emptyMap()
                }
                val fullPageName = properties.getString("fullPageName")
                val stats = value?.getJSONObject("stats")
                // The white list is matched on fullPageName, but the reported name is pageName. A
                // null fullPageName is checked as an empty string.
                if (ApmPageLoadConfig.isPageInWhiteList(fullPageName ?: "")) {
                    // getLongValue yields 0 for a missing field, so a record without a duration
                    // returns an empty map. For example, a duration of 1250 with scrollFps "58"
                    // gives page_name, interactive_duration "1250", scroll_fps "58" and
                    // monitorType "performance".
                    val interactiveDuration = properties.getLongValue("interactiveDuration")
                    if (interactiveDuration <= 0) {
                        return emptyMap()
                    }
                    val scrollFps = stats?.getString("scrollFps")
                    return if (scrollFps == null) {
                        mapOf(
                            "page_name" to pageName,
                            "interactive_duration" to interactiveDuration.toString(),
                            "monitorType" to "performance"
                        )
                    } else {
                        mapOf(
                            "page_name" to pageName,
                            "interactive_duration" to interactiveDuration.toString(),
                            "scroll_fps" to scrollFps,
                            "monitorType" to "performance"
                        )
                    }
                }
            }
        } catch (e: Exception) {
            PerformanceLogger.logException(TAG, "handleData:", e)
        }
        // Also reached when properties are missing, the page is not in the white list, or parsing
        // failed.
        return emptyMap()
    }
}
