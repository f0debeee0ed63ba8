/*
 * A second trace-service plugin that sends the reports it builds to
 * VipMonitorServiceHelper.handleTraceInfo under the "biz_monitor" category. Launch and login
 * events use the "active" module. isEnabled reads its own remote switch, and it too defaults to
 * true. Several logging overrides only forward to AbstractTraceService. The named-event, level and
 * error calls pass their args map straight through with fixed identifiers. setEnabled keeps no
 * launch time in storage and does no throttling.
 */
package com.alibaba.taurus.android.vipmonitor.filter

import com.alibaba.dinggov.bundle.basic.BundlePlatform
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin
import com.alibaba.taurus.android.trace.inter.AbstractTraceService
import com.alibaba.taurus.android.vipmonitor.filter.utils.MonitorLogger
import com.alibaba.taurus.android.vipmonitor.filter.utils.VipMonitorServiceHelper
import com.alibaba.taurus.config.ConfigService

@RegisterPlugin("vipMonitorUTImpl")
open class VipMonitorUTServiceImpl : AbstractTraceService() {

    companion object {
        private const val tag: String = "VipMonitorUTServiceImpl"
        private const val vipUtToHolmesKey = "vip_ut_to_holmes"

        private const val activeModule = "active"
    }

    private val policyManager = PolicyManager()

    override fun isEnabled(): Boolean {
        var enable = true

        // If ConfigService is missing or getBooleanConfig throws, the result stays true.
        BundlePlatform.getService(ConfigService::class.java)?.let {
            enable = try {
                val result = it.getBooleanConfig(vipUtToHolmesKey, true)
                result
            } catch (ignore: Exception) {
                true
            }
        }
        MonitorLogger.warn(
            tag, "vip monitor2-->enable = $enable"
        )
        return enable
    }

    /**
     * Every call is reported, with no interval check. Both identifiers after the event id are
     * "active" rather than the launch status.
     */
    override fun setEnabled(active: Boolean) {
        val paramsData = HashMap<String?, String?>()
        paramsData["module"] = "active"
        paramsData["eventCode"] = if (active) "cold_launch" else "hot_launch"
        paramsData["event_id"] = "1012"
        paramsData["launch_status"] = if (active) "cold_launch" else "hot_launch"
        paramsData["monitorType"] = paramsData["eventCode"]
        VipMonitorServiceHelper.handleTraceInfo("biz_monitor",
            paramsData["event_id"] ?: "",
            activeModule,
            activeModule,
            "",
            paramsData)
    }

    /**
     * Forwards unchanged to AbstractTraceService, as the next four overrides and logErrorMessage
     * do.
     */
    override fun logObjectWithArgs(msg: Any?, args: MutableMap<String, String>?) {
        super.logObjectWithArgs(msg, args)
    }

    override fun logObjectWithTag(msg: Any?, tag: String?) {
        super.logObjectWithTag(msg, tag)
    }

    override fun logObject(pay_load: Any?) {
        super.logObject(pay_load)
    }

    override fun logError(msg: Any?) {
        super.logError(msg)
    }

    override fun logInfo(msg: Any?) {
        super.logInfo(msg)
    }

    /**
     * Login is sent as event 1007 under "active". eventCode is "active", and launch_status carries
     * "login".
     */
    override fun logMessageWithTag(user_nick: String?, user_id: String?) {
        val paramsData = HashMap<String?, String?>()
        paramsData["module"] = activeModule
        paramsData["userNick"] = user_nick?: ""
        paramsData["userId"] = user_id?: ""
        paramsData["eventCode"] = activeModule
        paramsData["monitorType"] = "1007"
        paramsData["event_id"] = "1007"
        paramsData["launch_status"] = "login"
        VipMonitorServiceHelper.handleTraceInfo("biz_monitor", "1007", activeModule, activeModule, "", paramsData)
    }

    override fun logNamedEvent(module: String?, event_id: String?, args: MutableMap<String, String>?) {
        // The cast makes no copy, so the caller's map is handed on as-is under the fixed id
        // "2101"; a null module or event_id becomes "".
        VipMonitorServiceHelper.handleTraceInfo("biz_monitor", "2101", module?: "", event_id?: "", "", args as Map<String?, String?>?)
    }

    override fun logWithLevel(level: Int, msg: String?, tag: String?, args: MutableMap<String, String>?) {
        // The level becomes its decimal string as the second identifier, e.g. 3 gives "3",
        // followed by msg and tag.
        VipMonitorServiceHelper.handleTraceInfo("biz_monitor", level.toString(), msg?: "", tag?: "", "", args as Map<String?, String?>?)
    }

    override fun logErrorWithArgs(msg: String?, tag: String?, args: MutableMap<String, String>?) {
        // Errors use the fixed identifier "19999", with msg and tag next; null strings become "".
        VipMonitorServiceHelper.handleTraceInfo("biz_monitor", "19999", msg?: "", tag?: "", "", args as Map<String?, String?>?)
    }

    override fun logErrorMessage(key: String?, value: String?) {
        super.logErrorMessage(key, value)
    }
}
