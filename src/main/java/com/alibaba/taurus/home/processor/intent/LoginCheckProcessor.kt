/*
 * Routes app start according to account state, running on every home creation. A user with a
 * first-login password still pending is sent to either the login route or the activation page. A
 * logged-in user goes on to home while the token is checked in the background, and anyone else is
 * sent to login. Paths that leave home disable the splash, remove the transition animation and
 * report (true, true). The logged-in path reports (false, false) without waiting for validation.
 */
package com.alibaba.taurus.home.processor.intent

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.android.dingtalk.openapi.account.extensionpoint.EpCustomLogin
import com.alibaba.android.dingtalk.openapi.account.extensionpoint.EpH5Login
import com.alibaba.dinggov.bundle.account.AccountUtil
import com.alibaba.dinggov.bundle.account.LoginService
import com.alibaba.dinggov.bundle.account.model.ValidateTokenResponse
import com.alibaba.dinggov.bundle.basic.BundlePlatform
import com.alibaba.dinggov.bundle.foundation.account.mozi.login.LoginManager
import com.alibaba.dinggov.foundation.account.CommonAccountService
import com.alibaba.dinggov.foundation.base.BaseErrorMessage
import com.alibaba.dinggov.foundation.base.BaseServiceCallBack
import com.alibaba.dinggov.foundation.network.NetworkRequest
import com.alibaba.dinggov.util.FlavorConfigUtils
import com.alibaba.taurus.R
import com.alibaba.taurus.account.interfaze.service.AccountRouteService
import com.alibaba.taurus.account.kit.login.h5.LoginContainer
import com.alibaba.taurus.account.kit.utils.ActivationUtils
import com.alibaba.taurus.home.HomeLogger
import com.alibaba.taurus.home.splash.SplashManager
import com.alibaba.taurus.utils.LoggerHelper
import com.alibaba.taurus.vip.service.VipService
import com.alibaba.dinggov.foundation.account.CommonAccountMessage

class LoginCheckProcessor : IntentProcessor {
    companion object {
        const val TAG = "LoginCheckProcessor"
    }

    override fun getTag(): String = TAG
    override fun getHookPoint(): String = "onCreateBlock"

    override fun shouldHandle(context: Context, intent: Intent): Boolean {
        return true
    }

    override fun process(context: Context, intent: Intent, callback: (Boolean, Boolean, Intent) -> Unit) {
        // Fetched up front but only consulted in the non-first-start branch, where a null service
        // counts as not logged in.
        val service = BundlePlatform.getService(CommonAccountService::class.java)
        // This check runs before the login check, so a pending first-login password takes
        // precedence even over an active session.
        val isUserFirstStart = ActivationUtils.isFirstLoginPwdPending()
        if (isUserFirstStart) {
            HomeLogger.logError(TAG, "isUserFirstStart")
            val container = LoginContainer()
            val h5LoginContainer = container.getCustomLogins() as List<EpCustomLogin>?
            val list = container.getH5Logins() as List<EpH5Login>?
            val matched = h5LoginContainer?.any { it.isEnabled() } == true ||
                    list?.any { it.isEnabled() } == true

            val disableActivateFirst = FlavorConfigUtils.getBooleanConfig(R.string.disable_activate_first, false)
            // An enabled login extension also turns activation off. Example: both flavor flags
            // false and one enabled EpH5Login make matched true, so disableActivateLogin is true
            // and the login route opens instead of the activation page.
            val disableActivateLogin = FlavorConfigUtils.getBooleanConfig(R.string.account_config_login_disableActivate, false) || matched
            if (disableActivateFirst || disableActivateLogin) {
                //跳转登录
                BundlePlatform.getService(AccountRouteService::class.java)?.launch(context)
            } else {
                //跳转激活
                ARouter.getInstance().build("/account/account_activation.html").navigation(context)
            }
            // Passing 0, 0 removes the transition animation, so the switch from home to the
            // account screen is not animated.
            if (context is Activity) {
                context.overridePendingTransition(0, 0)
            }
            SplashManager.disable()
            callback.invoke(true, true, intent)
        } else {
            if (service != null && service.isLogin()) {
                HomeLogger.logError(TAG, "isLogin")
                // A missing refresh token or employee code is passed to VipService as an empty
                // string, not null.
                val refreshToken = LoginManager.getInstance().refreshToken ?: ""
                val employeeCode = LoginManager.getInstance().userInfo.employeeCode ?: ""

                val vipService = BundlePlatform.getService(VipService::class.java)
                vipService?.updateUserInfo(refreshToken, employeeCode)

                // validateToken only starts the request. The callback runs at once, so home opens
                // before the result arrives, and an error is only logged.
                validateToken()
                callback.invoke(false, false, intent)
            } else {
                //未登录
                SplashManager.disable()
                HomeLogger.logError(TAG, "is not login")
                BundlePlatform.getService(AccountRouteService::class.java)?.launch(context)
                if (context is Activity) {
                    context.overridePendingTransition(0, 0)
                }
                callback(true, true, intent)
            }
        }
    }

    /**
     * On success with a response, it stores the validated user, logs the account id as the active
     * user and broadcasts CommonAccountMessage(1). A null response does nothing, and an error is
     * only logged.
     */
    private fun validateToken() {
        val request = NetworkRequest.Builder().build()
        BundlePlatform.getService(LoginService::class.java)!!.validateToken(request, object : BaseServiceCallBack<ValidateTokenResponse> {
            override fun onSuccess(response: ValidateTokenResponse?) {
                response?.let {
                    AccountUtil.saveValidatedUser(it)
                    val useId = response.accountId.toString()
                    HomeLogger.logDebug(TAG, "账户唯一ID：$useId")
                    LoggerHelper.getInstance().logUserActive(useId)
                    BundlePlatform.sendMessage(CommonAccountMessage(1))
                }
            }

            override fun onError(errorMessage: BaseErrorMessage) {
                HomeLogger.logError(TAG, "validateToken error = " + errorMessage.errorCode + "," + errorMessage.errorMsg)
            }
        })

    }
}
