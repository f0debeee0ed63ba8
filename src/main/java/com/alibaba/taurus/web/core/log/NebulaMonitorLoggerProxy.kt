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

/**
 * Passes every call to logger unchanged. For performance events whose subType is in validTypes, it
 * first emits a debug trace built from the event's params.
 */
class NebulaMonitorLoggerProxy
    (private val logger: MonitorLogger) : MonitorLogger {
    // Read once at construction. When true, validTypes stays empty and no extra trace is ever
    // emitted.
    private val monitorClosed: Boolean = ConfigUtils.getBooleanConfig(
        "app_config",
        "dg_h5_monitor_close"
    )
    private val validTypes: MutableSet<String> = HashSet()

    init {
        if (!monitorClosed) {
            // Throws if ConfigService is not registered, so the proxy cannot be built without it.
            val configService =
                BundlePlatform.getService(
                    ConfigService::class.java
                )!!
            val seedIdsJson =
                configService.getStringConfigWithFallback(
                    "app_config",
                    "dg_h5_monitor_valid_types", ""
                )
            // A value that is not a JSON array of strings is only logged. The set stays empty and
            // the defaults below apply.
            if (!TextUtils.isEmpty(seedIdsJson)) {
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

            // Covers an empty config, an unparsable config and an empty array alike.
            if (validTypes.isEmpty()) {
                validTypes.add(NETWORK_PERFORMANCE_ERROR_TYPE)
                validTypes.add(PAGE_ABNORMAL_TYPE)
                validTypes.add(PAGE_JSERROR_TYPE)
                validTypes.add(JSAPI_RESULT_ERROR_TYPE)
                validTypes.add(LINK_EXPECTATION_FAIL_TYPE)
            }
        }
    }

    override fun rollbackTransactioin(p0: String?) {
        logger.rollbackTransactioin(p0)
    }

    override fun recordLinkTransaction(p0: String?, p1: Long, p2: ByteArray?, p3: ArrayList<FieldInfo>?) {
        logger.recordLinkTransaction(p0, p1, p2, p3)
    }

    override fun mergeLog(p0: String?, p1: Int) {
        logger.mergeLog(p0, p1)
    }

    override fun battery(p0: BatteryModel?) {
        logger.battery(p0)
    }

    override fun mtBizReport(p0: String?, p1: String?, p2: String?, p3: MutableMap<String, String>?) {
        logger.mtBizReport(p0, p1, p2, p3)
    }

    override fun performance(p0: PerformanceID?, p1: Performance?) {
        // The extra trace is optional. The delegate call below always runs, even for null
        // arguments or unlisted types.
        if (p0 != null && p1 != null && !monitorClosed && isValidType(p1)) {
            appendPerformanceParams(p1)
        }
        logger.performance(p0, p1)
    }

    override fun performance(p0: PerformanceID?, p1: Performance?, p2: MutableMap<String, String>?) {
        // This overload also needs the map to be non-null, although the map takes no part in the
        // trace.
        if (p0 != null && p1 != null && p2 != null && !monitorClosed && isValidType(p1)) {
            appendPerformanceParams(p1)
        }
        logger.performance(p0, p1, p2)
    }

    override fun performance(p0: String?, p1: Performance?) {
        if (p0 != null && p1 != null && !monitorClosed && isValidType(p1)) {
            appendPerformanceParams(p1)
        }
        logger.performance(p0, p1)
    }

    override fun apm(p0: String?, p1: String?, p2: Throwable?, p3: MutableMap<String, String>?) {
        logger.apm(p0, p1, p2, p3)
    }

    override fun endLinkTransaction(p0: String?) {
        logger.endLinkTransaction(p0)
    }

    override fun setUploadSize(p0: String?, p1: Int) {
        logger.setUploadSize(p0, p1)
    }

    override fun startLinkTransaction(p0: String?, p1: String?, p2: String?, p3: ArrayList<String>?, p4: HashMap<String, String>?) {
        logger.startLinkTransaction(p0, p1, p2, p3, p4)
    }

    override fun dangerousUpload(p0: String?, p1: String?, p2: String?, p3: MutableMap<String, String>?) {
        logger.dangerousUpload(p0, p1, p2, p3)
    }

    override fun footprint(p0: String?, p1: String?, p2: String?, p3: String?, p4: String?, p5: MutableMap<String, String>?) {
        logger.footprint(p0, p1, p2, p3, p4, p5)
    }

    override fun exception(p0: ExceptionID?, p1: Throwable?) {
        logger.exception(p0, p1)
    }

    override fun exception(p0: Throwable?, p1: String?, p2: MutableMap<String, String>?) {
        logger.exception(p0, p1, p2)
    }

    override fun keyBizTrace(p0: String?, p1: String?, p2: String?, p3: MutableMap<String, String>?) {
        logger.keyBizTrace(p0, p1, p2, p3)
    }

    override fun crash(p0: Throwable?, p1: String?) {
        logger.crash(p0, p1)
    }

    override fun crash(p0: ExceptionID?, p1: Throwable?, p2: String?) {
        logger.crash(p0, p1, p2)
    }

    override fun dataflow(p0: DataflowModel?) {
        logger.dataflow(p0)
    }

    // Output key prefixes are e0 from param1, e1 from param2, e2 from param2's sibling param3, and
    // e3_ from extPramas, so the sources never overwrite one another. The Performance object
    // itself is only read.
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
                // Null keys and values are skipped.
                if (k != null && v != null) {
                    ext["e3_$k"] = v
                }
            }
        }
        TraceUtils.logDebug("H5Monitor", performance.subType, ext
        )
    }

    private fun isValidType(p: Performance): Boolean {
        return validTypes.contains(p.subType)
    }

    // Example with index "0": "a=1^b=2^c" gives {e0_a=1, e0_b=2}, and "c" is dropped. Without "^",
    // the whole string is kept, so "a=1" gives {e0="a=1"}.
    private fun buildParams(index: String, param: String): Map<String, String> {
        val result = HashMap<String, String>()
        if (param.contains("^")) {
            val arrays = param.split("^")
            val key = arrays.map {
                // "a=b=c" keeps only "b" as the value. A pair with an empty key or value, such as
                // "=x", is dropped. For repeated keys the last one wins.
                val keyVal = it.split("=")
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

    companion object {
        const val TAG = "NebulaMonitorLoggerProxy"
        const val NETWORK_PERFORMANCE_ERROR_TYPE = "H5_AL_NETWORK_PERFORMANCE_ERROR" // h5网络优化
        const val PAGE_ABNORMAL_TYPE = "H5_PAGE_ABNORMAL" // h5页面优化
        const val PAGE_JSERROR_TYPE = "H5_AL_PAGE_JSERROR" // js脚本错误
        const val JSAPI_RESULT_ERROR_TYPE = "H5_AL_JSAPI_RESULT_ERROR" //  jsapi调用结果打点
        const val LINK_EXPECTATION_FAIL_TYPE = "H5_LINK_EXPECTATION_FAIL"
    }
}
