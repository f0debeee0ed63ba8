/*
 * String constants for the vip monitor: a module name followed by a set of key names.
 */
package com.alibaba.taurus.android.vipmonitor.filter

object VipMonitorConstant {
    /**
     * PolicyTree passes this as the module argument when it logs errors.
     */
    const val VIP_MONITOR = "vip_monitor"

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
    const val EVENT_ID_UNDERSCORE = "event_id"
    const val EVENT_ID = "eventId"
    const val TRACE_ID = "traceId"
    const val ARGS_PREFIX = "args_"
    const val LAUNCH_STATUS = "launch_status"
}
