/*
 * Collects per-bundle monitoring data and forwards it to a pluggable IBundleMonitor. The monitor
 * comes from the "monitor" slot of the merged "monitor_manager" config, or is DefaultMonitor when
 * the slot gives none, so it is non-null after construction. Each bundle id maps to one
 * StatisticRecord, created on first use. recordInvoke counts service calls in that record and,
 * once per one-minute window, reports methods called more than five times. reportAll sends every
 * record's timing fields.
 */
package com.alibaba.android.rimet.extension.monitor

import android.os.SystemClock
import com.alibaba.dingtalk.dingtalkframework.api.config.RawConfig
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterContainer
import com.alibaba.dingtalk.dingtalkframework.api.slot.Slot
import com.alibaba.dingtalk.dingtalkframework.api.slot.SlotDefaultValue
import com.alibaba.dingtalk.dingtalkframework.impl.config.ConfigManagerImpl
import com.alibaba.dingtalk.dingtalkframework.impl.config.RawConfigHolder
import com.alibaba.dingtalk.dingtalkframework.impl.slot.SlotUtils

@RegisterContainer("monitor_manager")
class BundleMonitorManager: RawConfigHolder {
  /**
   * Read once when the instance is built, and null if ConfigManagerImpl has no instance.
   * setRawConfig replaces it, but the monitor already chosen in the constructor stays as it is.
   */
  private var config: RawConfig? = if (ConfigManagerImpl.getInstance() == null) null else ConfigManagerImpl.getInstance().getMergedConfig("monitor_manager")

  override fun getRawConfig(): RawConfig? = config

  override fun setRawConfig(rawConfig: RawConfig?) {
    config = rawConfig
  }

  private var monitor: IBundleMonitor? = null

  private val records = HashMap<String, StatisticRecord>()

  /**
   * Property initializers run before this body, so config is already set when loadMonitor reads
   * it.
   */
  constructor() {
    monitor = this.loadMonitor()

    if (monitor == null) {
      monitor = DefaultMonitor()
    }
  }

  // Resolves the monitor implementation configured for the "monitor" slot
  @Slot(description = "", defaultValue = SlotDefaultValue.EMPTY, value = "monitor")
  fun loadMonitor(): IBundleMonitor? {
    return SlotUtils.getPluginValue(config, "monitor", this, "", IBundleMonitor::class.java, false)
  }

  fun getMonitor(): IBundleMonitor? {
    return monitor
  }

  /**
   * The first request for an id creates and stores an empty record, so later calls return that
   * same mutable instance.
   */
  fun getRecord(bundleId: String): StatisticRecord {
    var record = records[bundleId]
    if (record == null) {
      record = StatisticRecord()
      records[bundleId] = record
    }

    return record
  }

  fun reportAll() {
    val monitor = monitor ?: return

    for ((key, value) in records) {
      monitor.reportBundleTiming(key, value.startTime, value.endTime, value.duration)
    }
  }

  companion object {
    const val FREQUENCY_WINDOW_MS: Long = 1000L * 60
    const val MAX_INVOKES_PER_WINDOW = 5

    @JvmStatic
    val instance: BundleMonitorManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { BundleMonitorManager() }
  }

  fun recordInvoke(bundleId: String, serviceClassName: String, methodName: String) {
    // for frequent invokes
    checkInvokeFrequency(bundleId, serviceClassName, methodName)
    monitor?.reportServiceInvoke(bundleId, serviceClassName, methodName, 1)
  }

  private fun checkInvokeFrequency(bundleId: String, serviceClassName: String, methodName: String) {
    val record = getRecord(bundleId)

    val currentTime = SystemClock.elapsedRealtime()
    // With the 60,000 ms window, a last report at 10,000 and a current time of 75,000 closes the
    // window: over-limit counts are reported and all counts go back to 0. lastReportTime starts at
    // 0, so the first check closes a window once the device has been up for more than a minute.
    if ((currentTime - record.lastReportTime) > FREQUENCY_WINDOW_MS) {
      record.lastReportTime = currentTime
      val maps = HashMap<String, String>()

      for (entry in record.invokeCounts.entries) {
        // The test is strictly greater, so a count of exactly 5 is not reported.
        if (entry.value > MAX_INVOKES_PER_WINDOW) {
          maps[entry.key] = entry.value.toString()
        }

        // 置0
        entry.setValue(0)
      }

      if (maps.size > 0) {
        maps["id"] = bundleId
        monitor?.reportErrorWithArgs("service_invalid_invoke", "1000", "invoke too frequent", maps)
      }
    }


    // The current call is counted after the window check, so it belongs to the new window.
    val key = "$serviceClassName.$methodName"
    val count = record.invokeCounts[key]
    if (count == null) {
      record.invokeCounts[key] = 1
    } else {
      record.invokeCounts[key] = count + 1
    }
  }

  fun reportApiAccess(bundleId: String, api: String, success: Boolean, flag: Boolean) {
    monitor?.reportApiAccess(bundleId, api, success, flag)
  }
}
