/*
 * Declares the metrics sink that monitoring code reports to: single and multi-measure counts plus
 * failure and success alarms, each keyed by module and event, with dimensions defaulting to an
 * empty map.
 */
package com.alibaba.wukong.im.adapter.service

interface AppMonitorService {
    fun commitCount(module: String, event: String, value: Long, dimensions: Map<String, String> = HashMap(0))
    fun alarmFail(module: String, event: String, value: String, message: String, dimensions: Map<String, String> = HashMap(0))
    fun alarmSuccess(module: String, event: String, dimensions: Map<String, String> = HashMap(0))
    fun commitCount(module: String, event: String, measures: Map<String, Long>, dimensions: Map<String, String> = HashMap(0))
}
