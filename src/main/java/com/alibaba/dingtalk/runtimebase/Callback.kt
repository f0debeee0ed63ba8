/*
 * Async outcome: a typed result, or an error code and reason.
 */
package com.alibaba.dingtalk.runtimebase

interface Callback<T> {

    fun onSuccess(result: T)

    fun onException(code: String, reason: String)
}
