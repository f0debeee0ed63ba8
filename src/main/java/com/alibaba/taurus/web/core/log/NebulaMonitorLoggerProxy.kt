/*
 * Wraps an existing MonitorLogger and forwards every call to it unchanged. Before forwarding, the
 * three performance overloads check the record's subtype, and for accepted subtypes they flatten
 * its params into a key map and send that map to the debug trace log under the "H5Monitor" tag.
 * Whether monitoring is off, and which subtypes are accepted, are read from config once at
 * construction, so later config changes do not affect an existing instance. The trace step only
 * reads the Performance object, and the wrapped logger is called after it whether or not it ran.
 */
package com.alibaba.taurus.web.core.log

import android.text.TextUtils
import com.alibaba.dinggov.bundle.basic.BundlePlatform
import com.alibaba.fastjson.JSON
import com.alibaba.taurus.android.trace.utils.TraceUtils
import com.alibaba.taurus.config.ConfigService
import com.alibaba.taurus.config.ConfigUtils
import com.alibaba.taurus.mpaas.MpaasLogger
import com.alipay.fulllink.msg.FieldInfo
import com.alipay.mobile.common.logging.api.monitor.BatteryModel
import com.alipay.mobile.common.logging.api.monitor.DataflowModel
import com.alipay.mobile.common.logging.api.monitor.ExceptionID
import com.alipay.mobile.common.logging.api.monitor.MonitorLogger
import com.alipay.mobile.common.logging.api.monitor.Performance
import com.alipay.mobile.common.logging.api.monitor.PerformanceID

class NebulaMonitorLoggerProxy
    (private val logger: MonitorLogger) : MonitorLogger {
    // Read once; when true, the subtype set stays empty and no performance record is traced.
    private val monitorClosed: Boolean = ConfigUtils.getBooleanConfig(
        "app_config",
        "dg_h5_monitor_close"
    )
    // Subtypes whose performance records get traced; filled only in init and only read afterwards.
    private val validTypes: MutableSet<String> = HashSet()

    init {
        if (!monitorClosed) {
            // The !! makes construction throw NullPointerException if no ConfigService is
            // registered, but only when monitoring is not closed.
            val configService =
                BundlePlatform.getService(
                    ConfigService::class.java
                )!!
            // Expected to be a JSON array of subtype strings; the empty-string default skips
            // parsing.
            val seedIdsJson =
                configService.getStringConfigWithFallback(
                    "app_config",
                    "dg_h5_monitor_valid_types", ""
                )
            if (!TextUtils.isEmpty(seedIdsJson)) {
                // Malformed JSON is logged and swallowed, which leaves the set empty so the
                // defaults below apply.
                try {
                    validTypes.addAll(
                        JSON.parseArray(
                            seedIdsJson,
                            String::class.java
                        )
                    )
                } catch (e: Exception) {
                    MpaasLogger.logInfo(
                        TAG,
                        "seedIdsJson is not json array" + e.message
                    )
                }
            }

            // An empty or unparsable config falls back to these five subtypes; a non-empty array
            // replaces them entirely rather than adding to them.
            if (validTypes.isEmpty()) {
                validTypes.add(NETWORK_PERFORMANCE_ERROR_TYPE)
                validTypes.add(PAGE_ABNORMAL_TYPE)
                validTypes.add(PAGE_JSERROR_TYPE)
                validTypes.add(JSAPI_RESULT_ERROR_TYPE)
                validTypes.add(LINK_EXPECTATION_FAIL_TYPE)
            }
        }
    }

    override fun rollbackTransactioin(id: String?) {
        logger.rollbackTransactioin(id)
    }

    override fun recordLinkTransaction(id: String?, time: Long, data: ByteArray?, fields: ArrayList<FieldInfo>?) {
        logger.recordLinkTransaction(id, time, data, fields)
    }

    override fun mergeLog(type: String?, count: Int) {
        logger.mergeLog(type, count)
    }

    override fun battery(model: BatteryModel?) {
        logger.battery(model)
    }

    override fun mtBizReport(bizName: String?, subName: String?, failCode: String?, params: MutableMap<String, String>?) {
        logger.mtBizReport(bizName, subName, failCode, params)
    }

    // Trace only when the id and record are present, monitoring is on and the subtype is accepted;
    // the wrapped logger gets the call in every case.
    override fun performance(id: PerformanceID?, performance: Performance?) {
        if (id != null && performance != null && !monitorClosed && isValidType(performance)) {
            appendPerformanceParams(performance)
        }
        logger.performance(id, performance)
    }

    override fun performance(id: PerformanceID?, performance: Performance?, params: MutableMap<String, String>?) {
        // Here the extra params map must also be non-null for tracing, although the trace map is
        // built only from the Performance fields.
        if (id != null && performance != null && params != null && !monitorClosed && isValidType(performance)) {
            appendPerformanceParams(performance)
        }
        logger.performance(id, performance, params)
    }

    override fun performance(id: String?, performance: Performance?) {
        if (id != null && performance != null && !monitorClosed && isValidType(performance)) {
            appendPerformanceParams(performance)
        }
        logger.performance(id, performance)
    }

    override fun apm(type: String?, subType: String?, tr: Throwable?, params: MutableMap<String, String>?) {
        logger.apm(type, subType, tr, params)
    }

    override fun endLinkTransaction(id: String?) {
        logger.endLinkTransaction(id)
    }

    override fun setUploadSize(type: String?, size: Int) {
        logger.setUploadSize(type, size)
    }

    override fun startLinkTransaction(id: String?, bizType: String?, subType: String?, keys: ArrayList<String>?, params: HashMap<String, String>?) {
        logger.startLinkTransaction(id, bizType, subType, keys, params)
    }

    override fun dangerousUpload(type: String?, subType: String?, msg: String?, params: MutableMap<String, String>?) {
        logger.dangerousUpload(type, subType, msg, params)
    }

    override fun footprint(bizType: String?, seedId: String?, param1: String?, param2: String?, param3: String?, params: MutableMap<String, String>?) {
        logger.footprint(bizType, seedId, param1, param2, param3, params)
    }

    override fun exception(id: ExceptionID?, tr: Throwable?) {
        logger.exception(id, tr)
    }

    override fun exception(tr: Throwable?, msg: String?, params: MutableMap<String, String>?) {
        logger.exception(tr, msg, params)
    }

    override fun keyBizTrace(bizName: String?, subName: String?, msg: String?, params: MutableMap<String, String>?) {
        logger.keyBizTrace(bizName, subName, msg, params)
    }

    override fun crash(tr: Throwable?, msg: String?) {
        logger.crash(tr, msg)
    }

    override fun crash(id: ExceptionID?, tr: Throwable?, msg: String?) {
        logger.crash(id, tr, msg)
    }

    override fun dataflow(model: DataflowModel?) {
        logger.dataflow(model)
    }

    // Keys from param1, param2 and param3 get index 0, 1 and 2 through buildParams, and each
    // extPramas entry with a non-null key and value becomes "e3_<key>", so the sources never share
    // a key; empty params are skipped.
    private fun appendPerformanceParams(performance: Performance) {
        val ext = HashMap<String, String>()
        val param1 = performance.param1
        if (param1.length > 0) {
            ext.putAll(buildParams("0", param1))
        }
        val param2 = performance.param2
        if (param2.length > 0) {
            ext.putAll(buildParams("1", param2))
        }
        val param3 = performance.param3
        if (param3.length > 0) {
            ext.putAll(buildParams("2", param3))
        }
        val extPramas = performance.extPramas
        if (!extPramas.isEmpty()) {
            for ((k, v) in extPramas) {
                if (k != null && v != null) {
                    ext["e3_$k"] = v
                }
            }
        }
        // The map goes only to the trace log, keyed by the record's subtype; nothing is written
        // back to the Performance.
        TraceUtils.logDebug("H5Monitor", performance.subType, ext
        )
    }

    // Exact, case-sensitive match of the record's subtype against the configured set.
    private fun isValidType(p: Performance): Boolean {
        return validTypes.contains(p.subType)
    }

    // With a "^" in the param, each "^"-separated piece is split on "=" and stored as
    // "e<index>_<key>". Pieces without "=", or with an empty key or value, are dropped, and any
    // text after a second "=" is lost. For example, with index "0", "a=1^b=2^c" gives e0_a=1 and
    // e0_b=2, and "c" is discarded. Without "^", the whole string is stored unsplit under
    // "e<index>", so "a=1" becomes e0="a=1".
    private fun buildParams(index: String, param: String): Map<String, String> {
        val result = HashMap<String, String>()
        if (param.contains("^")) {
            val arrays = param.split("^")
            val key = arrays.map {
                val keyVal = it.split("=")
                // A piece with no "=" maps to an empty pair, which the emptiness check below
                // filters out.
                return@map if (keyVal.size < 2) Pair("", "") else Pair(
                    keyVal[0],
                    keyVal[1]
                )
            }
            key.forEach { pair ->
                if (pair.first.isNotEmpty() && pair.second.isNotEmpty()) {
                    result["e${index}_${pair.first}"] = pair.second
                }
            }
        } else {
            if (param.isNotEmpty()) {
                result["e$index"] = param
            }
        }
        return result
    }

    // The five constants after TAG are the default accepted subtypes, used when the config gives
    // none.
    companion object {
        const val TAG = "NebulaMonitorLoggerProxy"
        const val NETWORK_PERFORMANCE_ERROR_TYPE = "H5_AL_NETWORK_PERFORMANCE_ERROR" // h5网络优化
        const val PAGE_ABNORMAL_TYPE = "H5_PAGE_ABNORMAL" // h5页面优化
        const val PAGE_JSERROR_TYPE = "H5_AL_PAGE_JSERROR" // js脚本错误
        const val JSAPI_RESULT_ERROR_TYPE = "H5_AL_JSAPI_RESULT_ERROR" //  jsapi调用结果打点
        const val LINK_EXPECTATION_FAIL_TYPE = "H5_LINK_EXPECTATION_FAIL"
    }
}
