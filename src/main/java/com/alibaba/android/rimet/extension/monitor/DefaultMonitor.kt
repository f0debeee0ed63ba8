/*
 * Implements every IBundleMonitor method with an empty body, so all reports are dropped.
 * BundleMonitorManager falls back to it when the "monitor" slot gives no implementation, which
 * lets callers use the monitor without a plugin.
 */
package com.alibaba.android.rimet.extension.monitor

class DefaultMonitor : IBundleMonitor {
  override fun onPoint(point: String) {
  }

  override fun reportBundleTiming(bundleId: String, startTime: Long, endTime: Long, duration: Long) {
  }

  override fun reportError(point: String, errorCode: String, errorMsg: String) {
  }

  override fun reportServiceInvoke(bundleId: String, serviceClassName: String, methodName: String, count: Int) {
  }

  override fun reportErrorWithArgs(point: String, errorCode: String, errorMsg: String, args: Map<String, String>) {
  }

  override fun reportBundleEvent(bundleId: String, point: String, args: Map<String, String>) {
  }
  override fun reportApiAccessWithArgs(bundleId: String, api: String, success: Boolean, args: Map<String, String>?) {
  }

  override fun reportApiAccess(bundleId: String, api: String, success: Boolean, flag: Boolean) {
  }

  override fun reportEvent(point: String, args: Map<String, String>) {
  }
}
