/*
 * Wraps the face-login request in an Observable. The image bytes are Base64-encoded without line
 * breaks and sent with the face id, identity code and name through AccountCoreService. A
 * successful response is emitted as a success model, and its account id, face uid and keep status
 * are written to the face cache, which FaceLoginViewModel reads when it is created. A failed
 * response or a thrown exception is emitted as a failure model rather than as an error signal.
 */
package com.alibaba.taurus.account.kit.login.face

import android.util.Base64

import com.alibaba.dinggov.DinggovAppContext
import com.alibaba.dinggov.bundle.account.face.FaceCacheManager
import com.alibaba.dinggov.bundle.account.model.LoginResponse
import com.alibaba.taurus.account.core.service.AccountCoreService
import com.alibaba.taurus.account.kit.R
import com.alibaba.taurus.account.kit.login.rx.RxLogin
import com.alibaba.taurus.account.kit.login.rx.RxLoginModel

import io.reactivex.Observable

class RxFaceLogin(private val faceId: String, private val bitmap: ByteArray, private val identityCode : String, private val name : String, private val service : AccountCoreService) : RxLogin() {
    override fun getLoginObservable(): Observable<RxLoginModel> {
        // The body runs only when the Observable is subscribed, on the subscriber's thread.
        val observable = Observable.create<RxLoginModel> { emitter ->
            try {
                val data = Base64.encodeToString(bitmap,Base64.NO_WRAP)
                val response = service.faceAccessToken(faceId,data, identityCode, name)
                if (response.isSuccess) {
                    emitter.onNext(RxLoginModel.ofSuccess(response.model as LoginResponse))
                    // The token is cached only on success, after the model has been emitted.
                    FaceCacheManager.saveFaceAccessToken(
                        (response.model as LoginResponse).account_id.toString(),
                        (response.model as LoginResponse).face_uid,
                        (response.model as LoginResponse).face_keep_status)
                } else {
                    emitter.onNext(RxLoginModel.ofFailure(response.error.errorCode, response.error.errorMsg))
                }
            }catch (e: Exception) {
                // Exceptions, including a failed cast of the response model, become a "-1" failure
                // with localized text.
                emitter.onNext(RxLoginModel.ofFailure("-1", DinggovAppContext.getApplication().getString(R.string.error_unknown)))
            }
        }
        return observable
    }
}
