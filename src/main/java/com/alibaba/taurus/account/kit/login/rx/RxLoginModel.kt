/*
 * Carries the outcome of a login step: a success holding a LoginResponse, or a failure with an
 * error code, message, optional step label and possibly a response. The constructor is private, so
 * instances come only from the companion factories, which also classify error codes for network
 * checks or re-login.
 */
package com.alibaba.taurus.account.kit.login.rx

import com.alibaba.dinggov.bundle.account.model.LoginResponse
import com.alibaba.dinggov.bundle.foundation.account.mozi.AccountLogger

class RxLoginModel private constructor(
    val isSuccess: Boolean,
    val response: LoginResponse?,
    val errorCode: String,
    val errorMsg: String,
    val step: String
){
    companion object {
        const val NETWORK_ERROR_CODE = "-50001"
        const val RELOGIN_CODE = "240125"

        fun ofSuccess(content: LoginResponse): RxLoginModel =
            RxLoginModel(true, content, "-1", "", step = "")

        fun ofFailureWithResponse(errorCode: String, errorMsg: String, content: LoginResponse, step: String = "") =
            RxLoginModel(false, content, errorCode, errorMsg, step)

        fun ofFailure(errorCode: String, errorMsg: String, step: String = "") =
            RxLoginModel(false, null, errorCode, errorMsg, step)

        fun needCheckNetwork(errorCode: String): Boolean {
            return try {
                // Parses the code as an integer, so "-50001" gives true because it is negative,
                // "2" gives true by exact match, and a non-numeric code like "abc" throws, is
                // logged and yields false.
                Integer.parseInt(errorCode) < 0 || 2.toString() == errorCode
            } catch (e: Exception) {
                AccountLogger.logException("RxLoginModel", "needCheckNetwork", e)
                false
            }
        }

        fun isReloginRequired(errorCode: String): Boolean {
            return (240123).toString() == errorCode ||
                    (240127).toString() == errorCode ||
                    (240124).toString() == errorCode ||
                    (240120).toString() == errorCode ||
                    (240101).toString() == errorCode ||
                    (240125).toString() == errorCode ||
                    RELOGIN_CODE == errorCode ||
                    NETWORK_ERROR_CODE == errorCode
        }
    }
}
