/*
 * Exchanges a signature over original text for login tokens, as an Observable that does nothing
 * until it is subscribed. On subscription it gathers the cached CA uid, the flavor-configured CA
 * company and the app package name. It sends these with the signature and original text to
 * AccountCoreService and emits one RxLoginModel. A successful reply can also update the cached CA
 * uid.
 */
package com.alibaba.taurus.account.kit.login.ca

import android.text.TextUtils
import com.alibaba.dinggov.DinggovAppContext
import com.alibaba.dinggov.bundle.account.ca.CertCacheManager
import com.alibaba.dinggov.bundle.account.model.LoginResponse
import com.alibaba.dinggov.bundle.foundation.account.mozi.AccountLogger
import com.alibaba.dinggov.util.FlavorConfigUtils
import com.alibaba.taurus.account.core.service.AccountCoreService
import com.alibaba.taurus.account.kit.R
import com.alibaba.taurus.account.kit.login.rx.RxLogin
import com.alibaba.taurus.account.kit.login.rx.RxLoginModel
import io.reactivex.Observable

class RxCertLogin(
    private val service: AccountCoreService,
    private val original: String,
    private val sign: String
) : RxLogin() {

    override fun getLoginObservable(): Observable<RxLoginModel> {
        // Any exception thrown here is caught, sent to onError and then logged. Unlike a server
        // failure, the stream then ends with an error rather than a failure model.
        return Observable.create {
            try {
                val caUid = CertCacheManager.getCaUid()
                val caCompany = FlavorConfigUtils.getStringConfig(R.string.ca_login_company)
                val packageName = DinggovAppContext.getApplication().packageName
                /* 调用登录逻辑 */
                val loginResult = service.requestCertAccessToken(
                    caUid,
                    sign,
                    caCompany,
                    original,
                    packageName
                )
                if (loginResult.isSuccess) {
                    it.onNext(RxLoginModel.ofSuccess(loginResult.model as LoginResponse))
                    // The uid returned by the server replaces the cached one only when it is
                    // non-empty. Otherwise later getCaUid calls keep returning the previous uid.
                    val uid = (loginResult.model as LoginResponse).ca_uid
                    if (!TextUtils.isEmpty(uid)) {
                        CertCacheManager.setCaUid(uid)
                    }
                } else {
                    // Failures here use the two-argument ofFailure, without the third argument
                    // that RxAccountLogin passes.
                    it.onNext(RxLoginModel.ofFailure(loginResult.error.errorCode,
                        loginResult.error.errorMsg))
                }
            } catch (e: Exception) {
                it.onError(e)
                AccountLogger.logError("AccountModule", "RxCertLogin : ${e.message}")
            }
        }
    }
}
