/*
 * Relays results of the permissionapply message to an optional main-thread callback and reports
 * failures to the host manager first.
 */
package com.obravex.meeting.impl.host

import com.obravex.meeting.impl.status.AMSDKMessageCallBack
import com.obravex.meeting.impl.utils.AMSDKActionMainThreadCallBack

/**
 * 请求权限消息通知回调类Hander
 *
 */
class RequestPermissionCallBack(private val mCallBack: AMSDKActionMainThreadCallBack?) : AMSDKMessageCallBack {

    override fun onSuccess(message: String?) {
        mCallBack?.onSuccess()
    }

    override fun onFailed(code: String, message: String) {
        // This report happens even when no callback was supplied, so the failure is recorded
        // either way.
        AMSDKHostManagerImpl.reportHostMessageFailed("permissionapply", code, message)
        mCallBack?.onFailed(code, message)
    }
}
