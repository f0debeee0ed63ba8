package com.alibaba.dingtalk.holmesinterface

/**
 * Kind of a trace record: a point event, a timed span, or metadata of the trace.
 */
enum class HolmesTraceEvents {
    HolmesInfoEvent,
    HolmesDurationEvent,
    HolmesMetadataEvent
}
