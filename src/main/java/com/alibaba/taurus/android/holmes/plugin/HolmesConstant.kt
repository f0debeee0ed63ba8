/*
 * Holds the plugin name and the field keys under which the trace services in this package store
 * values in the maps they pass to HolmesServiceHelper.handleTraceInfo.
 */
package com.alibaba.taurus.android.holmes.plugin

object HolmesConstant {
    const val PLUGIN_NAME = "HolmesPlugin"

    const val MODULE = "module"
    const val TIMESTAMP = "timestamp"
    const val SUB_MODULE = "subModule"
    const val CLIENT_BIZ_ID = "clientBizId"
    const val BIZ_ID = "bizId"
    const val EVENT_TYPE = "eventType"
    const val EVENT_CODE = "eventCode"
    const val EVENT_ARGS = "eventArgs"

    const val ARGS_EVENT_ID = "args_event_id"

    const val MONITOR_TYPE = "monitorType"
    const val USER_NICK = "userNick"
    const val USER_ID = "userId"
    const val EVENT_ID = "event_id"
    /**
     * HolmesTraceServiceImpl writes the same id under this key and under EVENT_ID.
     */
    const val EVENT_ID_CAMEL = "eventId"
    const val LAUNCH_STATUS = "launch_status"
}
