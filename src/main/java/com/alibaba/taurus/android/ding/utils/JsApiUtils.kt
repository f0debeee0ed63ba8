/*
 * Resolves a list of staff IDs to account ID records by sending them, with the current tenant ID,
 * to a gateway RPC path, and reports the outcome through StaffIdTransformUidCallBack. The gateway
 * URL comes from the config service and the request goes through the network service. Both
 * services are looked up from BundlePlatform at call time. The reply arrives asynchronously, so
 * callers must wait for the callback rather than a return value.
 */
package com.alibaba.taurus.android.ding.utils

import com.alibaba.dinggov.bundle.basic.BundlePlatform
import com.alibaba.dinggov.bundle.contact.ContactService
import com.alibaba.dinggov.foundation.base.BaseErrorMessage
import com.alibaba.dinggov.foundation.network.NetworkRequest
import com.alibaba.taurus.android.ding.model.UserEmployeeAccountIds
import com.alibaba.taurus.config.ConfigService
import com.alibaba.taurus.ding.utils.DingLogger
import com.alibaba.taurus.network.NetworkService
import com.alibaba.taurus.network.ServiceCallBack

class JsApiUtils {

    /**
     * Receives the outcome of transformStaffIdsToUids: either the list of account ID records or an
     * error code and message.
     */
    interface StaffIdTransformUidCallBack {
        fun onSuccess(result: ArrayList<UserEmployeeAccountIds>)
        fun onError(errorCode: String, msg: String)
    }

    companion object {
        const val TAG = "JsApiUtils"

        /**
         * 通过staffIDs获取UIDs
         */
        fun transformStaffIdsToUids(staffId: ArrayList<String>, callBack: StaffIdTransformUidCallBack) {
            val configService = BundlePlatform.getService(ConfigService::class.java)
            // 2: gateway url type
            val url: String = if (configService != null) configService.envConfig.getUrlByType(2) else ""

            val networkService = BundlePlatform.getService(NetworkService::class.java)
            if (networkService != null) {
                val request = NetworkRequest.Builder()
                        .setBaseUrl(url)
                        .setResultType("List")
                        .addParam("tenantId", BundlePlatform.getService(ContactService::class.java)?.currentStaff?.tenantId)
                        .addMultiParam("employeeCodes", staffId)
                        .setPath("/rpc/fusion/listClientEmployeeAccountIds")
                        .build()
                networkService.sendAsyncWithCallback(request, UserEmployeeAccountIds::class.java,
                        object : ServiceCallBack<ArrayList<UserEmployeeAccountIds>>() {
                    override fun onSuccess(result: ArrayList<UserEmployeeAccountIds>?) {
                        // A null or empty list is reported as error code "-1", so onSuccess is
                        // only reached with at least one record; for example, an empty reply for
                        // two staff IDs ends in onError("-1", "result is null").
                        if (result != null && result.size > 0) {
                            callBack.onSuccess(result)
                        } else {
                            callBack.onError("-1", "result is null")
                        }
                    }

                    // Network errors pass their own code and message straight to the caller, and
                    // the failure is logged after the callback runs.
                    override fun onFailure(error: BaseErrorMessage) {
                        val errorCode = error.errorCode
                        val errorMsg = error.errorMsg
                        callBack.onError(errorCode, errorMsg)
                        DingLogger.logError(TAG, "networkService is fail${error.errorMsg}")
                    }
                })
            } else {
                DingLogger.logError(TAG, "networkService is null")
            }
        }
    }
}
