/*
 * Base for login flows; RxPhoneLogin extends it to supply its login observable.
 */
package com.alibaba.taurus.account.kit.login.rx

import io.reactivex.Observable

/**
 * 包含登录业务逻辑的被观察者，每个登录业务需要实现该类
 */
abstract class RxLogin {

    abstract fun getLoginObservable(): Observable<RxLoginModel>
}
