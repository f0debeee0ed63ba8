/*
 * Mutable per-bundle state used for timing reports and invocation-frequency checks.
 */
package com.alibaba.android.rimet.extension.monitor

class StatisticRecord {
  var startTime: Long = 0
  var endTime: Long = 0
  var duration: Long = 0

  val invokeCounts = HashMap<String, Int>()
  var lastReportTime: Long = 0
}
