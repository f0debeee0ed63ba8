/*
 * Holds the shared constants for trace reporting: config key names, the reserved SYSTEM trace id,
 * and default periods and timeouts in milliseconds.
 */
package com.alibaba.taurus.map.kit.jsapi.trace.report

object MapConstant {

    const val LOG_TAG = "taurusMap"
    const val REPORT_PERIOD_KEY = "reportPeriod"
    const val COLLECT_PERIOD_KEY = "collectPeriod"
    const val LBS_OPEN_FLAG_KEY = "lbsOpenFlag"
    const val TRACE_OFF_LINE_STORAGE_DURATION_KEY = "traceOffLineStorageDuration"
    const val LBS_CONFIG_KEY = "lbsConfig"

    /**
     * LocationReportManager uploads points carrying this id with a null trace id.
     */
    const val SYSTEM_TRACE_ID = "SYSTEM"

    // [ms] 默认轨迹上报周期
    const val DEFAULT_REPORT_PERIOD = 30 * 1000L
    // [ms] 默认轨迹采集周期
    const val DEFAULT_COLLECT_PERIOD = 10 * 1000L
    // [ms] 单次定位默认超时时间
    const val DEFAULT_LOCATION_TIMEOUT = 15 * 1000L
    /**
     * 24 × 60 × 60 × 1000 = 86,400,000 ms.
     */
    const val ONE_DAY_MILLIS = 24 * 60 * 60 * 1000L

    /**
     * 事件上报状态
     */
    @Retention(AnnotationRetention.SOURCE)
    annotation class ReportStatus {
        /**
         * The report status values are the strings "on" and "off".
         */
        companion object {
            const val ON: String = "on"
            const val OFF: String = "off"
        }
    }
}
