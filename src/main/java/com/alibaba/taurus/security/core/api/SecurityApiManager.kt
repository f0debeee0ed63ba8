/*
 * Asks the server to disable login for one device, using the network service looked up from
 * BundlePlatform. A wrapper callback logs each outcome locally, forwards it to the caller's
 * optional callback, and then records a trace warning.
 */
package com.alibaba.taurus.security.core.api

import com.alibaba.dinggov.bundle.basic.BundlePlatform
import com.alibaba.dinggov.foundation.base.BaseErrorMessage
import com.alibaba.dinggov.foundation.network.NetworkRequest
import com.alibaba.taurus.android.trace.utils.TraceUtils
import com.alibaba.taurus.network.NetworkService
import com.alibaba.taurus.network.ServiceCallBack
import com.alibaba.taurus.security.core.utils.SecurityLogger

object SecurityApiManager {

    private const val TAG = "SecurityApiManager"

    /**
     * back may be null; the request is still sent, and only logging and tracing happen on the
     * result.
     */
    fun disableDeviceLogin(deviceId: String, back: ServiceCallBack<String>? = null) {
        val networkService = BundlePlatform.getService(NetworkService::class.java)
        val request = NetworkRequest.Builder()
            .setPath("/rpc/api/security/disable_device_login.json")
            .addParam("deviceId", deviceId)
            .build()
        // Each branch logs first, forwards to back second, and traces last; a success is also
        // traced, as a plain warning with no error code.
        val traceCallback = object : ServiceCallBack<String>() {
            override fun onSuccess(data: String) {
                SecurityLogger.logDebug(TAG, "disableDeviceLogin success")
                back?.onSuccess(data)
                TraceUtils.logWarning("security", "disable_device_login", null)
            }

            override fun onError(error: BaseErrorMessage) {
                SecurityLogger.logError(
                    TAG,
                    "disableDeviceLogin error = ${error.errorCode},${error.errorMsg}"
                )
                back?.onError(error)
                TraceUtils.logWarningWithSubTypeAndArgs(
                    "security", "disable_device_login",
                    error.errorCode, error.errorMsg,
                    null
                )
            }
        }
        // If the network service is not registered, nothing is sent, and neither back nor any
        // trace is ever called.
        networkService?.sendAsyncWithCallback(request, String::class.java, traceCallback)
    }
}
