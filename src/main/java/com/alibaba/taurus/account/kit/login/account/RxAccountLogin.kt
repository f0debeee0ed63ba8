/*
 * Runs a password login as an Observable that does nothing until it is subscribed. The password is
 * encrypted and sent with the account to the AccountService as a password grant, and the result
 * becomes a single RxLoginModel. Expected outcomes, such as encryption failure, server errors and
 * incomplete tokens, all arrive through onNext as success or failure models, so subscribers must
 * inspect the model.
 */
package com.alibaba.taurus.account.kit.login.account

import com.alibaba.dinggov.DinggovAppContext
import com.alibaba.dinggov.bundle.account.model.LoginResponse
import com.alibaba.dinggov.bundle.account.utils.EncryptUtils
import com.alibaba.dinggov.bundle.basic.BundlePlatform
import com.alibaba.dinggov.foundation.network.NetworkRequest
import com.alibaba.dinggov.util.StringUtil
import com.alibaba.taurus.account.interfaze.service.AccountService
import com.alibaba.taurus.account.kit.R
import com.alibaba.taurus.account.kit.login.rx.RxLogin
import com.alibaba.taurus.account.kit.login.rx.RxLoginModel
import io.reactivex.Observable
import io.reactivex.ObservableEmitter

class RxAccountLogin(
    private val account: String,
    private val psw: String
) : RxLogin() {
    override fun getLoginObservable(): Observable<RxLoginModel> {
        // The request is built and sent inside the emitter, so the subscribing scheduler decides
        // which thread the network call runs on.
        return Observable.create<RxLoginModel> { emitter: ObservableEmitter<RxLoginModel> ->
            val encryptedPassword =
                EncryptUtils.encrypt(psw)
            // An empty encryption result ends the login locally before any request is sent. It
            // reports the module_encryptutil_device_is_destroy message with code -1.
            if (StringUtil.isEmpty(encryptedPassword)) {
                val errorMessage: String = DinggovAppContext.getApplication()
                    .getString(R.string.module_encryptutil_device_is_destroy)
                emitter.onNext(RxLoginModel.ofFailure("-1", errorMessage, "mozi"))
                return@create
            }
            val loginService: AccountService? = BundlePlatform.getService(
                AccountService::class.java
            )
            val request = NetworkRequest.Builder()
                .addParam("grant_type", "password")
                .addParam("username", account)
                .addParam("password", encryptedPassword)
                .addParam("hash_type", "SM3")
                .build()
            val response = loginService!!.loginByRequest(request)
            if (response.isSuccess) {
                val loginResponse = response.model as LoginResponse
                // A non-empty mfa_ticket is checked before the tokens. The whole response is
                // wrapped in a failure with code -50001, so the caller still receives the ticket.
                if (StringUtil.isNotEmpty(loginResponse.mfa_ticket)) {
                    emitter.onNext(
                        RxLoginModel.ofFailureWithResponse(
                            "-50001",
                            "",
                            loginResponse,
                            "mozi"
                        )
                    )
                    return@create
                }
                // Success needs both refresh_token and access_token. A response carrying only one
                // of them falls through to the error_unknown failure below.
                if (StringUtil.isNotEmpty(loginResponse.refresh_token) && StringUtil.isNotEmpty(
                        loginResponse.access_token
                    )
                ) {
                    emitter.onNext(RxLoginModel.ofSuccess(response.model as LoginResponse))
                    return@create
                }
                val message: String = DinggovAppContext.getApplication().getString(R.string.error_unknown)
                emitter.onNext(RxLoginModel.ofFailure("-1", message, "mozi"))
            } else {
                // Server-side failures pass on the server's errorCode and errorMsg unchanged.
                val code = response.error.errorCode
                val message = response.error.errorMsg
                emitter.onNext(RxLoginModel.ofFailure(code, message, "mozi"))
            }
        }
    }
}
