/*
 * Declares the reporting calls made for bundles: timing, service invocations, API access and
 * errors, plus generic points and events. Implementations come from the "monitor" slot, and
 * DefaultMonitor is the empty fallback.
 */
package com.alibaba.android.rimet.extension.monitor

interface IBundleMonitor {
  fun onPoint(point: String)
  fun reportBundleTiming(bundleId: String, startTime: Long, endTime: Long, duration: Long)
  fun reportError(point: String, errorCode: String, errorMsg: String)
  fun reportServiceInvoke(bundleId: String, serviceClassName: String, methodName: String, count: Int)

  fun reportErrorWithArgs(point: String, errorCode: String, errorMsg: String, args: Map<String, String>)
  fun reportBundleEvent(bundleId: String, point: String, args: Map<String, String>)
  fun reportApiAccessWithArgs(bundleId: String, api: String, success: Boolean, args: Map<String, String>?)
  fun reportApiAccess(bundleId: String, api: String, success: Boolean, flag: Boolean)

  fun reportEvent(point: String, args: Map<String, String>)
}
