/*
 * Sends a batch of already serialized log strings to the log hub commit endpoint as one
 * asynchronous POST and records the outcome through MonitorLogger. The whole list is rendered by
 * fastjson into a single JSON array string under the logContent parameter. The reply is only
 * logged and never reaches the caller, so callers get no signal of success or failure.
 */
package com.alibaba.taurus.android.vipmonitor.filter.net

import com.alibaba.dinggov.bundle.basic.BundlePlatform
import com.alibaba.dinggov.foundation.base.BaseErrorMessage
import com.alibaba.dinggov.foundation.network.NetworkRequest
import com.alibaba.fastjson.JSON
import com.alibaba.taurus.android.vipmonitor.filter.model.LogCommitItems
import com.alibaba.taurus.android.vipmonitor.filter.utils.MonitorLogger
import com.alibaba.taurus.network.NetworkService
import com.alibaba.taurus.network.ServiceCallBack

object LogHubApi {
    private const val logTag = "VipLogHubApi"
    /**
     * Returns at once. When BundlePlatform hands back no NetworkService, nothing is sent and
     * nothing is logged.
     */
    fun uploadLogs(logCommitItems: List<String>) {
        val networkService = BundlePlatform.getService(NetworkService::class.java)
        val logCommitItems1 = LogCommitItems()
        logCommitItems1.logCommitItems = logCommitItems
        val param = NetworkRequest.Builder()
            .setPath("/client/loghub/commit")
            .setMethod("POST")
            .addParam("logContent", JSON.toJSONString(logCommitItems))
            .build()
        if (networkService != null) {
            // The response type is Boolean, so onSuccess receives a Boolean?.
            networkService.sendAsyncWithCallback(param, Boolean::class.java, object : ServiceCallBack<Boolean>() {
                public override fun onSuccess(`object`: Boolean?) {
                    logSuccess(`object`)
                }

                // Ignores the Boolean reply. Success and failure are both logged at warn level
                // with the full payload, so a large batch produces a large log line.
                fun logSuccess(aBoolean: Boolean?) {
                    MonitorLogger.warn(logTag, "uploadLogs--->success:" + JSON.toJSONString(logCommitItems))
                }

                public override fun onError(error: BaseErrorMessage) {
                    MonitorLogger.warn(logTag, "uploadLogs--->fail;errorMsg:" + error.errorMsg + " ==>data:" + JSON.toJSONString(logCommitItems))
                }
            })
        }
    }
}
