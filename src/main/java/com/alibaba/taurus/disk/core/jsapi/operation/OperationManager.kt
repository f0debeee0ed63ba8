/*
 * Keeps pending operation requests in memory, keyed by request codes it issues itself. addRequest
 * registers a request and returns its code, removeRequest takes it out once the operation is
 * completed, and getRequestsByAppId lists the requests of one app.
 */
package com.alibaba.taurus.disk.core.jsapi.operation

import com.alibaba.taurus.disk.interfaze.model.SelectType

object OperationManager {
    private val requests = HashMap<String, OperationRequest>()
    private var requestCounter = 0

    /**
     * Uses post-increment, so the codes run 0, 1, 2 and so on in the order of addRequest calls,
     * and are stored as their string form.
     */
    private fun nextRequestCode(): Int = requestCounter++

    fun addRequest(appId: String, type: SelectType, fromNative: Boolean, callback: OperationCallback?): String {
        val nextRequestCode = nextRequestCode()
        val operationRequest = OperationRequest(appId, type, fromNative, callback)
        requests[nextRequestCode.toString()] = operationRequest
        return nextRequestCode.toString()
    }

    /**
     * Returns null for a code that was never issued or has already been removed.
     */
    fun removeRequest(requestCode: String): OperationRequest? =
            requests.remove(requestCode)

    // 获取存储的请求列表
    fun getRequestsByAppId(appId: String): Collection<OperationRequest> {
        // Copies the matches into a new map, so the returned values are not affected by later adds
        // or removes.
        val linkedHashMap = LinkedHashMap<String, OperationRequest>()
        requests.forEach { (key, value) ->
            if (value.appId == appId) {
                linkedHashMap[key] = value
            }
        }
        return linkedHashMap.values
    }

}
