/*
 * Reports how one share ends: success, failure with an error code and info, or cancel.
 */
package com.alibaba.taurus.im.share

interface IMShareCallback {
    /**
     * 成功
     */
    fun onSuccess()

    /**
     * 失败
     */
    fun onFailure(errorCode: String, errorInfo: String)

    /**
     * 取消
     */
    fun onCancel()
}
