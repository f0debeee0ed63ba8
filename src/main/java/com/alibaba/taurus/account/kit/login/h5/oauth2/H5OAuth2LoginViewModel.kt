/*
 * Runs the H5 OAuth2 login as one RxJava chain: a permission check, the code exchange in
 * RxOauth2H5Login, then RxDSecretActive and RxEndLogin, each fed the previous RxLoginModel. The
 * steps after the permission check run on the shared io pool, and results come back on the main
 * thread. There they are published through loginEventLiveData and loadingLiveData. The
 * subscription is kept so that onCleared can cancel a login still in progress.
 */
package com.alibaba.taurus.account.kit.login.h5.oauth2

import android.app.Application
import android.content.Intent

import com.alibaba.android.dingtalk.openapi.account.extensionpoint.EpH5Login
import com.alibaba.dinggov.DinggovAppContext
import com.alibaba.dinggov.util.ThreadPool
import com.alibaba.taurus.account.kit.R
import com.alibaba.taurus.account.kit.login.h5.BaseH5LoginViewModel
import com.alibaba.taurus.account.kit.login.rx.LoginEndObserver
import com.alibaba.taurus.account.kit.login.rx.LoginEvent
import com.alibaba.taurus.account.kit.login.rx.RxCheckPermissions
import com.alibaba.taurus.account.kit.login.rx.RxDSecretActive
import com.alibaba.taurus.account.kit.login.rx.RxEndLogin
import com.alibaba.taurus.account.kit.login.rx.RxLoginModel

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class H5OAuth2LoginViewModel(application: Application) : BaseH5LoginViewModel<EpH5Login.Oauth2LoginModel>(application) {
    /**
     * Holds only the latest subscription; a second loginByH5 call replaces it, so only that one is
     * disposed in onCleared.
     */
    private var disposable: Disposable? = null
    /**
     * The intent is handed unchanged to RxOauth2H5Login; a null intent ends as a failure event,
     * not an error.
     */
    fun loginByH5(intent: Intent?) {
        // Set before subscribing; handleLoginModel and onError each reset it to false.
        loadingLiveData.value = true
        // The Boolean from the permission check is ignored, so any emitted value moves on to the
        // login request.
        RxCheckPermissions().checkPermission()
            .subscribeOn(AndroidSchedulers.mainThread()) //指定被观察者产生事件和消费场景
            .observeOn(Schedulers.from(ThreadPool.getInstance().ioPool)) //消费时根据后续操作的线程要求来定线程
            .flatMap { _: Boolean -> RxOauth2H5Login(intent).getLoginObservable() }
            .flatMap { loginModel: RxLoginModel -> RxDSecretActive().resolve(loginModel) }
            .flatMap { loginModel: RxLoginModel -> RxEndLogin().resolve(loginModel) }
            .observeOn(AndroidSchedulers.mainThread()) //消费时根据后续操作的线程要求来定线程
            .subscribe(object : LoginEndObserver() {
                override fun onSubscribe(d: Disposable) {
                    disposable = d
                }

                override fun handleLoginModel(model: RxLoginModel) {
                    super.handleLoginModel(model)
                    // Success and failure models from the chain both arrive here and go to the UI
                    // as the same LoginEvent type.
                    loginEventLiveData.value = LoginEvent(model)
                    loadingLiveData.setValue(false)
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    // Any Throwable is replaced by code "-1" and the generic unknown-error text,
                    // so its own message never reaches the UI.
                    loginEventLiveData.setValue(
                        LoginEvent(
                            RxLoginModel.ofFailure(
                                "-1",
                                DinggovAppContext.getApplication().getString(R.string.error_unknown)
                            )
                        )
                    )
                    loadingLiveData.setValue(false)
                }
            })
    }

    override fun onCleared() {
        super.onCleared()
        // Disposing stops results from being posted to LiveData after the view model is gone.
        disposable?.dispose()
    }
}
