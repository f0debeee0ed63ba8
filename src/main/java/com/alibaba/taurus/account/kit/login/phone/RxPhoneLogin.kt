/*
 * Performs a phone-number and password login as an RxLogin. When subscribed, its observable
 * encrypts the password, sends a password-grant request through AccountService.loginByRequest and
 * emits one RxLoginModel. A "-1" failure is emitted when encryption gives an empty string. A
 * "-50001" failure carrying the LoginResponse is emitted when the response has an mfa_ticket. A
 * success is emitted when both tokens are present, a "-1" unknown-error failure when they are not,
 * and the server's own code and message when the request fails. The network call is synchronous
 * inside Observable.create, so it runs on whatever scheduler the subscriber picks.
 */
package com.alibaba.taurus.account.kit.login.phone

import com.alibaba.dinggov.DinggovAppContext
import com.alibaba.dinggov.bundle.account.model.LoginResponse
import com.alibaba.dinggov.bundle.account.utils.EncryptUtils
import com.alibaba.dinggov.bundle.basic.BundlePlatform
import com.alibaba.dinggov.foundation.base.BaseErrorMessage
import com.alibaba.dinggov.foundation.network.NetworkRequest
import com.alibaba.dinggov.util.StringUtil
import com.alibaba.taurus.account.interfaze.service.AccountService
import com.alibaba.taurus.account.kit.R
import com.alibaba.taurus.account.kit.login.rx.RxLogin
import com.alibaba.taurus.account.kit.login.rx.RxLoginModel
import io.reactivex.Observable

/**
 * code is sent as area_code and phone as phone; psw is only ever sent in encrypted form, never as
 * given.
 */
class RxPhoneLogin(private val code: String, private val phone: String, private val psw: String) :
    RxLogin() {

    override fun getLoginObservable(): Observable<RxLoginModel> {
        // 发起账密登录请求
        return Observable.create { emitter ->
            val encryPassword = EncryptUtils.encrypt(psw)

            // An empty encryption result ends the login before any network call, using code "-1"
            // and the module_encryptutil_device_is_destroy message.
            if (StringUtil.isEmpty(encryPassword)) {
                val destroy =
                    DinggovAppContext.getApplication().getString(R.string.module_encryptutil_device_is_destroy)
                emitter.onNext(RxLoginModel.ofFailure("-1", destroy))
            } else {
                val service = BundlePlatform.getService(AccountService::class.java)
                val northRequest =
                    NetworkRequest.Builder().addParam("grant_type", "password")
                        .addParam("area_code", code).addParam("phone", phone)
                        .addParam("password", encryPassword).addParam("hash_type", "SM3")
                        .build()
                // AccountService must be registered with BundlePlatform, because the lookup result
                // is dereferenced with !!.
                val networkResponse = service!!.loginByRequest(northRequest)
                if (networkResponse.isSuccess) {
                    // A successful response is cast to LoginResponse, so loginByRequest must place
                    // that type in model.
                    val model = networkResponse.model as LoginResponse
                    if (StringUtil.isNotEmpty(model.mfa_ticket)) {  //触发二次验证
                        emitter.onNext(RxLoginModel.ofFailureWithResponse("-50001", "", model))
                    } else {
                        // Both refresh_token and access_token must be non-empty; a response with
                        // only one of them falls to the unknown-error failure below.
                        if (StringUtil.isNotEmpty(model.refresh_token) && StringUtil.isNotEmpty(
                                model.access_token
                            )
                        ) {
                            emitter.onNext(RxLoginModel.ofSuccess(model))
                        } else {
                            val unknown = DinggovAppContext.getApplication()
                                .getString(R.string.error_unknown)
                            emitter.onNext(
                                RxLoginModel.ofFailure(
                                    "-1", unknown
                                )
                            )
                        }
                    }
                } else {
                    // A failed response is expected to carry a BaseErrorMessage, whose code and
                    // message are passed through unchanged.
                    val errorMessage = networkResponse.error as BaseErrorMessage
                    val errorCode = errorMessage.errorCode
                    val errorMsg = errorMessage.errorMsg
                    emitter.onNext(RxLoginModel.ofFailure(errorCode, errorMsg))
                }
            }
        }
    }
}
