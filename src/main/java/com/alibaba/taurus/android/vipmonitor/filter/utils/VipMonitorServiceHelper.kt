/*
 * Filters tracking events against subscription policies and queues a JSON log record on
 * DataHandler for each event that matches. handleTraceInfo builds an ordered list of non-empty
 * tags, asks the shared PolicyManager whether they match, and only then calls commitTraceItem.
 * globalParams is a concurrent map of snapshot fields merged into every committed record.
 * resetPolicy re-runs register on the same PolicyManager instance.
 */
package com.alibaba.taurus.android.vipmonitor.filter.utils

import android.text.TextUtils
import com.alibaba.fastjson.JSON
import com.alibaba.taurus.android.vipmonitor.filter.DataHandler
import com.alibaba.taurus.android.vipmonitor.filter.PolicyManager
import com.alibaba.taurus.android.vipmonitor.filter.model.LogCommitItem
import java.util.concurrent.ConcurrentHashMap

object VipMonitorServiceHelper {
    private const val logTag = "VipMonitorServiceHelper"

    /**
     * 快照数据
     */
    val globalParams = ConcurrentHashMap<String, String>()
    val policyManager = PolicyManager()
    fun resetPolicy() {
        policyManager.register()
    }

    /**
     * 按订阅策略过滤埋点，命中时提交日志
     */
    fun handleTraceInfo(
        bizType: String?,
        scene: String?,
        module: String?,
        eventCode: String?,
        traceId: String?,
        args: Map<String?, String?>?
    ) {
        // The sub-module comes from args, but a non-empty eventCode overrides it. For example,
        // args subModule "x" with eventCode "E1" yields "E1".
        var subModule: String? = null
        if (args != null && !TextUtils.isEmpty(args["subModule"])) {
            subModule = args["subModule"]
        }
        if (!TextUtils.isEmpty(eventCode)) {
            subModule = eventCode
        }
        //check params
        val types: ArrayList<String> = ArrayList()
        val subTypes: MutableList<String> = ArrayList()
        if (!TextUtils.isEmpty(bizType)) {
            types.add(bizType!!)
        }
        if (!TextUtils.isEmpty(scene)) {
            types.add(scene!!)
            subTypes.add(scene)
        }
        if (!TextUtils.isEmpty(module)) {
            types.add(module!!)
            subTypes.add(module)
        }
        if (!TextUtils.isEmpty(subModule)) {
            types.add(subModule!!)
            subTypes.add(subModule)
        }
        // When bizType, scene, module and the sub-module are all null or empty, no policy check or
        // commit happens.
        if (types.isEmpty()) {
            MonitorLogger.error(logTag, "handleTraceInfo:not add types--->json" + if (args != null) args else JSON.toJSONString(args))
            return
        }
        // Tags go in bizType, scene, module, sub-module order, and commitTraceItem uses types[0]
        // as the record's bizType. With bizType empty and scene "s", the record's bizType is "s".
        if (policyManager.isMatch(*types.toTypedArray())) {
            commitTraceItem(types, module, eventCode, traceId, args)
            MonitorLogger.warn(logTag, "SubcribeTraceInfo:$bizType-->$scene-->$module-->$eventCode")
        } else {
            MonitorLogger.warn(logTag, "UnSubcribeTraceInfo:$bizType-->$scene-->$module-->$eventCode")
        }
    }

    private fun commitTraceItem(
        types: ArrayList<String>,
        module: String?,
        statusCode: String?,
        traceId: String?,
        args: Map<String?, String?>?
    ) {
        // Fixed keys are written first, then globalParams. A snapshot key named module, eventCode,
        // traceId or timestamp therefore overwrites the fixed value.
        val logItem: MutableMap<String, Any?> = HashMap()
        logItem["module"] = module
        // The statusCode parameter receives the caller's eventCode.
        logItem["eventCode"] = statusCode
        logItem["traceId"] = traceId
        logItem["timestamp"] = System.currentTimeMillis().toString()
        //快照数据
        if (globalParams.isNotEmpty()) {
            logItem.putAll(globalParams)
        }
        if (args != null) {
            for ((key, value) in args) {
                // The "args_" prefix keeps caller arguments from colliding with the fixed and
                // snapshot keys. A null key becomes "args_null".
                logItem["args_$key"] = value
            }
        }
        val logCommitItem = LogCommitItem()
        logCommitItem.bizType = types[0]
        // Each queued record carries exactly one serialized log entry.
        logCommitItem.logs = listOf(JSON.toJSONString(logItem))
        DataHandler.getInstance().enqueue(logCommitItem)
    }
}
