/*
 * Holds a bundle's ID and owning Application, and resolves a display name from a string resource
 * with a plain-name fallback. The request and service hooks are open, and their base forms return
 * an ERROR response with code 1001, do nothing, or return null.
 */
package com.alibaba.android.dingtalk.bundle

import android.app.Application
import com.alibaba.android.dingtalk.extension.api.ApiCallback
import com.alibaba.android.dingtalk.extension.api.ApiRequest
import com.alibaba.android.dingtalk.extension.api.ApiResponse
import com.alibaba.android.dingtalk.extension.service.IService

/**
 * Main business bundle context.
 */
open class BundleContext constructor(context: Application, id: String) {

    val bundleId: String = id
    val application: Application = context

    private var stringResId = 0
    private var fallbackName: String? = null

    fun setDisplayNameRes(resId: Int) {
        stringResId = resId
    }

    fun setDisplayName(name: String) {
        fallbackName = name
    }

    open fun handleRequest(request: ApiRequest): ApiResponse {
        return ApiResponse(ApiResponse.Type.ERROR, 1001)
    }

    open fun sendRequest(request: ApiRequest, callback: ApiCallback<ApiResponse>) {

    }

    open fun <T : IService> getService(tClass: Class<T>): T? {
        return null
    }

    fun getDisplayName(): String? {
        // A resource ID of 0 means none was set, so the fallback name is used; if the lookup
        // throws, for example on a missing resource, the fallback is returned as well, and it may
        // be null.
        return if (stringResId != 0) {
            try {
                application.resources.getString(stringResId)
            } catch (e: Throwable) {
                fallbackName
            }

        } else {
            fallbackName
        }
    }
}
