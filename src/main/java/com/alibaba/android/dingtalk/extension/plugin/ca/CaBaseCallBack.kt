package com.alibaba.android.dingtalk.extension.plugin.ca

/**
 * The answer of a certificate operation: success with its result, or error with a code and a
 * message.
 */
interface CaBaseCallBack<T> {
    fun success(data: T?)

    fun error(errorCode: String?, msg: String?)
}
