/*
 * Turns a list of staff codes into account id records by asking the gateway service over the
 * network, and reports the outcome through a two-method callback. The gateway base URL comes from
 * the config service and the request goes through the network service; both are looked up on the
 * bundle platform at call time. The result arrives asynchronously, and a null or empty list is
 * turned into a failure, so onSuccess is only called with at least one entry.
 */
package com.alibaba.taurus.lightapp.dtadapter.util

import com.alibaba.dinggov.bundle.basic.BundlePlatform
import com.alibaba.dinggov.bundle.foundation.account.mozi.login.LoginManager
import com.alibaba.dinggov.foundation.base.BaseErrorMessage
import com.alibaba.dinggov.foundation.network.NetworkRequest
import com.alibaba.dinggov.util.GDLogUtil
import com.alibaba.taurus.config.ConfigService
import com.alibaba.taurus.lightapp.dtadapter.bean.UserEmployeeAccountIds
import com.alibaba.taurus.network.NetworkService
import com.alibaba.taurus.network.ServiceCallBack

public class Utils {
    public interface StaffIdTransformUidCallBack {
        fun onFailure(errorCode: String, errorMsg: String)
        fun onSuccess(result:ArrayList<UserEmployeeAccountIds>)
    }

    companion object {
        fun staffIdToUid(staffId: ArrayList<String>, callBack: StaffIdTransformUidCallBack) {
            val env = BundlePlatform.getService(ConfigService::class.java)
            // Stays empty when no config service is registered, so the request is then built
            // without a gateway base URL.
            var baseURL: String = ""
            env?.let {
                // 2 is the gateway url type
                baseURL = it.envConfig.getUrlByType(2)
            }

            val networkService = BundlePlatform.getService(NetworkService::class.java)
            if (networkService != null) {
                val networkRequest = NetworkRequest.Builder()
                    .setBaseUrl(baseURL)
                    .setResultType("List")
                    .addParam("tenantId", LoginManager.getInstance().refreshToken)
                    .addParamValues("employeeCodes", staffId)
                    .setPath("/rpc/fusion/listClientEmployeeAccountIds")
                    .build()
                networkService.sendAsyncWithCallback(
                    networkRequest,
                    UserEmployeeAccountIds::class.java,
                    object : ServiceCallBack<ArrayList<UserEmployeeAccountIds>>() {
                        override fun onSuccess(data: ArrayList<UserEmployeeAccountIds>?) {
                            // A null or empty list is reported as a failure with code -1, so
                            // callers never receive an empty success.
                            if (data == null || data.size <= 0) {
                                callBack.onFailure("-1", "result is null")
                                return
                            }
                            callBack.onSuccess(data)
                        }

                        override fun onFailure(error: BaseErrorMessage) {
                            callBack.onFailure(error.errorCode, error.errorMsg)
                            GDLogUtil.error(
                                "doc",
                                "staffIdTransformUid",
                                "networkService is fail" + error.errorMsg
                            )
                        }
                    })
            } else {

                // When no network service is registered, the request is not sent and only this log
                // line records it.
                GDLogUtil.error("doc", "staffIdTransformUid", "networkService is null")

            }
        }
    }
}
