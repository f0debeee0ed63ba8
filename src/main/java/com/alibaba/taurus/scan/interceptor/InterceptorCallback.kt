package com.alibaba.taurus.scan.interceptor

import com.alibaba.taurus.scan.ErrorDialogOption

/**
 * description: 回调
 */
interface InterceptorCallback {

    /**
     * 将回调结果返回
     *
     * @param isSuccess     true,if this result has consumed by this interceptor
     * false,if not
     * @param extraResponse extra response of the interceptor
     */
    fun onResult(isSuccess: Boolean, extraResponse: String)

    /**
     * when an exception occurs, it is reported together with an [ErrorDialogOption].
     *
     * @see ErrorDialogOption
     */
    fun onError(e: Exception, option: ErrorDialogOption)
}
