/*
 * Holds the login model and the two LiveData streams that BaseH5LoginFragment observes: loading
 * state and login results. The model travels through Bundles under LOGIN_MODEL_KEY and is saved
 * with Java serialization.
 */
package com.alibaba.taurus.account.kit.login.h5

import android.app.Application
import android.os.Bundle

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData

import com.alibaba.android.dingtalk.openapi.account.extensionpoint.EpH5Login
import com.alibaba.taurus.account.kit.login.rx.LoginEvent

import java.io.Serializable

abstract class BaseH5LoginViewModel<T : EpH5Login.H5LoginModel>(application: Application) : AndroidViewModel(application) {
    val loadingLiveData = MutableLiveData<Boolean>()
    val loginEventLiveData = MutableLiveData<LoginEvent>()

    lateinit var loginModel: T

    /**
     * Saved state takes priority over arguments, so a recreated fragment keeps the model it saved
     * rather than the original argument.
     */
    fun restoreLoginModel(bundle: Bundle?, arguments: Bundle?) {
        loginModel = if (bundle != null) {
            bundle.getSerializable(LOGIN_MODEL_KEY) as T
        } else {
            arguments?.get(LOGIN_MODEL_KEY) as T
        }
    }

    fun saveLoginModel(outState: Bundle) {
        // The cast throws ClassCastException unless the concrete model implements Serializable.
        outState.putSerializable(LOGIN_MODEL_KEY, loginModel as Serializable)
    }

    companion object {
        const val LOGIN_MODEL_KEY = "KEY_LOGIN_MODEL"
    }
}
