/*
 * Holds the arguments of one trace call: the same fields HolmesJni.holmesTrace takes apart from
 * the handle and key-value count, with level and event as typed values rather than Ints.
 */
package com.alibaba.dingtalk.holmes

import com.alibaba.dingtalk.holmesinterface.HolmesKeyValuePair
import com.alibaba.dingtalk.holmesinterface.HolmesLevel
import com.alibaba.dingtalk.holmesinterface.HolmesTraceEvents

data class TraceData(
    val module: String?,
    val category: String?,
    val level: HolmesLevel,
    val traceId: String?,
    val name: String?,
    val event: HolmesTraceEvents,
    val eventSubtype: Int,
    val keyValues: List<HolmesKeyValuePair>?
) : MemoryData()
