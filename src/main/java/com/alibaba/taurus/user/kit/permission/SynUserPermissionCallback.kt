/*
 * Wraps a caller's optional callback for one permission sync. On success it stamps the sync time
 * and stores each result under its matching preference key before forwarding; on error it forwards
 * first, then logs.
 */
package com.alibaba.taurus.user.kit.permission

import com.alibaba.dinggov.foundation.base.BaseErrorMessage
import com.alibaba.dinggov.foundation.base.BaseServiceCallBack
import com.alibaba.dinggov.util.GDLogUtil
import com.alibaba.taurus.user.interfaze.model.UserPermissionResult

class SynUserPermissionCallback(private val back: BaseServiceCallBack<List<UserPermissionResult>>?) :
    BaseServiceCallBack<List<UserPermissionResult>> {
    override fun onSuccess(result: List<UserPermissionResult>) {
        handleSuccess(result)
    }

    override fun onError(errorMessage: BaseErrorMessage?) {
        handleError(errorMessage)
    }

    private fun handleSuccess(result: List<UserPermissionResult>) {
        // The time is stamped only on success, so a failed request leaves the throttle open and
        // the next syncPermissions call retries.
        UserPermissionManager.lastSyncTime = System.currentTimeMillis()
        // Results are matched to keys by position, so the i-th result is stored under the key
        // added i-th in addPermission.
        UserPermissionManager.savePermissionResults(result, UserPermissionManager.spKeys)
        back?.onSuccess(result)
    }

    override fun handleError(errorMessage: BaseErrorMessage?) {
        back?.onError(errorMessage)
        GDLogUtil.debug("updatePermission", "权限请求失败", "PERMISSION_SYN_FAILED")
    }
}
