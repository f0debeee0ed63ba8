/*
 * Passes the check-joined result straight through to the optional caller callback. Unlike the
 * other wrappers, it sends no trace event and only writes an error log after the caller has
 * handled a failure.
 */
package com.alibaba.taurus.avmeeting.impl.api

import com.alibaba.dinggov.foundation.base.BaseErrorMessage
import com.alibaba.taurus.avmeeting.impl.utils.MeetingLogger
import com.alibaba.taurus.network.ServiceCallBack

/**
 * ----------------------------------------------------
 *
 * Module:           avmeeting
 *
 * Description:      查询用户是否在会接口的返回结果，出错时记录日志
 *
 * ----------------------------------------------------
 */
class CheckCallJoinedTraceCallback(private val back: ServiceCallBack<String>?) : ServiceCallBack<String>() {
    override fun onSuccess(p0: String?) {
        back?.onSuccess(p0)
    }

    override fun handleError(p0: BaseErrorMessage) {
        back?.handleError(p0)
        MeetingLogger.logError("checkCallJoined","${p0.errorCode},${p0.errorMsg}")

    }

}
