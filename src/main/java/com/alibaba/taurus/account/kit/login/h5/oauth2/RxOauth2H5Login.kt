/*
 * Turns the OAuth2 code and state carried by an Intent into login data by sending them in a
 * synchronous RPC. The outcome is emitted as one RxLoginModel. Missing input, a response without
 * data and any thrown Exception all become failure models with code "-1", emitted through onNext.
 * Downstream flatMaps therefore receive a model in every case rather than an error. The device
 * type sent with the request depends on a remote config flag and on whether the device is a pad.
 */
package com.alibaba.taurus.account.kit.login.h5.oauth2

import android.content.Intent
import android.text.TextUtils

import com.alibaba.dinggov.DinggovAppContext
import com.alibaba.dinggov.bundle.account.model.LoginResponse
import com.alibaba.dinggov.bundle.basic.BundlePlatform
import com.alibaba.dinggov.foundation.base.BaseErrorMessage
import com.alibaba.dinggov.foundation.network.NetworkRequest
import com.alibaba.dinggov.util.DeviceInfo
import com.alibaba.dinggov.util.DeviceUtil
import com.alibaba.taurus.account.kit.R
import com.alibaba.taurus.account.kit.login.rx.RxLogin
import com.alibaba.taurus.account.kit.login.rx.RxLoginModel
import com.alibaba.taurus.config.ConfigService
import com.alibaba.taurus.network.NetworkService

import io.reactivex.Observable

/**
 * @Description h5接口拿到登录信息，调rpc接口换成登陆信息
 */
class RxOauth2H5Login(private val intent: Intent?) : RxLogin() {
    /**
     * The observable is cold: each subscription reads the intent again and repeats the request.
     */
    override fun getLoginObservable(): Observable<RxLoginModel> =
        Observable.create<RxLoginModel> { emitter ->
            try {
                // return@create leaves the lambda before any config or network access.
                if (null == intent) {
                    emitter.onNext(
                        RxLoginModel.ofFailure(
                            "-1", DinggovAppContext.getApplication()
                                .getString(R.string.response_tip_error_default)
                        )
                    )
                    return@create
                }
                val code = intent.getStringExtra("code")
                val state = intent.getStringExtra("state")
                // TextUtils.isEmpty is true for null and for "", so both extras must be present
                // and non-empty.
                if (TextUtils.isEmpty(code) || TextUtils.isEmpty(state)) {
                    emitter.onNext(
                        RxLoginModel.ofFailure(
                            "-1", DinggovAppContext.getApplication()
                                .getString(R.string.response_tip_error_default)
                        )
                    )
                    return@create
                }
                val configService =
                    BundlePlatform.getService(ConfigService::class.java)
                // toBoolean gives true only for "true", ignoring case, so "TRUE" enables pad
                // support and "yes" does not. A missing service or value falls back to "false".
                val loginSupportPad =
                    (configService?.getStringConfigWithFallback("app_config", "login_is_support_pad", "false")
                        ?: "false").toBoolean()
                // "tablet_android" needs both the flag and a pad device; a pad with the flag off
                // reports "android".
                val deviceType =
                    if (loginSupportPad && DeviceUtil.isPad(DinggovAppContext.getApplication())) "tablet_android" else "android"
                // A missing ConfigService throws here, and the catch below turns that into the
                // unknown-error failure.
                val baseUrl = configService!!.envConfig.getUrlByType(2)
                val rpcRequest = NetworkRequest.Builder()
                    .setBaseUrl(baseUrl)
                    .setPath("/rpc/oauth2/authorization_code_auth.json")
                    .addParam("code", code)
                    .addParam("state", state)
                    .addParam("client_id", "YOUR_CLIENT_ID")
                    .addParam("device_id", DeviceInfo.getInstance().utdid)
                    .addParam("device_type", deviceType)
                    .build()
                val networkService =
                    BundlePlatform.getService(NetworkService::class.java)
                // sendSync blocks the subscribing thread, which in H5OAuth2LoginViewModel is the
                // io pool reached through flatMap.
                val response = networkService!!.sendSync<LoginResponse>(rpcRequest, LoginResponse::class.java)
                // With no data, the error is cast to BaseErrorMessage and its errorMsg becomes the
                // failure text.
                if (null != response.data) {
                    emitter.onNext(RxLoginModel.ofSuccess(response.data!!))
                } else {
                    emitter.onNext(
                        RxLoginModel.ofFailure(
                            "-1",
                            (response.error as BaseErrorMessage).errorMsg
                        )
                    )
                }
            } catch (e: Exception) {
                // Catches every Exception from this block, including a failed cast or a missing
                // service, and emits it as a failure model.
                emitter.onNext(
                    RxLoginModel.ofFailure(
                        "-1", DinggovAppContext.getApplication()
                            .getString(R.string.error_unknown)
                    )
                )
            }
        }
}
