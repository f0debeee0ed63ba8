/*
 * Turns the params map handed back by the custom login into exactly one RxLoginModel for the login
 * chain. Only an OAuth2 protocol with a non-empty clientId, idp and authCode leads to a call to
 * AccountService.loginByCredentials. Any other input emits an invalid-params failure. Local
 * problems never reach onError; they come out as failure models with code "-1", so the later steps
 * always receive a model.
 */
package com.alibaba.taurus.account.kit.login.custom

import com.alibaba.dinggov.DinggovAppContext
import com.alibaba.dinggov.bundle.basic.BundlePlatform
import com.alibaba.taurus.account.interfaze.service.AccountService
import com.alibaba.taurus.account.kit.R
import com.alibaba.taurus.account.kit.login.rx.RxLogin
import com.alibaba.taurus.account.kit.login.rx.RxLoginModel
import io.reactivex.Observable

/**
 * custom login
 */
class RxCustomLogin(private val params: Map<String, String>) : RxLogin() {

    companion object {
        private const val PROTOCOL_KEY = "protocol"
        private const val CLIENT_ID_KEY = "clientId"
        private const val IDP_KEY = "idp"
        private const val AUTH_CODE_KEY = "authCode"
        private const val OAUTH2_PROTOCOL = "OAuth2"
    }

    override fun getLoginObservable(): Observable<RxLoginModel> {
        // A missing key becomes an empty string and then fails the check below. For example,
        // {protocol=OAuth2, clientId=a, idp=b} has no authCode, so the invalid-params branch is
        // taken.
        val protocol = params[PROTOCOL_KEY] ?: ""
        val clientId = params[CLIENT_ID_KEY] ?: ""
        val idp = params[IDP_KEY] ?: ""
        val authCode = params[AUTH_CODE_KEY] ?: ""

        // The protocol match is exact and case-sensitive, so "oauth2" is rejected.
        return if (protocol == OAUTH2_PROTOCOL && clientId.isNotEmpty() && idp.isNotEmpty() && authCode.isNotEmpty()) {
            // The body runs on subscription, which in CustomLoginCallback happens on the IO pool,
            // so the blocking RPC stays off the main thread.
            Observable.create { emitter ->
                try {
                    // If the service is not registered, the !! throws, and the catch below turns
                    // that into an unknown-error failure.
                    val accountService = BundlePlatform.getService(AccountService::class.java)!!
                    val loginRpcResult = accountService.loginByCredentials(clientId, idp, authCode)
                    if (loginRpcResult.isSuccess) {
                        // The RPC result's model is carried forward to RxDSecretActive.
                        emitter.onNext(RxLoginModel.ofSuccess(loginRpcResult.model))
                    } else {
                        emitter.onNext(
                            RxLoginModel.ofFailure(
                                loginRpcResult.error.errorCode,
                                loginRpcResult.error.errorMsg
                            )
                        )
                    }
                } catch (e: Exception) {
                    // Any exception, including a failed RPC call, becomes a "-1" failure model
                    // with a generic unknown-error text.
                    emitter.onNext(RxLoginModel.ofFailure("-1", DinggovAppContext.getApplication().getString(R.string.error_unknown)))
                }
            }
        } else {
            // Uses the same emit-on-subscribe form as the valid branch, so callers get the same
            // kind of Observable in either case.
            Observable.create { emitter ->
                emitter.onNext(
                    RxLoginModel.ofFailure(
                        "-1",
                        DinggovAppContext.getApplication().getString(R.string.account_login_params_invalid)
                    )
                )
            }
        }
    }
}
