package com.alibaba.dingtalk.runtimebase

/**
 * T is result type
 */
interface ResultCallback<T : Any> {

    /**
     * There is only one entry point and the result may be null, so callers must handle a missing
     * value.
     */
    fun onResult(result: T?)
}
