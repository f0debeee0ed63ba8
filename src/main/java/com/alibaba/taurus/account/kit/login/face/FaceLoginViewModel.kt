/*
 * Runs the face-login screen. On creation it loads the face id, keep flag and name from the face
 * cache. On login it runs a chain that checks permissions, sends the captured image with the
 * entered identity code and name, activates the secret and finishes login, all on the I/O pool.
 * The outcome returns on the main thread as a LoginEvent, and a loading flag is cleared when it
 * arrives. Each subscription goes into a composite that is disposed when the view model is
 * cleared.
 */
package com.alibaba.taurus.account.kit.login.face

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.alibaba.dinggov.DinggovAppContext
import com.alibaba.dinggov.bundle.account.face.FaceCacheManager
import com.alibaba.dinggov.util.ThreadPool
import com.alibaba.taurus.account.core.service.AccountCoreService
import com.alibaba.taurus.account.kit.R
import com.alibaba.taurus.account.kit.login.LoginRouterManager
import com.alibaba.taurus.account.kit.login.model.LoginType
import com.alibaba.taurus.account.kit.login.rx.LoginEndObserver
import com.alibaba.taurus.account.kit.login.rx.LoginEvent
import com.alibaba.taurus.account.kit.login.rx.RxCheckPermissions
import com.alibaba.taurus.account.kit.login.rx.RxDSecretActive
import com.alibaba.taurus.account.kit.login.rx.RxEndLogin
import com.alibaba.taurus.account.kit.login.rx.RxLoginModel
import com.alibaba.taurus.account.kit.verify.face.FaceVerifyEvent

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class FaceLoginViewModel : ViewModel() {
    /**
     * This instance is passed to RxFaceLogin, which makes the face-login network call.
     */
    private val accountCoreService : AccountCoreService = AccountCoreService()
    /**
     * Collects the Disposable of each login chain so that onCleared can cancel all of them at
     * once.
     */
    private val disposables : CompositeDisposable = CompositeDisposable()

    val verifyError : MutableLiveData<FaceVerifyEvent.Error> = MutableLiveData()
    var loginEvent : MutableLiveData<LoginEvent> = MutableLiveData()
    /**
     * Stays empty until the face cache holds an access token, and is sent with every face login.
     */
    var faceId : String = ""
    var identityCode : MutableLiveData<String> = MutableLiveData()
    var name : MutableLiveData<String> = MutableLiveData()

    var loading : MutableLiveData<Boolean> = MutableLiveData()
    var keepId : Boolean = false

    /**
     * Seeds both text fields with empty strings so that the later `!!` reads in login find a
     * value.
     */
    init {
        identityCode.value = ""
        name.value = ""
        // With no cached token, faceId stays empty and keepId stays false.
        FaceCacheManager.getFaceAccessToken()?.let {
            keepId = it.keepId
            faceId = it.faceId
        }
        FaceCacheManager.getFaceName()?.let {
            name.value = it
        }
    }

    /**
     * Sets LiveData directly, so it must be called on the main thread.
     */
    fun login(bitmap: ByteArray) {
        loading.value = true
        RxCheckPermissions().checkPermission()
            .subscribeOn(AndroidSchedulers.mainThread())
            .observeOn(Schedulers.from(ThreadPool.getInstance().ioPool))
            .flatMap {
                // Reads the identity code and name when the permission check emits, not when login
                // was called.
                RxFaceLogin(faceId, bitmap, identityCode.value!!, name.value!!, accountCoreService).getLoginObservable()
            }
            .flatMap {
                RxDSecretActive().resolve(it)
            }
            .flatMap {
                RxEndLogin().resolve(it)
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : LoginEndObserver() {
                override fun onSubscribe(d: Disposable) {
                    disposables.add(d)
                }

                // A success records FACE as the latest login type before the event is published,
                // so observers see the updated state.
                override fun handleLoginModel(model: RxLoginModel) {
                    super.handleLoginModel(model)
                    //做一些登陆状态变更
                    if (model.isSuccess) {
                        LoginRouterManager.saveLatestLoginType(LoginType.FACE)
                    }
                    loginEvent.value = LoginEvent(model)
                    loading.value = false
                }

                // Any error in the chain is reported as a failure with code "-1" and the localized
                // unknown-error text, and loading is cleared on this path as well.
                override fun onError(e: Throwable) {
                    super.onError(e)
                    loginEvent.value = LoginEvent(
                        RxLoginModel.ofFailure(
                            "-1",
                            DinggovAppContext.getApplication().getString(R.string.error_unknown)
                        )
                    )
                    loading.value = false

                }

            })
    }

    /**
     * Disposes any running login chain so its callbacks no longer update this view model's
     * LiveData.
     */
    override fun onCleared() {
        super.onCleared()
        disposables.dispose()
    }
}
