/*
 * Wraps a String callback for the live-join approval request. It forwards both outcomes to the
 * optional caller callback and then traces them under av_modify_meeting_config_item, writing a log
 * line only on the error path.
 */
package com.alibaba.taurus.avmeeting.impl.api

import com.alibaba.dinggov.foundation.base.BaseErrorMessage
import com.alibaba.taurus.android.trace.utils.TraceUtils
import com.alibaba.taurus.avmeeting.impl.utils.MeetingLogger
import com.alibaba.taurus.network.ServiceCallBack

/**
 * ----------------------------------------------------
 *
 * Module:           avmeeting
 *
 * Description:      授权直播加入接口的返回结果，加了埋点
 *
 * ----------------------------------------------------
 */
class ApproveLiveJoinMeetingTraceCallback(private val back: ServiceCallBack<String>?) : ServiceCallBack<String>() {

    override fun onSuccess(p0: String?) {
        back?.onSuccess(p0)
        TraceUtils.logWarning("avmeeting", "av_modify_meeting_config_item", null)
    }

    override fun handleError(p0: BaseErrorMessage) {
        back?.handleError(p0)
        MeetingLogger.logError("updateMeetingConfigItem", "${p0.errorCode},${p0.errorMsg}")
        // No entry is ever put into this map, so the error trace always carries an empty argument
        // map alongside the code and message.
        val paramsMap = HashMap<String, String>(1)
        TraceUtils.logEventWithSubTypeAndArgs("avmeeting", "av_modify_meeting_config_item", p0.errorCode, p0.errorMsg, paramsMap)
    }

}
