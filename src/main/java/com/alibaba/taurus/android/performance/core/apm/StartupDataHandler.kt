/*
 * Converts a startup JSON record into a map holding the cold-start time. Any other launch type, or
 * a missing or malformed record, gives an empty map.
 */
package com.alibaba.taurus.android.performance.core.apm

import com.alibaba.fastjson.JSON
import com.alibaba.taurus.android.performance.core.utils.PerformanceLogger

/**
 * 启动时间数据处理器，目前只处理冷启动耗时
 */
class StartupDataHandler : ApmDataHandler {
    companion object {
        const val TAG = "StartupDataHandler"
    }

    override fun handle(content: String): Map<String, String> {
        try {
            val source = JSON.parseObject(content)
            val value = source?.getJSONObject("value")
            val properties = value?.getJSONObject("properties")
            if (properties != null) {
                val launchType = properties.getString("launchType")
                // Each part counts as 0 when missing; for example, 800 plus 200 is reported as
                // "1000".
                val duration = properties.getLongValue("launchDuration") + properties.getLongValue("systemInitDuration")
                // A non-positive total is dropped before the launch type is checked.
                if (duration <= 0) {
                    return emptyMap()
                }
                if (launchType == "COLD") {
                    return mapOf(
                        "time" to duration.toString(),
                        "monitorType" to "performance"
                    )
                }
            }
        } catch (e: Exception) {
            PerformanceLogger.logException(TAG, "handleData:", e)
        }
        return emptyMap()
    }

}
