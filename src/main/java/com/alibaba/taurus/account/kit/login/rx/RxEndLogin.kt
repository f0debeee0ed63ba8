/*
 * Final login step: it stores a successful LoginResponse, starts follow-up services, then passes
 * the same response on as success. First it clears the first-login password flag, saves user and
 * token info, refreshes VIP info and traces the account. Next it fetches staff data and logs in to
 * the IM service. Last it queries the dynamic extension cache. Errors in the contact/IM block or
 * the extension block are logged and do not stop the success emission.
 */
package com.alibaba.taurus.account.kit.login.rx

import com.alibaba.dinggov.bundle.account.AccountUtil
import com.alibaba.dinggov.bundle.account.model.LoginResponse
import com.alibaba.dinggov.bundle.basic.BundlePlatform
import com.alibaba.dinggov.bundle.contact.ContactService
import com.alibaba.dinggov.bundle.foundation.account.mozi.AccountLogger
import com.alibaba.dinggov.bundle.foundation.account.mozi.login.LoginManager
import com.alibaba.taurus.account.kit.utils.ActivationUtils
import com.alibaba.taurus.android.trace.utils.TraceUtils
import com.alibaba.taurus.extension.dynamic.DynamicExtensionService
import com.alibaba.taurus.im.base.IMService
import com.alibaba.taurus.im.base.callback.LoginCallback
import com.alibaba.taurus.im.base.model.LoginParam
import com.alibaba.taurus.vip.core.service.VipInfoManager
import io.reactivex.Observable

class RxEndLogin : RxLoginStep() {
    override fun getSuccessObservable(response: LoginResponse): Observable<RxLoginModel> {
        return Observable.create { emitter ->
            ActivationUtils.clearFirstLoginPwdFlag()
            AccountLogger.logVerbose(
                "Auth-Adapter", "account_id :" + response.account_id
            )
            AccountUtil.saveLoginUserInfo(response)
            AccountUtil.saveTokenInfo(response)

            // 刷新会员信息
            VipInfoManager.refreshVipInfo(
                LoginManager.getInstance().refreshToken,
                LoginManager.getInstance().userInfo.employeeCode
            )
            TraceUtils.logErrorMessage(
                LoginManager.getInstance().userInfo.account,
                LoginManager.getInstance().userInfo.accountId
            )
            TraceUtils.logInfoMessage(
                "ding_tenantid", LoginManager.getInstance().refreshToken
            )

            // Contact and IM work share one try block, so a failure in getStaffWithFlags, or a
            // missing ContactService, also skips the IM login.
            try {
                val contact = BundlePlatform.getService(ContactService::class.java)
                contact!!.getStaffWithFlags(true, true, null)

                // The IM login uses the account id as a string, plus dd_domain and realm_id, taken
                // directly from the response.
                val param = LoginParam(
                    response.account_id.toString(),
                    response.dd_domain,
                    response.realm_id
                )
                val service = BundlePlatform.getService(IMService::class.java)
                // Both callback methods are empty, so this step neither waits for nor reports the
                // IM login outcome.
                service !!.login(
                    param,
                    object : LoginCallback {
                        override fun onSuccess() {}
                        override fun onFailure(code: String, errorMsg: String) {}
                    }
                )
            } catch (e: Exception) {
                AccountLogger.logException("RxEndLogin", "", e)
            }
            try {
                val dyservice =
                    BundlePlatform.getService(DynamicExtensionService::class.java)
                if (dyservice != null) {
                    dyservice.isFieldCacheReady()
                }
            } catch (e: Throwable) {
                AccountLogger.logException("RxEndLogin", "", e)
            }

            emitter.onNext(RxLoginModel.ofSuccess(response))
        }
    }
}
