/*
 * Terminal observer for a login chain that only reports results to TraceService and changes no
 * login state. Each RxLoginModel from onNext goes to handleLoginModel, which subclasses can
 * override. A success logs the account and account id held by LoginManager. A failure logs its
 * code and message, and a stream error logs a generic "-1" event. No report is made when
 * TraceService is not registered.
 */
package com.alibaba.taurus.account.kit.login.rx

import com.alibaba.dinggov.DinggovAppContext
import com.alibaba.dinggov.bundle.basic.BundlePlatform
import com.alibaba.dinggov.bundle.foundation.account.mozi.login.LoginManager
import com.alibaba.taurus.account.kit.R
import com.alibaba.taurus.android.trace.inter.TraceService
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

open class LoginEndObserver : Observer<RxLoginModel> {

    override fun onSubscribe(d: Disposable) {}

    override fun onNext(o: RxLoginModel) {
        handleLoginModel(o)
    }


    open fun handleLoginModel(model: RxLoginModel) {
        if (model.isSuccess) {
            val service = BundlePlatform.getService(
                TraceService::class.java
            )
            if (service != null) {
                service.logWarning("auth", "login", null)
                // The account pair is read from LoginManager rather than from the model, so it
                // reflects whatever user info is stored there at this point.
                service.logMessageWithTag(
                    LoginManager.getInstance().userInfo.account,
                    LoginManager.getInstance().userInfo.accountId
                )
            }
        } else {
            val service = BundlePlatform.getService(
                TraceService::class.java
            )
            if (service != null) {
                // Failures whose errorCode makes RxLoginModel.isReloginRequired return true are
                // not traced.
                if (!RxLoginModel.isReloginRequired(model.errorCode)) {
                    service.logEventWithSubType("auth", "login", model.errorCode, model.errorMsg)
                }
            }
        }
    }

    override fun onError(e: Throwable) {
        val service =
            BundlePlatform.getService(TraceService::class.java)
        if (service != null) {
            service.logEventWithSubType(
                "auth",
                "login",
                "-1",
                DinggovAppContext.getApplication().getString(
                    R.string.error_unknown
                )
            )
        }
    }

    override fun onComplete() {}

}
