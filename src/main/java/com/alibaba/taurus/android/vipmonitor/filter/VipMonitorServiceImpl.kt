/*
 * Turns trace-service callbacks into flat string maps and hands each one to
 * VipMonitorServiceHelper.handleTraceInfo. Each call also passes a category ("trace", "monitor",
 * "biz_monitor" or the TraceData's own module) and three identifier strings. Global arguments go
 * into the helper's shared globalParams map: logGlobalArgs resets the policy and then merges a
 * whole map, while logInfoMessage adds single non-empty pairs. isEnabled reads a remote boolean
 * switch. setEnabled reports cold and hot launches and keeps the last report time in preference
 * storage to throttle hot-launch reports.
 */
package com.alibaba.taurus.android.vipmonitor.filter

import android.text.TextUtils
import com.alibaba.dinggov.bundle.basic.BundlePlatform
import com.alibaba.dinggov.foundation.storage.StorageService
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin
import com.alibaba.fastjson.JSON
import com.alibaba.taurus.android.trace.inter.AbstractTraceService
import com.alibaba.taurus.android.trace.inter.model.TraceData
import com.alibaba.taurus.android.trace.inter.model.TraceModel
import com.alibaba.taurus.android.vipmonitor.filter.utils.MonitorLogger
import com.alibaba.taurus.android.vipmonitor.filter.utils.VipMonitorServiceHelper
import com.alibaba.taurus.config.ConfigService

/**
 * Registered as a plugin under "vipMonitorImpl". It is open so that the RawConfigHolder subclass
 * can extend it.
 */
@RegisterPlugin("vipMonitorImpl")
open class VipMonitorServiceImpl : AbstractTraceService() {

    companion object {
        private const val tag: String = "VipMonitorServiceImpl"
        private const val useVipMonitorKey = "use_vip_monitor"
        /**
         * Preference key for a millisecond timestamp stored as a string; only setEnabled reads or
         * writes it.
         */
        private const val launchReportTimeKey = "launch_report_time"

        // 30 hours
        private const val reportIntervalMillis = 108000000

        private const val metaxActiveModule = "metax_active"
    }

    override fun logGlobalArgs(configs: Map<String?, String?>?) {
        // The policy is reset before the merge. putAll overwrites only the keys present in
        // configs; other globalParams entries stay as they were.
        VipMonitorServiceHelper.resetPolicy()
        configs?.let {
            @Suppress("UNCHECKED_CAST")
            VipMonitorServiceHelper.globalParams.putAll(it as Map<String, String>)
        }
        MonitorLogger.warn(
            tag,
            "init success"
        )
    }

    override fun recordModel(model: TraceModel?) {
        if (model == null) {
            return
        }
        //埋点数据
        val paramsData = HashMap<String?, String?>()

        // Each text field is either copied or replaced by "", so none of these keys maps to null.
        paramsData["module"] = if (!TextUtils.isEmpty(model.module)) {
            model.module
        } else {
            ""
        }
        // A zero or negative timestamp counts as unset and becomes the current time, e.g. 0
        // becomes the millisecond time of this call.
        paramsData["timestamp"] = if (model.timestamp <= 0) {
            System.currentTimeMillis().toString()
        } else {
            model.timestamp.toString()
        }
        paramsData["subModule"] = if (!TextUtils.isEmpty(model.subModule)) {
            model.subModule
        } else {
            ""
        }
        paramsData["clientBizId"] = if (!TextUtils.isEmpty(model.clientBizId)) {
            model.clientBizId
        } else {
            ""
        }
        paramsData["bizId"] = if (!TextUtils.isEmpty(model.bizId)) {
            model.bizId
        } else {
            ""
        }
        paramsData["eventType"] = if (!TextUtils.isEmpty(model.eventType)) {
            model.eventType
        } else {
            ""
        }
        paramsData["eventCode"] = if (!TextUtils.isEmpty(model.eventCode)) {
            model.eventCode
        } else {
            ""
        }
        // A null argument map becomes the literal "{}"; otherwise fastjson serializes it to a JSON
        // string.
        paramsData["eventArgs"] = model.eventArgs?.let {
            JSON.toJSONString(it)
        } ?: "{}"

        // module and subModule fall back to "" here, and eventCode comes from the map value
        // already normalized above.
        VipMonitorServiceHelper.handleTraceInfo(
            "trace",
            model.module ?: "",
            model.subModule ?: "",
            paramsData["eventCode"] ?: "",
            "",
            paramsData
        )
    }

    override fun logInfoMessage(key: String?, value: String?) {
        // Pairs with a null or empty key or value are dropped without any log.
        if (key != null && !key.isEmpty() && value != null && !value.isEmpty()) {
            VipMonitorServiceHelper.globalParams[key] = value
        }
    }

    override fun isEnabled(): Boolean {
        var enable = true
        // If ConfigService is missing or the lookup throws, enable stays true.
        BundlePlatform.getService(ConfigService::class.java)?.let {
            enable = try {
                it.getBooleanConfig(useVipMonitorKey, true)
            } catch (e: Exception) {
                true
            }
        }
        MonitorLogger.warn(
            tag,
            "vip_monitor-->enable = $enable"
        )
        return enable
    }

    override fun logInfoWithArgs(
        module: String?,
        eventCode: String?,
        args: Map<String?, String?>?
    ) {
        // 自动添加 args_event_id 为 65505
        val paramsData = HashMap<String?, String?>()
        paramsData["module"] = module?: ""
        paramsData["eventCode"] = eventCode ?: ""
        // These fixed keys are written before args is copied, so an args entry such as "module"
        // overwrites them; only monitorType is set again after the copy.
        paramsData["args_event_id"] = "65505"
        args?.entries?.forEach {
            paramsData[it.key] = it.value
        }
        // 如果参数内含有 monitorType 则使用其中的值
        val monitorType = args?.get("monitorType") ?: "log"
        paramsData["monitorType"] = monitorType
        // monitorType goes in the second identifier slot and module in the third, e.g. args
        // {monitorType=perf} gives ("monitor", "perf", module, eventCode).
        VipMonitorServiceHelper.handleTraceInfo(
            "monitor",
            monitorType,
            module?: "",
            paramsData["eventCode"] ?: "",
            "",
            paramsData
        )
    }

    override fun setEnabled(active: Boolean) {
        // Without StorageService no throttling happens, and every call, cold or hot, is reported.
        BundlePlatform.getService(StorageService::class.java)?.let {
            val storage = it.getSpStorage(null)
            var lastReportTime: String? = null
            if (active) {
                // 冷启动：记录本次上报时间
                storage?.putString(launchReportTimeKey, System.currentTimeMillis().toString())
            } else {
                // 热启动：距上次上报30h以内此次不上报
                lastReportTime = storage?.getString(launchReportTimeKey, "")
                // For a hot launch with no stored time, the report goes out and no time is stored.
                // Otherwise, e.g. stored 1000000 and now 50000000, the difference 49000000 is
                // below reportIntervalMillis and the method returns without reporting.
                if (!TextUtils.isEmpty(lastReportTime)) {
                    if (System.currentTimeMillis() - lastReportTime!!.toLong() < reportIntervalMillis) {
                        return
                    }
                    // Only a hot launch past the interval refreshes the stored time, so the next
                    // window starts from this report.
                    storage?.putString(launchReportTimeKey, System.currentTimeMillis().toString())
                }
            }
        }
        val paramsData = HashMap<String?, String?>()
        paramsData["module"] = metaxActiveModule
        // event_id and eventId carry the same value, and monitorType mirrors eventCode.
        paramsData["eventCode"] = if (active) "cold_launch" else "hot_launch"
        paramsData["event_id"] = "1012"
        paramsData["eventId"] = "1012"
        paramsData["launch_status"] = if (active) "cold_launch" else "hot_launch"
        paramsData["monitorType"] = paramsData["eventCode"]
        // The event id is passed as the second identifier, and the module comes before the launch
        // status.
        VipMonitorServiceHelper.handleTraceInfo(
            "biz_monitor",
            paramsData["event_id"]?: "",
            metaxActiveModule,
            paramsData["eventCode"] ?: "",
            "",
            paramsData
        )

    }

    /**
     * Reports a login as event 1007 under metax_active; a null nick or id becomes "".
     */
    override fun logMessageWithTag(
        user_nick: String?,
        user_id: String?
    ) {
        val paramsData = HashMap<String?, String?>()
        paramsData["module"] = metaxActiveModule
        paramsData["userNick"] = user_nick?: ""
        paramsData["userId"] = user_id?: ""
        paramsData["event_id"] = "1007"
        paramsData["eventId"] = "1007"
        paramsData["eventCode"] = "login"
        paramsData["monitorType"] = "1007"
        VipMonitorServiceHelper.handleTraceInfo(
            "biz_monitor",
            paramsData["event_id"]?: "",
            metaxActiveModule,
            "login",
            "",
            paramsData
        )
    }

    /**
     * data.args is merged last, so it can overwrite module, eventCode or monitorType. The raw
     * TraceData fields go to handleTraceInfo without "" fallbacks.
     */
    override fun recordData(data: TraceData) {
        val paramsData = HashMap<String?, String?>()
        paramsData["module"] = data.bizId ?: ""
        paramsData["eventCode"] = data.traceId ?: ""
        paramsData["monitorType"] = data.event ?: ""
        data.args?.let {
            paramsData.putAll(it)
        }
        VipMonitorServiceHelper.handleTraceInfo(
            data.module,
            data.event,
            data.bizId,
            data.traceId,
            "",
            paramsData
        )
    }

    /**
     * The fixed ids and the "failEvent" monitorType are written first, so non-empty args may
     * overwrite any of them; the helper still gets "failEvent" and the original eventCode as
     * identifiers.
     */
    override fun logDebug(module: String?, eventCode: String, args: Map<String?, String?>?) {
        val paramsData = HashMap<String?, String?>()
        paramsData["module"] = module ?: ""
        paramsData["eventCode"] = eventCode
        paramsData["event_id"] = "65505"
        paramsData["eventId"] = "65505"
        paramsData["monitorType"] = "failEvent"
        args?.let {
            if (it.isNotEmpty()) {
                paramsData.putAll(it)
            }
        }
        VipMonitorServiceHelper.handleTraceInfo(
            "monitor",
            "failEvent",
            module ?: "",
            eventCode,
            "",
            paramsData
        )
    }
}
