/*
 * Wraps a caller's ApiResponse callback so each open API result is first reported as an
 * openapi_invoke bundle event and then forwarded unchanged. A success records the API name with
 * success 1, while a failure records success 0 plus the error code and message. If
 * BundleMonitorManager returns no monitor, the report is skipped but the wrapped callback is still
 * called.
 */
package com.alibaba.android.taurus.extension.open

import com.alibaba.android.dingtalk.extension.api.ApiCallback
import com.alibaba.android.dingtalk.extension.api.ApiRequest
import com.alibaba.android.dingtalk.extension.api.ApiResponse
import com.alibaba.android.rimet.extension.monitor.BundleMonitorManager

class OpenApiInvokeCallback(private val request: ApiRequest, private val callback: ApiCallback<ApiResponse>) : ApiCallback<Any> {

    companion object {
        private const val OPENAPI_INVOKE_EVENT = "openapi_invoke"
        private const val API_NAME_KEY = "api_name"
        private const val SUCCESS_KEY = "success"
        private const val ERROR_CODE_KEY = "error_code"
        private const val ERROR_MSG_KEY = "error_msg"
    }

    override fun onSuccess(result: Any?) {
        // The cast is unchecked, so a non-null result that is not an ApiResponse throws
        // ClassCastException before any report or forwarding happens.
        handleResponse(result as ApiResponse?)
    }

    fun handleResponse(response: ApiResponse?) {
        val args = HashMap<String, String>()
        args[API_NAME_KEY] = request.api
        args[SUCCESS_KEY] = "1"
        BundleMonitorManager.instance.getMonitor()?.reportBundleEvent(request.bundleId, OPENAPI_INVOKE_EVENT, args)
        callback.onSuccess(response)
    }

    override fun onException(code: String?, message: String?) {
        val args = HashMap<String, String>()
        args[API_NAME_KEY] = request.api
        args[SUCCESS_KEY] = "0"
        // A null code or message becomes an empty string in the report map, while the original
        // nulls are still passed on to the wrapped callback.
        args[ERROR_CODE_KEY] = code ?: ""
        args[ERROR_MSG_KEY] = message ?: ""
        BundleMonitorManager.instance.getMonitor()?.reportBundleEvent(request.bundleId, OPENAPI_INVOKE_EVENT, args)
        callback.onException(code, message)
    }
}
