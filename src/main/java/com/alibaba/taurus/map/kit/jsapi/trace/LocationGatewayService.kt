/*
 * Sends trace requests to a gateway: uploading location points with or without a trace id, and
 * checking a trace id. Each call resolves the base URL from ConfigService's URL of type 2, builds
 * a NetworkRequest and sends it through NetworkService.sendSync, expecting a Boolean response
 * body. Every `!!` on getService throws NullPointerException if that service is not registered.
 */
package com.alibaba.taurus.map.kit.jsapi.trace

import com.alibaba.dinggov.bundle.basic.BundlePlatform
import com.alibaba.dinggov.foundation.base.BaseServiceResponse
import com.alibaba.dinggov.foundation.network.NetworkRequest
import com.alibaba.fastjson.JSONArray
import com.alibaba.taurus.config.ConfigService
import com.alibaba.taurus.map.kit.jsapi.model.TraceLocation
import com.alibaba.taurus.network.NetworkService

internal object LocationGatewayService {

    fun uploadPoints(points: List<TraceLocation>): BaseServiceResponse<Boolean?> {
        val configService = BundlePlatform.getService(ConfigService::class.java)!!
        val baseUrl = configService.envConfig.getUrlByType(2)
        val builder = NetworkRequest.Builder()
            .setBaseUrl(baseUrl)
            .setPath("/gbs/trace/receiveTraceDataV2")
            .addParam("positions", JSONArray.toJSONString(points))

        val networkService = BundlePlatform.getService(NetworkService::class.java)!!
        return networkService.sendSync(builder.build(), Boolean::class.java)
    }

    /**
     * Uses the receiveTraceData path rather than the V2 path used by uploadPoints; the list type
     * accepts null entries.
     */
    fun uploadPointsWithTraceId(traceId: String?, points: List<TraceLocation?>): BaseServiceResponse<Boolean?> {
        val configService = BundlePlatform.getService(ConfigService::class.java)!!
        val baseUrl = configService.envConfig.getUrlByType(2)

        val builder = NetworkRequest.Builder()
            .setBaseUrl(baseUrl)
            .setPath("/gbs/trace/receiveTraceData")
            .addParam("positions", JSONArray.toJSONString(points))
        // A null traceId sends no traceId parameter at all rather than an empty one.
        traceId?.let { builder.addParam("traceId", it) }

        val networkService = BundlePlatform.getService(NetworkService::class.java)!!
        return networkService.sendSync(builder.build(), Boolean::class.java)
    }

    fun checkTraceId(traceId: String): BaseServiceResponse<Boolean?> {
        val configService = BundlePlatform.getService(ConfigService::class.java)!!
        val baseUrl = configService.envConfig.getUrlByType(2)
        val builder = NetworkRequest.Builder()
            .setBaseUrl(baseUrl)
            .setPath("/gbs/trace/checkTraceId")
            .addParam("traceId", traceId)

        val networkService = BundlePlatform.getService(NetworkService::class.java)!!
        return networkService.sendSync(builder.build(), Boolean::class.java)
    }
}
