/*
 * Converts a TraceLocation to a TraceEntity row and back. The whole location is stored in content
 * as fastjson text, while traceId and expiration come from the report config, not the location.
 */
package com.alibaba.taurus.map.kit.jsapi.trace.report

import com.alibaba.fastjson.JSON
import com.alibaba.taurus.map.kit.db.TraceEntity
import com.alibaba.taurus.map.kit.jsapi.model.TraceLocation

fun TraceLocation.toTraceEntity(config: LocationReportConfig): TraceEntity {
    val traceEntity = TraceEntity()
    traceEntity.traceId = config.traceId
    traceEntity.expiration = config.expiration
    traceEntity.collectTime = this.collectTime
    traceEntity.content = JSON.toJSONString(this)

    return traceEntity
}

fun TraceEntity.toTraceLocation(): TraceLocation {
    return JSON.parseObject(content, TraceLocation::class.java)
}
