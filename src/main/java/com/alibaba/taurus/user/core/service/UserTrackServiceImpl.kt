/*
 * Sends user operation audit records to the server and records trace events locally. trackEvent
 * builds a request for the audit-log path with a random UUID per call as the log key. It
 * serializes the extra parameters plus device fields as JSON into "detail", then sends the request
 * asynchronously. trackEventWithCallback records a TraceData locally and reports success at once.
 */
package com.alibaba.taurus.user.core.service

import com.alibaba.dinggov.bundle.basic.BundlePlatform
import com.alibaba.dinggov.foundation.base.BaseErrorMessage
import com.alibaba.dinggov.foundation.base.BaseServiceCallBack
import com.alibaba.dinggov.foundation.network.NetworkRequest
import com.alibaba.dinggov.util.DeviceInfo
import com.alibaba.fastjson.JSON
import com.alibaba.taurus.android.trace.inter.model.TraceData
import com.alibaba.taurus.android.trace.utils.TraceUtils
import com.alibaba.taurus.network.NetworkService
import com.alibaba.taurus.network.ServiceCallBack
import com.alibaba.taurus.user.core.utils.UserLogUtils
import com.alibaba.taurus.user.interfaze.service.UserTrackService

import java.util.HashMap
import java.util.UUID

internal class UserTrackServiceImpl : UserTrackService {
    companion object {
        private val tag = "UserTrackServiceImpl"
    }

    override fun trackEvent(
        opType: String,
        opObject: String,
        entityId: String?,
        extraParams: MutableMap<String, String>?
    ) {
        // 上报用户行为
        val networkService = BundlePlatform.getService(NetworkService::class.java)
        val builder = NetworkRequest.Builder()
        builder.setPath("/rpc/auditlog/userOperationLog")
            .addParam("operationObject", opObject)    //操作对象
            .addParam("logType", opType)   //日志类型
            .addParam("logUidKey", UUID.randomUUID().toString()) //唯一ID，用户标识日志唯一
        entityId?.let {
            builder.addParam("operateShowLog", entityId)  //操作展示主键
        }
        // When extraParams is given, that same map receives deviceType and deviceId, so the
        // caller's map is changed. Otherwise a new map holds just the two device fields.
        val params: Map<String, String> = extraParams ?: HashMap<String, String>(2)
        val map = if (params is MutableMap<String, String>) params else params.toMutableMap()
        map.put("deviceType", "android")
        map.put("deviceId", DeviceInfo.getInstance().getUtdid())
        builder.addParam("detail", JSON.toJSONString(map))

        // Without a NetworkService nothing is sent and nothing is logged. Once sent, success is
        // ignored and failures are only logged.
        networkService?.let {
            it.sendAsyncWithCallback(builder.build(), String::class.java, object : ServiceCallBack<String>(){
                override fun onSuccess(data: String?) {

                }

                override fun onFailed(error: BaseErrorMessage) {
                    UserLogUtils.logError(tag, "reportUserTrack failed: ${error.errorCode}, ${error.errorMsg}")
                }
            })
        }
    }

    /**
     * 埋点
     * @param bizType 业务类型
     * @param logs    日志数据
     * @param back    回调
     */
    override fun trackEventWithCallback(
        bizType: String,
        logs: MutableMap<String, String>,
        back: BaseServiceCallBack<Boolean>?
    ) {
        val data = TraceData().apply {
            module = bizType
            args = mapOf(
                "eventArgs" to JSON.toJSONString(logs)
            )
        }
        TraceUtils.recordData(data)
        // true is passed as soon as recordData returns; no failure path reaches the callback here.
        back?.onSuccess(true)
    }


}
