/*
 * Keeps one LocationCollector per traceId in a process-wide singleton, paired with the config that
 * started it. startCollecting starts a collector built from collectPeriod, and stopCollecting
 * stops the collector and drops both entries.
 */
package com.alibaba.taurus.map.kit.jsapi.trace.report

import com.alibaba.taurus.map.core.jsapi.trace.report.LocationCollector

object LocationCollectManager {
    private val collectors = HashMap<String, LocationCollector>()
    val configs = HashMap<String, LocationReportConfig>()

    fun startCollecting(config: LocationReportConfig, listener: LocationCollectListener? = null) {
        // A traceId already present in either map is ignored, so the first config for an id wins
        // until stopCollecting removes it.
        if (configs.containsKey(config.traceId) || collectors.containsKey(config.traceId)) {
            return
        }

        configs[config.traceId] = config
        val collector = LocationCollector(config.collectPeriod, listener)
        collector.startCollect()
        collectors[config.traceId] = collector
    }

    fun stopCollecting(traceId: String) {
        if (!configs.containsKey(traceId)) {
            return
        }

        if (collectors.containsKey(traceId)) {
            collectors[traceId]!!.stopCollect()
            collectors.remove(traceId)
        }

        configs.remove(traceId)
    }
}
