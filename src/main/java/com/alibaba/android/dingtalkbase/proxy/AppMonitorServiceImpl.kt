/*
 * Implements the IM layer's AppMonitorService by forwarding each duration, counter, success or
 * failure report to the matching TraceUtils logging call, with page, event and args unchanged.
 */
package com.alibaba.android.dingtalkbase.proxy

import com.alibaba.taurus.android.trace.utils.TraceUtils
import com.alibaba.wukong.im.adapter.service.AppMonitorService

class AppMonitorServiceImpl : AppMonitorService {
    override fun commitCount(page: String, event: String, duration: Long, args: Map<String, String>) {
        TraceUtils.logDuration(page, event, duration, args)
    }

    /**
     * This overload is chosen when the third argument is a map of named counts instead of a single
     * duration.
     */
    override fun commitCount(page: String, event: String, count: Map<String, Long>, args: Map<String, String>) {
        TraceUtils.logCounters(page, event, count, args)
    }

    override fun alarmSuccess(page: String, event: String, args: Map<String, String>) {
        TraceUtils.logWarning(page, event, args)
    }

    /**
     * The failure's code and message go to TraceUtils in the sub-type and message positions.
     */
    override fun alarmFail(page: String, event: String, errorCode: String, errorMsg: String, args: Map<String, String>) {
        TraceUtils.logEventWithSubTypeAndArgs(page, event, errorCode, errorMsg, args)
    }

}
