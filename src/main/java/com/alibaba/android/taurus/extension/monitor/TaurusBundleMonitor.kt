/*
 * Turns bundle timing, service-call, JS API and error reports into trace log entries under one
 * shared category. Each report builds a fresh string-keyed map, converting numbers to text and
 * flags to "1" or "0", and hands it to TraceUtils with a fixed event name. Timing, service and API
 * reports log at info level, onPoint logs at warning and errors log at debug. The class keeps no
 * state between calls, so reports can come in any order.
 */
package com.alibaba.android.taurus.extension.monitor

import com.alibaba.android.rimet.extension.monitor.IBundleMonitor
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin
import com.alibaba.taurus.android.trace.utils.TraceUtils

@RegisterPlugin("taurus_bundle_monitor")
open class TaurusBundleMonitor : IBundleMonitor {

    companion object {
        /**
         * Every entry this class logs uses this one category, and the per-report constants below
         * only name its event or key.
         */
        private const val EXCLUSIVE_BUNDLE_CATEGORY = "exclusive_bundle"
        private const val BUNDLE_ID_KEY = "bundle_id"
        private const val SERVICE_NAME_KEY = "service_name"
        private const val API_NAME_KEY = "api_name"

        private const val ATTACH_TIME_KEY = "attach_time"
        private const val PRE_CREATE_TIME_KEY = "pre_create_time"
        private const val CREATE_TIME_KEY = "create_time"
        private const val COUNT_KEY = "count"
        private const val SUCCESS_KEY = "success"

        private const val BUNDLE_CREATE_EVENT = "bundle_create"
        private const val SERVICE_INVOKE_EVENT = "service_invoke"
        private const val JSAPI_INVOKE_EVENT = "jsapi_invoke"
    }

    /**
     * The parameters are renamed on the way in: createTime is stored as pre_create_time and
     * completeTime as create_time. For example, attach 100, create 120 and complete 180 log
     * attach_time=100, pre_create_time=120, create_time=180.
     */
    override fun reportBundleTiming(bundleId: String, attachTime: Long, createTime: Long, completeTime: Long) {
        val args: MutableMap<String, String> = HashMap()
        args[BUNDLE_ID_KEY] = bundleId
        args[ATTACH_TIME_KEY] = attachTime.toString()
        args[PRE_CREATE_TIME_KEY] = createTime.toString()
        args[CREATE_TIME_KEY] = completeTime.toString()
        TraceUtils.logInfoWithArgs(EXCLUSIVE_BUNDLE_CATEGORY, BUNDLE_CREATE_EVENT, args)
    }

    override fun reportServiceInvoke(bundleId: String, serviceClassName: String, methodName: String, count: Int) {
        val args: MutableMap<String, String> = HashMap()
        args.put(BUNDLE_ID_KEY, bundleId)
        args.put(SERVICE_NAME_KEY, serviceClassName)
        args.put(API_NAME_KEY, methodName)
        args.put(COUNT_KEY, count.toString())
        TraceUtils.logInfoWithArgs(EXCLUSIVE_BUNDLE_CATEGORY, SERVICE_INVOKE_EVENT, args)
    }

    /**
     * Only the bundle id, API name and success flag reach the log, so timeout has no effect on the
     * entry.
     */
    override fun reportApiAccess(bundleId: String, api: String, success: Boolean, timeout: Boolean) {
        val args: MutableMap<String, String> = HashMap()
        args.put(BUNDLE_ID_KEY, bundleId)
        args.put(API_NAME_KEY, api)
        args.put(SUCCESS_KEY, if (success) "1" else "0")
        TraceUtils.logInfoWithArgs(EXCLUSIVE_BUNDLE_CATEGORY, JSAPI_INVOKE_EVENT, args)
    }

    override fun reportBundleEvent(bundleId: String, point: String, args: Map<String, String>) {}
    /**
     * The point string itself becomes the event name, and it is logged with no arguments.
     */
    override fun onPoint(point: String) {
        TraceUtils.logWarning(EXCLUSIVE_BUNDLE_CATEGORY, point, emptyMap<String, String>())
    }

    /**
     * Passes an empty map, so the logged entry holds only error_code and error_message.
     */
    override fun reportError(point: String, errorCode: String, errorMsg: String) {
        reportErrorWithArgs(point, errorCode, errorMsg, HashMap())
    }

    /**
     * Map plus builds a new map and lets right-hand keys win. For example, args {error_code=x,
     * k=v} with code 500 logs {error_code=500, k=v, error_message=...}, so callers cannot override
     * the two error keys.
     */
    override fun reportErrorWithArgs(point: String, errorCode: String, errorMsg: String, args: Map<String, String>) {
        TraceUtils.logDebug(EXCLUSIVE_BUNDLE_CATEGORY, point,
                args + mapOf("error_code" to errorCode, "error_message" to errorMsg))
    }

    override fun reportApiAccessWithArgs(bundleId: String, api: String, success: Boolean, args: Map<String, String>?) {}
    override fun reportEvent(point: String, args: Map<String, String>) {
    }

}
