/*
 * Runs the tablet logout request and publishes its progress and outcome to observers through three
 * LiveData fields. logout raises loading and asks the account service to end the tablet login. The
 * callback then lowers loading, sets loggedIn and publishes a State. Observers should read
 * loggedIn and state together, because a success State is emitted even when the server answers
 * false.
 */
package com.alibaba.taurus.account.kit.pad.vm

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.alibaba.dinggov.bundle.account.AccountService
import com.alibaba.dinggov.bundle.account.model.BooleanResponse
import com.alibaba.dinggov.bundle.basic.BundlePlatform
import com.alibaba.dinggov.foundation.base.BaseErrorMessage
import com.alibaba.dinggov.foundation.base.BaseServiceCallBack

/**
 * 退出登录
 */
class PadLogoutViewModel : ViewModel() {

    val state = MutableLiveData<State>()
    val loggedIn = MutableLiveData<Boolean>()
    val loading = MutableLiveData<Boolean>()

    /**
     * Initial values give observers a defined snapshot before any call: idle, logged in, not
     * loading.
     */
    init {
        state.value = State.idle()
        loggedIn.value = true
        loading.value = false
    }

    /**
     * 退出登录
     */
    fun logout() {
        loading.value = true
        val authService = BundlePlatform.getService(AccountService::class.java)
        authService!!.kickoffTabletLogin(object : BaseServiceCallBack<BooleanResponse> {
            override fun onSuccess(response: BooleanResponse?) {
                loading.value = false
                // Only a non-null response whose result is true clears loggedIn. A null or false
                // response keeps it true; for example, a null response gives loggedIn true
                // together with a success State.
                if (response != null && response.result) {
                    loggedIn.value = false
                } else {
                    loggedIn.value = true
                }
                state.value = State.success()
            }

            override fun onFailure(error: BaseErrorMessage) {
                loading.value = false
                loggedIn.value = false
                state.value = State.error(error)
            }
        })
    }

    /**
     * The constructor is private, so a State comes only from the three factories below, and only
     * an ERROR state carries an error message.
     */
    class State private constructor(val status: Int, val error: BaseErrorMessage?) {
        companion object {
            const val STATE_IDLE = -1
            const val STATE_ERROR = 1
            const val STATE_SUCCESS = 2
            fun success(): State {
                return State(STATE_SUCCESS, null)
            }

            fun error(message: BaseErrorMessage?): State {
                return State(STATE_ERROR, message)
            }

            fun idle(): State {
                return State(STATE_IDLE, null)
            }
        }
    }
}
