package com.alibaba.taurus.map.kit.jsapi.trace

import com.alibaba.dinggov.util.DeviceInfo
import com.alibaba.dinggov.util.ThreadPool
import com.alibaba.fastjson.JSONObject
import com.alibaba.taurus.android.location.openapi.model.Location
import com.alibaba.taurus.map.kit.db.MapDatabaseFactory
import com.alibaba.taurus.map.kit.jsapi.model.TraceLocation
import com.alibaba.taurus.map.kit.jsapi.trace.report.LocationCollectListener
import com.alibaba.taurus.map.kit.jsapi.trace.report.LocationCollectManager
import com.alibaba.taurus.map.kit.jsapi.trace.report.LocationConfigManager
import com.alibaba.taurus.map.kit.jsapi.trace.report.LocationReportConfig
import com.alibaba.taurus.map.kit.jsapi.trace.report.LocationReportConfigChangeListener
import com.alibaba.taurus.map.kit.jsapi.trace.report.LocationReportManager
import com.alibaba.taurus.map.kit.jsapi.trace.report.MapConstant
import com.alibaba.taurus.map.kit.jsapi.trace.report.toTraceEntity
import com.alibaba.taurus.web.jsapi.JsApiCallBack
import com.alibaba.taurus.web.jsapi.JsApiContext
import com.alibaba.taurus.web.jsapi.JsApiService

/**
 * Serves the trace JS APIs. startTrace collects located points under a traceId that the gateway
 * accepts, stores them, and lets LocationReportManager upload them; stopTrace ends that trace.
 * The remote lbs config (LocationConfigManager) does the same under the SYSTEM trace id while its
 * status is "on".
 */
class TraceServiceImpl : JsApiService, LocationReportConfigChangeListener {

    init {
        LocationConfigManager.addListener(this)
    }

    override fun getApiNameList(): List<String> = listOf(START_TRACE_API, STOP_TRACE_API)

    override fun process(apiName: String, context: JsApiContext, callBack: JsApiCallBack): Boolean {
        val params = context.params ?: JSONObject()
        val traceId = params.getString("traceId")
        if (apiName != START_TRACE_API && apiName != STOP_TRACE_API) {
            return false
        }
        if (traceId.isNullOrEmpty()) {
            callBack.onError("2", "traceId is empty")
            return true
        }
        if (apiName == STOP_TRACE_API) {
            stopTrace(traceId)
            callBack.onSuccess(JSONObject())
            return true
        }
        val config = LocationReportConfig(
            traceId,
            params.getLong(MapConstant.REPORT_PERIOD_KEY),
            params.getLong(MapConstant.COLLECT_PERIOD_KEY),
            params.getLong("expiration")
        )
        // The gateway check is a network call, so it runs off the calling thread.
        ThreadPool.executeOnIo {
            val result = LocationGatewayService.checkTraceId(traceId)
            if (result.isSuccess && result.data == true) {
                startTrace(config)
                callBack.onSuccess(JSONObject())
            } else {
                callBack.onError("3", "traceId is invalid")
            }
        }
        return true
    }

    override fun onConfigChanged(config: LocationReportConfig, reportId: String) {
        stopTrace(MapConstant.SYSTEM_TRACE_ID)
        if (MapConstant.ReportStatus.ON == reportId) {
            startTrace(config)
        }
    }

    private fun startTrace(config: LocationReportConfig) {
        LocationCollectManager.startCollecting(config, object : LocationCollectListener {
            override fun onLocationCollected(location: Location) {
                MapDatabaseFactory.instance.traceDataSource.insert(toTraceLocation(config.traceId, location).toTraceEntity(config))
            }
        })
        LocationReportManager.startReport(config.reportPeriod)
    }

    private fun stopTrace(traceId: String) {
        LocationCollectManager.stopCollecting(traceId)
        // With no trace left, the report timer ends once the stored points are uploaded.
        if (LocationCollectManager.configs.isEmpty() && LocationReportManager.isRunning) {
            LocationReportManager.startReport(LocationReportManager.currentPeriod, true)
        }
    }

    private fun toTraceLocation(traceId: String, location: Location): TraceLocation {
        val traceLocation = TraceLocation()
        traceLocation.traceId = traceId
        traceLocation.collectTime = System.currentTimeMillis()
        traceLocation.deviceId = DeviceInfo.getInstance().utdid
        traceLocation.geoRetrieveType = location.provider
        traceLocation.latitude = location.latitude ?: 0.0
        traceLocation.longitude = location.longitude ?: 0.0
        traceLocation.features = TraceLocation.Features().apply {
            altitude = location.altitude ?: 0.0
            time = traceLocation.collectTime
            bearing = (location.bearing ?: 0f).toDouble()
            speed = location.speed ?: 0f
            accuracy = (location.accuracy ?: 0f).toDouble()
        }
        return traceLocation
    }

    companion object {
        private const val START_TRACE_API = "startTrace"
        private const val STOP_TRACE_API = "stopTrace"
    }
}
