/*
 * Exchanges a SAML response and its relay state, taken from Intent extras, for login data through
 * a synchronous RPC. The outcome is emitted as one RxLoginModel. Only a null intent stops before
 * the request. Missing extras become empty strings, so the request is still sent, and SigAlg and
 * Signature are added only when they have values. Failed responses and any thrown Exception are
 * emitted as failure models with code "-1" rather than as errors. The device type is chosen from a
 * config flag and a pad check.
 */
package com.alibaba.taurus.account.kit.login.h5.saml2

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
 * @Description h5获取saml登陆凭证，调rpc接口换取登陆信息
 */
class RxSamlH5Login(private val intent: Intent?) : RxLogin() {
    /**
     * Cold observable: each subscription rebuilds and resends the request.
     */
    override fun getLoginObservable(): Observable<RxLoginModel> =
        Observable.create<RxLoginModel> { emitter ->
            try {
                if (null == intent) {
                    emitter.onNext(
                        RxLoginModel.ofFailure(
                            "-1", DinggovAppContext.getApplication()
                                .getString(R.string.response_tip_error_default)
                        )
                    )
                    return@create
                }
                // Each extra defaults to "", so, unlike the OAuth2 flow, an absent value does not
                // stop the request.
                val samlResponse = intent.getStringExtra("samlResponse") ?: ""
                val relayState = intent.getStringExtra("relayState") ?: ""
                val sigAlg = intent.getStringExtra("sigAlg") ?: ""
                val signature = intent.getStringExtra("signature") ?: ""
                val configService = BundlePlatform.getService(ConfigService::class.java)
                // Only "true", ignoring case, enables pad support; a missing service or value
                // leaves it "false".
                val loginSupportPad = (configService
                    ?.getStringConfigWithFallback("app_config", "login_is_support_pad", "false")
                        ?: "false").toBoolean()
                // "tablet_android" is sent only when the flag is on and the device is a pad.
                val deviceType =
                    if (loginSupportPad && DeviceUtil.isPad(
                            DinggovAppContext.getApplication()
                        )
                    ) "tablet_android" else "android"
                // A missing ConfigService throws here and ends in the unknown-error failure from
                // the catch.
                val baseUrl = configService!!.envConfig.getUrlByType(2)
                // SAMLResponse and RelayState are always sent, even when empty.
                val networkRequestBuilder = NetworkRequest.Builder()
                    .setBaseUrl(baseUrl)
                    .setPath("/rpc/saml/authorization_saml_auth.json")
                    .addParam("SAMLResponse", samlResponse)
                    .addParam("RelayState", relayState)
                // For example, an intent with samlResponse and relayState but no signature extras
                // yields a request without SigAlg or Signature.
                if (!TextUtils.isEmpty(sigAlg)) {
                    networkRequestBuilder.addParam("SigAlg", sigAlg)
                }
                if (!TextUtils.isEmpty(signature)) {
                    networkRequestBuilder.addParam("Signature", signature)
                }
                // The device and client parameters come after the optional signature parameters.
                val rpcRequest = networkRequestBuilder.addParam("device_id", DeviceInfo.getInstance().utdid)
                    .addParam("device_type", deviceType)
                    .addParam("client_id", "YOUR_CLIENT_ID")
                    .build()
                val networkService = BundlePlatform.getService(
                    NetworkService::class.java
                )
                // Blocks the calling thread until the RPC returns, so this must not be subscribed
                // on the main thread.
                val response = networkService!!.sendSync<LoginResponse>(rpcRequest, LoginResponse::class.java)
                // Without data, the error is cast to BaseErrorMessage and its errorMsg becomes the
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
                // Any Exception from the block above, such as a failed cast or a network failure,
                // becomes the generic unknown-error model.
                emitter.onNext(
                    RxLoginModel.ofFailure(
                        "-1", DinggovAppContext.getApplication()
                            .getString(R.string.error_unknown)
                    )
                )
            }
        }
}
