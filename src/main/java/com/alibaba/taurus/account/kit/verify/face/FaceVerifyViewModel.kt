/*
 * Drives a face-verification screen: verifyFace Base64-encodes a captured image and sends it, with
 * faceLoginEnabled and the current verifyToken, to faceAuthBind on an IO thread, then handles the
 * reply on the main thread. handleResult turns success into a cached face binding, a toast and a
 * Success event, and failure into an Error event, while loading tracks the request. loadUserName
 * fills userName from the user service and caches it in FaceCacheManager, which also seeds
 * userName at construction. Subscriptions collect in disposables and are dropped in onCleared.
 */
package com.alibaba.taurus.account.kit.verify.face

import android.util.Base64

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.alibaba.dinggov.DinggovAppContext
import com.alibaba.dinggov.bundle.account.face.FaceCacheManager
import com.alibaba.dinggov.bundle.basic.BundlePlatform
import com.alibaba.dinggov.bundle.foundation.account.mozi.login.LoginManager
import com.alibaba.dinggov.foundation.base.BaseErrorMessage
import com.alibaba.dinggov.foundation.base.BaseServiceCallBack
import com.alibaba.dinggov.foundation.base.BaseServiceResponse
import com.alibaba.dinggov.util.ToastUtil
import com.alibaba.taurus.account.core.service.AccountCoreService
import com.alibaba.taurus.account.core.service.model.FaceAuthBindResponse
import com.alibaba.taurus.account.kit.R
import com.alibaba.taurus.user.interfaze.bean.UserBean
import com.alibaba.taurus.user.interfaze.condition.UserObtainCondition
import com.alibaba.taurus.user.interfaze.service.UserBeanService

import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/**
 * 人脸核身视图模型
 */
class FaceVerifyViewModel : ViewModel() {
    private val accountCoreService = AccountCoreService()
    /**
     * Starts empty and is read when the request actually runs on the IO thread, not when
     * verifyFace is called.
     */
    var verifyToken: MutableLiveData<String> = MutableLiveData()
    var userName: MutableLiveData<String> = MutableLiveData()
    var loading: MutableLiveData<Boolean> = MutableLiveData()
    /**
     * Sent to faceAuthBind and stored by saveFaceBinding, so it must be set before verifyFace
     * runs.
     */
    var faceLoginEnabled = false
    val error = MutableLiveData<FaceVerifyEvent.Error>()
    val success = MutableLiveData<FaceVerifyEvent.Success>()
    private val disposables = CompositeDisposable()

    /**
     * Both strings start empty rather than null, and a cached user name replaces the empty one so
     * it can be shown before loadUserName returns.
     */
    init {
        verifyToken.value = ""
        userName.value = ""
        FaceCacheManager.userName?.let {
            userName.value = it
        }
    }

    fun verifyFace(bitmap: ByteArray) {
        loading.value = true
        Observable.create { emitter: ObservableEmitter<BaseServiceResponse<FaceAuthBindResponse>> ->
            try {
                val picData = Base64.encodeToString(bitmap, 0)
                val response: BaseServiceResponse<FaceAuthBindResponse> = accountCoreService.faceAuthBind(picData, faceLoginEnabled, verifyToken.value)
                emitter.onNext(response)
            } catch (e: Exception) {
                // Any exception from encoding or the service call goes to onError below instead of
                // escaping on the IO thread.
                emitter.onError(e)
            }
        }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<BaseServiceResponse<FaceAuthBindResponse>> {
                    override fun onNext(faceAuthBindResponse: BaseServiceResponse<FaceAuthBindResponse>) {
                        handleResult(faceAuthBindResponse)

                    }

                    override fun onComplete() {
                        loading.value = false
                    }

                    override fun onSubscribe(d: Disposable) {
                        disposables.add(d)

                    }

                    override fun onError(e: Throwable) {
                        // Every thrown failure becomes the same Error with code "-1" and a
                        // localized generic message, and the exception itself is not passed on.
                        error.value = FaceVerifyEvent.Error(BaseErrorMessage("-1", DinggovAppContext.getApplication().getString(R.string.account_enable_face_verify_failed)))
                        loading.value = false
                    }
                })
    }

    /**
     * Runs on the main thread, so LiveData is set directly. On success the face_uid is stored
     * against the logged-in account id with faceLoginEnabled before the toast and Success(true);
     * otherwise the server's errorMessage is emitted unchanged. loading is cleared in both
     * branches.
     */
    private fun handleResult(res: BaseServiceResponse<FaceAuthBindResponse>) {
        if (res.isSuccess) {
            //保存人脸uid
            FaceCacheManager.saveFaceBinding(LoginManager.getInstance().userInfo.accountId, res.data.face_uid, faceLoginEnabled)
            ToastUtil.show(DinggovAppContext.getApplication(), DinggovAppContext.getApplication().getString(R.string.account_face_login_open_success))

            success.value = FaceVerifyEvent.Success(true)
        } else {
            error.value = FaceVerifyEvent.Error(res.errorMessage)
        }
        loading.value = false
    }

    /**
     * Returns at once when no UserBeanService is registered, leaving userName as it was; the query
     * uses the access token as keyword and page size 0.
     */
    fun loadUserName() {
        val userBeanService = BundlePlatform.getService(UserBeanService::class.java) ?: return
        userBeanService.loadUser(UserObtainCondition.Builder()
                .setKeyword(LoginManager.getInstance().accessToken)
                .setPageSize(0).build(), object : BaseServiceCallBack<UserBean> {
            override fun onSuccess(o: UserBean?) {
                handleUserBean(o)
            }

            override fun onError(o: BaseErrorMessage?) {
                handleError(o)
            }

            private fun handleUserBean(bean: UserBean?) {
                // Only a non-null name value is cached, and userName is read back from
                // FaceCacheManager so it matches the stored copy.
                if (null != bean && null != bean.name && null != bean.name!!.value) {
                    FaceCacheManager.saveUserName(bean.name!!.value!!)
                    userName.value = FaceCacheManager.userName
                }
            }

            override fun handleError(message: BaseErrorMessage?) {
            }

        })

    }

    override fun onCleared() {
        super.onCleared()
        // Disposing here stops a late faceAuthBind result from reaching this cleared ViewModel's
        // LiveData.
        disposables.dispose()
    }
}
