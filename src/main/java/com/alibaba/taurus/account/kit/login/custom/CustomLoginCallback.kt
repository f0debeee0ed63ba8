/*
 * When the custom login extension reports that the user finished its own login, this code runs the
 * rest of the sign-in and reports the outcome back to that login. It checks permissions, then on
 * the IO pool turns the params into a login model with RxCustomLogin, then passes that model
 * through RxDSecretActive and then RxEndLogin. The final model is handled on the main thread. The
 * first registered custom login from LoginContainer is told of success or failure. On success the
 * code records CUSTOM as the latest login type, opens the home route and backs out of the login
 * Activity.
 */
package com.alibaba.taurus.account.kit.login.custom

import android.app.Activity
import android.content.Context
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.android.dingtalk.openapi.account.extensionpoint.EpCustomLogin
import com.alibaba.dinggov.DinggovAppContext
import com.alibaba.dinggov.util.ThreadPool
import com.alibaba.taurus.account.kit.R
import com.alibaba.taurus.account.kit.login.LoginRouterManager
import com.alibaba.taurus.account.kit.login.h5.LoginContainer
import com.alibaba.taurus.account.kit.login.model.LoginType
import com.alibaba.taurus.account.kit.login.rx.LoginEndObserver
import com.alibaba.taurus.account.kit.login.rx.RxCheckPermissions
import com.alibaba.taurus.account.kit.login.rx.RxDSecretActive
import com.alibaba.taurus.account.kit.login.rx.RxEndLogin
import com.alibaba.taurus.account.kit.login.rx.RxLoginModel
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.lang.ref.WeakReference

/**
 * Custom login callback
 */
class CustomLoginCallback : EpCustomLogin.LoginCallback {
    override fun onNext(loginContext: Context, params: Map<String, String>) {
        // If LoginContainer has no custom login, or returns null, nothing runs and nothing is
        // reported.
        LoginContainer().getCustomLogins()?.firstOrNull()?.let { customLogin ->
            val weakContext = WeakReference(loginContext)
            RxCheckPermissions()
                .checkPermission()
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(Schedulers.from(ThreadPool.getInstance().ioPool))
                .flatMap {
                    RxCustomLogin(params).getLoginObservable()
                }
                .flatMap {
                    RxDSecretActive().resolve(it)
                }
                .flatMap {
                    RxEndLogin().resolve(it)
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : LoginEndObserver() {
                    override fun handleLoginModel(model: RxLoginModel) {
                        super.handleLoginModel(model)
                        weakContext.get()?.let { context ->
                            if (model.isSuccess) {
                                // 自定义登录的成功与否交给第三方处理
                                customLogin.onLoginSuccess()
                                // The login type is saved before navigation, so the home screen
                                // can already read CUSTOM as the latest type.
                                LoginRouterManager.saveLatestLoginType(LoginType.CUSTOM)
                                ARouter.getInstance()
                                    .build("/common/home.html")
                                    .withBoolean("isLoginIn", true)
                                    .navigation(context)
                                // A plain non-Activity context gets only the navigation, with
                                // nothing closed.
                                if (context is Activity) {
                                    context.onBackPressed()
                                }
                            } else {
                                // The failure code and message come from whichever step produced
                                // the failed model, for example "-1" for invalid params in
                                // RxCustomLogin.
                                customLogin.onLoginFailed(model.errorCode, model.errorMsg)
                            }
                        }
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        // An error thrown anywhere in the chain is reported with code "-1" and a
                        // generic login-failed text, not the throwable's message.
                        customLogin.onLoginFailed("-1", DinggovAppContext.getApplication().getString(R.string.account_login_failed))
                    }

                    override fun onSubscribe(d: Disposable) {
                    }
                })
        }
    }

    /**
     * A failure from the extension itself is forwarded unchanged to the same first custom login,
     * and the chain does not run.
     */
    override fun onError(code: String, msg: String) {
        LoginContainer().getCustomLogins()?.firstOrNull()?.onLoginFailed(code, msg)
    }
}
