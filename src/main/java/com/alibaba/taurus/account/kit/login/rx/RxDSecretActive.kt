/*
 * Login step that, after a successful LoginResponse, makes sure the device secret module is active
 * for the account. The response passes through unchanged when the secret feature is off, when
 * DingsecretService is missing, or when verifyToken accepts the account id, access token and
 * realm. Otherwise the step calls acl and fails with code "2" and AKDC_STEP unless acl returns
 * code 0. After a successful acl, the step waits up to statusCode seconds for aclStatus on the I/O
 * pool. It then emits success whether or not that wait finished.
 */
package com.alibaba.taurus.account.kit.login.rx

import com.alibaba.dinggov.DinggovAppContext
import com.alibaba.dinggov.bundle.account.model.LoginResponse
import com.alibaba.dinggov.bundle.basic.BundlePlatform
import com.alibaba.dinggov.bundle.foundation.account.mozi.AccountLogger
import com.alibaba.dinggov.util.ThreadPool
import com.alibaba.taurus.account.kit.R
import com.alibaba.taurus.dingsecret.api.DSecretInterfaceManager
import com.alibaba.taurus.dingsecret.api.DingsecretService
import io.reactivex.Observable
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

class RxDSecretActive : RxLoginStep() {

    /**
     * The service is looked up once when the step is created, so this instance never sees a
     * service registered later.
     */
    private val dingsecretService = BundlePlatform.getService(DingsecretService::class.java)

    override fun getSuccessObservable(loginResponse: LoginResponse): Observable<RxLoginModel> {
        return Observable.create { emitter ->
            if (!DSecretInterfaceManager.getInstance().isSecretEnabled) {
                emitter.onNext(RxLoginModel.ofSuccess(loginResponse))
                return@create
            }
            if (dingsecretService == null
                || dingsecretService.verifyToken(
                    loginResponse.account_id.toString(),
                    loginResponse.access_token,
                    loginResponse.realm_id
                )
            ) {
                emitter.onNext(RxLoginModel.ofSuccess(loginResponse))
                return@create
            }

            val response = dingsecretService.acl
            if (response == null || response.code != 0) {
                //激活失败
                emitter.onNext(
                    RxLoginModel.ofFailure(
                        2.toString(),
                        DinggovAppContext.getApplication().getString(
                            R.string.dingsecret_activate_failed
                        ),
                        LoginStep.AKDC_STEP
                    )
                )
                return@create
            }


            // The latch blocks the subscribing thread until aclStatus returns on the I/O pool; for
            // example, a statusCode of 5 caps the wait at 5 seconds.
            val countDownLatch = CountDownLatch(1)
            val ioPool = ThreadPool.getInstance().ioPool
            ioPool.execute {
                dingsecretService.aclStatus
                countDownLatch.countDown()
            }

            try {
                countDownLatch.await(
                    dingsecretService.statusCode.toLong(),
                    TimeUnit.SECONDS
                )

            } catch (e: Exception) {
                AccountLogger.logException("RxDSecretActive", "negotiation sync", e)
            }

            emitter.onNext(RxLoginModel.ofSuccess(loginResponse))
        }

    }

}
