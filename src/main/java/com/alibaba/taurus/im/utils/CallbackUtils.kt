package com.alibaba.taurus.im.utils

import com.alibaba.android.dingtalkui.utils.MainLooperHandler
import com.alibaba.dinggov.foundation.base.BaseErrorMessage
import com.alibaba.dinggov.foundation.base.BaseServiceCallBack

/**
 * Hands the IM engine's results, which arrive on its own threads, to callbacks on the main thread.
 */
object CallbackUtils {

    fun <T> dispatchSuccess(callback: BaseServiceCallBack<T>?, data: T) {
        MainLooperHandler.getInstance().post { callback?.onSuccess(data) }
    }

    fun <T> dispatchError(callback: BaseServiceCallBack<T>?, error: BaseErrorMessage) {
        MainLooperHandler.getInstance().post { callback?.onError(error) }
    }
}
