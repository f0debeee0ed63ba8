/*
 * Adapts a host-change network callback to two optional lambdas. Success ignores the response body
 * and fires the success lambda. Failure first toasts the error text, then passes the error on.
 */
package com.alibaba.alimeeting.uisdk

import com.alibaba.dinggov.DinggovAppContext
import com.alibaba.dinggov.foundation.base.BaseErrorMessage
import com.alibaba.dinggov.util.ToastUtil
import com.alibaba.taurus.avmeeting.api.CreateMeetingResp
import com.alibaba.taurus.network.ServiceCallBack

class ChangeHostCallback(
    private val successCallback: (()->Unit)?,
    private val failureCallback: ((BaseErrorMessage)->Unit)?
) : ServiceCallBack<CreateMeetingResp>() {

    override fun onSuccess(result: CreateMeetingResp?) {
        successCallback?.invoke()
    }

    override fun onFailed(error: BaseErrorMessage) {
        ToastUtil.show(DinggovAppContext.getApplication(), error.errorMsg)
        failureCallback?.invoke(error)
    }
}
