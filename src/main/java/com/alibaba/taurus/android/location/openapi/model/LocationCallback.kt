package com.alibaba.taurus.android.location.openapi.model

/**
 * Receives exactly one of two outcomes: a result of type T, or an error code with its message.
 */
interface LocationCallback<T> {
    fun onSuccess(result: T)
    fun onError(errorCode: String, errorMessage: String)
}
