/*
 * Forwards the IM SDK's monitoring callbacks to the trace service. Success reports are logged as
 * warnings. Failure reports are logged as events, and certain message-send failures also start a
 * passive network diagnosis. Stat reports are routed by module into durations or counters, and
 * count and register callbacks are ignored. Each service is fetched from BundlePlatform on every
 * call, and if a lookup returns null the `?.` call drops that step.
 */
package com.alibaba.taurus.im.trace

import com.alibaba.android.ark.AIMUtListener
import com.alibaba.dinggov.bundle.basic.BundlePlatform
import com.alibaba.taurus.android.trace.inter.TraceService
import com.alibaba.taurus.android.trace.utils.TraceUtils
import com.alibaba.taurus.im.base.IMService
import com.alibaba.taurus.networkdiagnostic.model.DiagnosisPassiveConfig
import com.alibaba.taurus.networkdiagnostic.service.DiagnosisService

/**
 * 对impaas IMUtListener的包装实现
 */
class IMUtListenerWrapper : AIMUtListener {
    private val tag = "IMUtListenerWrapper"

    /**
     * SDK error codes for a failed message send. Only these three trigger a diagnosis in
     * diagnoseSendFailure.
     */
    interface AIMErrorCode {
        companion object {
            const val SEND_TIMEOUT = 100003

            const val SEND_FAILED = 100004

            const val SEND_RETRY_FAILED = 100006
        }
    }

    /**
     * If TraceService is not registered, the `?.` call drops the report without any error.
     */
    override fun OnSuccessReport(module: String?, point: String?, args: HashMap<String, String>?) {
        // 记录埋点
        BundlePlatform.getService(TraceService::class.java)?.logWarning(module, point, args)
    }

    /**
     * Every failure is logged first. The diagnosis check runs afterwards whether or not
     * TraceService exists.
     */
    override fun OnFailReport(
        module: String?,
        point: String?,
        errorCode: Int,
        errorMsg: String?,
        args: HashMap<String, String>?
    ) {
        // 记录失败
        BundlePlatform.getService(TraceService::class.java)?.logEventWithSubTypeAndArgs(module, point, errorCode.toString(), errorMsg, args)
        // The integer error code was passed above as the event subtype string, for example 100004
        // becomes "100004".
        diagnoseSendFailure(module, point, errorCode)
    }

    /**
     * All three checks must pass: the module is "impaas_msg", the point starts with "impaas_send",
     * and the code is one of the AIMErrorCode values. For example, point "impaas_send_msg" with
     * 100003 starts a diagnosis, while 100005 or a null point does nothing.
     */
    private fun diagnoseSendFailure(module: String?, point: String?, errorCode: Int) {
        if ("impaas_msg" == module) {
            if (point?.startsWith("impaas_send") == true) {
                when (errorCode) {
                    AIMErrorCode.SEND_TIMEOUT,
                    AIMErrorCode.SEND_FAILED,
                    AIMErrorCode.SEND_RETRY_FAILED -> {
                        // extraHosts is null when IMService or its config is missing, and the
                        // config is still built with that null.
                        val diagnoseConfig =
                            DiagnosisPassiveConfig(
                                "im",
                                point,
                                BundlePlatform
                                    .getService(IMService::class.java)
                                    ?.getConfig()
                                    ?.extraHosts
                            )
                        BundlePlatform.getService(DiagnosisService::class.java)?.startPassiveDiagnosis(diagnoseConfig)
                    }
                    else -> {}
                }
            }
        }
    }

    /**
     * Count reports are accepted and discarded.
     */
    override fun OnCountReport(module: String?, point: String?, errorCode: Double, args: HashMap<String, String>?) {
    }

    /**
     * Modules other than the three listed below are ignored. The impaas_dt_gaea points each turn
     * dimensions and measures into their own counters or events.
     */
    override fun OnStatReport(
        module: String?,
        point: String?,
        dimensionValues: HashMap<String, String>?,
        measureValues: HashMap<String, Double>?
    ) {
        when (module) {
            "impaas_auth" -> {
                // Auth stats become total_cost counters built from the "ms" measure.
                reportTotalCost(module, point, measureValues)
            }
            "impaas_msg" -> {
                // Message stats become a duration built from the same "ms" measure.
                reportCostMs(module, point, measureValues)
            }
            "impaas_dt_gaea" -> {
                if (point == null) {
                    return
                }
                when (point) {
                    "impaas_aladdin_status" -> {
                        val url = dimensionValues?.get("address")
                        val key =
                            if (url?.startsWith("lws://") == true) {
                                "lws"
                            } else {
                                "tls"
                            }
                        TraceUtils.logCounters(
                            module,
                            point,
                            hashMapOf(
                                "${key}_count" to 1L
                            ),
                            null
                        )
                    }
                    "impaas_lwp_connect" -> {
                        // Reaching the "auth" branch means dimensionValues is non-null, so the
                        // plain index below compiles. Costs are logged only when error_code is
                        // exactly "0".
                        when (dimensionValues?.get("connect")) {
                            "auth" -> {
                                if (dimensionValues["error_code"] == "0") {
                                    // toLong truncates the measure, so 12.9 becomes 12, and a
                                    // missing measure is logged as 0 rather than skipped.
                                    val connectCost = measureValues?.get("connect_cost")?.toLong() ?: 0L
                                    reportCost(
                                        "impaas_auth",
                                        "impaas_login_time",
                                        "connect_cost",
                                        connectCost
                                    )
                                    // The auth cost goes to the same point as the connect cost,
                                    // under its own key.
                                    val authcost = measureValues?.get("auth_cost")?.toLong() ?: 0L
                                    reportCost(
                                        "impaas_auth",
                                        "impaas_login_time",
                                        "auth_cost",
                                        authcost
                                    )
                                }
                            }
                        }
                    }
                    "impaas_lwp_transaction" -> {
                        // Only the "/reg" transaction with code "200" counts. Its rt_total is
                        // logged as reg_cost next to the connect and auth costs.
                        when (dimensionValues?.get("uri")) {
                            "/reg" -> {
                                if (dimensionValues["code"] == "200") {
                                    val rtTotal = measureValues?.get("rt_total")?.toLong() ?: 0L
                                    reportCost(
                                        "impaas_auth",
                                        "impaas_login_time",
                                        "reg_cost",
                                        rtTotal
                                    )
                                }
                            }
                        }
                    }
                    "impaas_lwp_backup_request" -> {
                        // A missing rt is logged as 0 on success.
                        val rt = measureValues?.get("rt") ?: 0.0
                        // The type is the second dot-separated part of channel_domain, for example
                        // "a.b.c" gives "b". A value without a dot, or a missing one, gives
                        // "unknown_type".
                        val type = dimensionValues?.get("channel_domain")?.split(".")?.getOrNull(1) ?: "unknown_type"
                        val isSuccess = dimensionValues?.get("code") == "200"
                        val errorMsg = dimensionValues?.get("error_msg")
                        // Success adds a type-tagged warning plus per-type count and rt counters.
                        // Any other code, including a missing one, is logged as a failure event.
                        if (isSuccess) {
                            TraceUtils.logWarning(module, point, hashMapOf("type" to type))
                            TraceUtils.logCounterValues(
                                module,
                                point,
                                hashMapOf(
                                    "${type}_count" to 1L,
                                    "${type}_rt" to rt.toLong()
                                )
                            )
                        } else {
                            val errorCodeStr = dimensionValues?.get("code") ?: "unknown_code"
                            TraceUtils.logEventWithSubTypeAndArgs(
                                module,
                                point,
                                errorCodeStr,
                                errorMsg ?: "unknown_msg",
                                hashMapOf("type" to type)
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * If the "ms" measure is absent, nothing is logged. The value is rounded to the nearest
     * integer, so 2.5 becomes 3 and 2.4 becomes 2.
     */
    private fun reportCostMs(module: String?, point: String?, measureValues: HashMap<String, Double>?) {
        val totalCost = measureValues?.get("ms") ?: return
        TraceUtils.logDuration(module, point, Math.round(totalCost))
    }

    /**
     * Logs the cost under the given key together with a matching key_count of 1. For example, key
     * "auth_cost" with 35 logs auth_cost = 35 and auth_cost_count = 1.
     */
    private fun reportCost(module: String?, point: String?, key: String, cost: Long) {
        TraceUtils.logCounters(
            module,
            point,
            hashMapOf(
                key to cost,
                "${key}_count" to 1L
            ),
            null
        )
    }

    /**
     * Stat registrations are ignored, so no measure or dimension list is kept.
     */
    override fun OnStatRegister(
        module: String?,
        point: String?,
        measures: ArrayList<String>?,
        dimensions: ArrayList<String>?
    ) {
    }

    /**
     * This matches reportCostMs, but it writes total_cost and total_cost_count counters instead of
     * a duration.
     */
    private fun reportTotalCost(module: String?, point: String?, measureValues: HashMap<String, Double>?) {
        val totalCost = measureValues?.get("ms") ?: return
        TraceUtils.logCounters(
            module,
            point,
            hashMapOf(
                "total_cost" to Math.round(totalCost),
                "total_cost_count" to 1L
            ),
            null
        )
    }
}
