/*
 * Base for chained login steps: resolve hands a successful model's response to the subclass's
 * getSuccessObservable, and re-emits a failed model unchanged so later steps receive it.
 */
package com.alibaba.taurus.account.kit.login.rx

import com.alibaba.dinggov.bundle.account.model.LoginResponse
import io.reactivex.Observable

abstract class RxLoginStep {
    fun resolve(model: RxLoginModel) = if (model.isSuccess) {
        getSuccessObservable(model.response!!)
    } else {
        getFailedObservable(model)
    }

    private fun getFailedObservable(model: RxLoginModel) = Observable.create<RxLoginModel> {
        it.onNext(model)
    }

    protected abstract fun getSuccessObservable(response: LoginResponse): Observable<RxLoginModel>
}
