/*
 * Holds one stored trace record: a numeric row id, the trace id it belongs to, collect and
 * expiration times, and optional text content.
 */
package com.alibaba.taurus.android.database.trace.model

/**
 * 轨迹实体
 */
class TraceEntity {
    var id: Long = 0
    var traceId: String = ""
    var collectTime: Long = 0
    var expiration: Long = 0
    var content: String? = null

    /**
     * Prints a null content as the text null.
     */
    override fun toString(): String {
        return "TraceEntity{" +
                "id = $id, " +
                "traceId = $traceId, " +
                "collectTime = $collectTime, " +
                "expiration =$expiration, " +
                "content = ${content ?: "null"} " +
                "}"
    }
}
