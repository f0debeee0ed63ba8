/*
 * Runs the SAML2 login chain and reports its outcome through LiveData. The loading flag is shown,
 * and permissions are checked. Then, on the IO pool, the SAML H5 login built from the Intent
 * extras feeds RxDSecretActive, which feeds RxEndLogin. The result returns on the main thread, and
 * both success and error post a LoginEvent and hide loading.
 */
package com.alibaba.taurus.account.kit.login.h5.saml2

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

class Saml2H5LoginViewModel(application: Application) : BaseH5LoginViewModel<EpH5Login.Saml2LoginModel>(application) {

    private var disposable: Disposable? = null

    /**
     * Called on the main thread, since setValue requires it.
     */
    fun login(intent: Intent) {
        //showLoading
        loadingLiveData.setValue(true)
        // The permission check is subscribed on the main thread. Every later step runs on the IO
        // pool until the final observeOn.
        RxCheckPermissions().checkPermission()
            .subscribeOn(AndroidSchedulers.mainThread())
            .observeOn(Schedulers.from(ThreadPool.getInstance().ioPool))
            .flatMap {
                RxSamlH5Login(intent).getLoginObservable()
            }.flatMap {
                RxDSecretActive().resolve(it)
            }.flatMap {
                RxEndLogin().resolve(it)
            }.observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : LoginEndObserver() {
                override fun onNext(model: RxLoginModel) {
                    super.onNext(model)
                    loginEventLiveData.value = LoginEvent(model)
                    //hideloading
                    loadingLiveData.value = false
                }

                override fun onSubscribe(d: Disposable) {
                    // Only the latest subscription is kept, so a second login call replaces the
                    // stored disposable.
                    disposable = d
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    // Any error in the chain becomes a failure with code "-1" and the generic
                    // unknown-error message.
                    loginEventLiveData.value = LoginEvent(RxLoginModel.ofFailure("-1",DinggovAppContext.getApplication().getString(R.string.error_unknown)))
                    //hideloading
                    loadingLiveData.value = false
                }

            })
    }

    override fun onCleared() {
        super.onCleared()
        // Disposing stops a pending login from posting to LiveData after the view model is
        // cleared.
        disposable?.dispose()
    }

}
