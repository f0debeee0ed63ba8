/*
 * Handles the call record query open API. Optional paging params become a forced-refresh request
 * for the meeting list, limited to voice and video calls. The raw JSON string reply is parsed with
 * fastjson, and its content object is mapped into a CallRecordsObject with one Record per data
 * item before going to the callback. Bad paging input gives code 2, any parse failure gives code
 * 3, and network errors keep the server's code and message.
 */
package com.alibaba.taurus.avmeeting.impl.open.handler

import android.text.TextUtils
import com.alibaba.android.dingtalk.extension.api.ApiCallback
import com.alibaba.android.dingtalk.extension.api.ApiRequest
import com.alibaba.android.dingtalk.extension.api.ApiResponse
import com.alibaba.dinggov.bundle.basic.BundlePlatform
import com.alibaba.dinggov.foundation.base.BaseErrorMessage
import com.alibaba.dinggov.foundation.network.NetworkRequest
import com.alibaba.dingtalk.call.openapi.model.CallRecordsObject
import com.alibaba.fastjson.JSONObject
import com.alibaba.taurus.avmeeting.impl.open.OpenApiMethodHandler
import com.alibaba.taurus.avmeeting.impl.utils.MeetingLogger
import com.alibaba.taurus.network.NetworkService
import com.alibaba.taurus.network.ServiceCallBack

/**
 * 获取通话记录
 */
class QueryCallRecordsHandler : OpenApiMethodHandler {
    private val logTag = "QueryCallRecordsHandler"

    override fun handle(
        bundleId: String,
        request: ApiRequest,
        callback: ApiCallback<ApiResponse?>?
    ) {
        val pageIndexStr = request.params["pageIndex"]
        // Paging defaults to index 1 and size 10 when the param is missing or empty.
        var pageIndex = 1
        if (!TextUtils.isEmpty(pageIndexStr)) {
            try {
                // The isEmpty check above rules out null, so the assertion cannot fail; toInt
                // still throws for text such as 1a, which is reported with code 2.
                pageIndex = pageIndexStr!!.toInt()
            } catch (e: Exception) {
                MeetingLogger.logException(logTag, "pageIndex is invalid $pageIndexStr", e)
                callback?.onException("2", "pageIndex $pageIndexStr is invalid")
                return
            }
        }

        var pageSize = 10
        val pageSizeStr = request.params["pageSize"]
        if (!TextUtils.isEmpty(pageSizeStr)) {
            try {
                pageSize = pageSizeStr!!.toInt()
            } catch (e: Exception) {
                MeetingLogger.logException(logTag, "pageSize is invalid $pageSizeStr", e)
                callback?.onException("2", "pageSize $pageSizeStr is invalid")
                return
            }
        }
        val service = BundlePlatform.getService(NetworkService::class.java)
        val networkRequest =
            NetworkRequest.Builder().setPath("/gov/meeting/openapi/getMeetingList")
                .enableForceRefresh() //强制刷新
                .addIntParam("currentPage", pageIndex)
                .addIntParam("pageSize", pageSize)
                .addParam("meetingForms", "voiceCall,videoCall")
                .addHeader("bundleId", bundleId)
                .build()
        // The reply is requested as a plain String so the handler can unwrap the content object
        // itself.
        val back: ServiceCallBack<String?> = object : ServiceCallBack<String?>() {
            override fun onSuccess(data: String?) {
                try {
                    // A missing content object makes the following calls throw, and the catch
                    // below turns that into code 3.
                    val jsonObject = JSONObject.parseObject(data).getJSONObject("content")
                    val callRecords = CallRecordsObject()
                    // The paging values are taken from the server reply, not from the request.
                    callRecords.pageIndex = jsonObject.getIntValue("currentPage")
                    callRecords.pageSize = jsonObject.getIntValue("pageSize")
                    callRecords.records = ArrayList()
                    val dataJsonArray = jsonObject.getJSONArray("data")
                    // An absent or empty data array still succeeds, with an empty records list.
                    if (dataJsonArray != null && dataJsonArray.isNotEmpty()) {
                        val size = dataJsonArray.size
                        for (i in 0 until size) {
                            val record = CallRecordsObject.Record()
                            val item = dataJsonArray.getJSONObject(i)
                            record.callType = item.getString("meetingType")
                            record.calleeId = item.getString("calleeUserId")
                            // Assigning getLong to a non-null Long throws when createTime is
                            // absent, so one bad item fails the whole reply with code 3.
                            val createTime: Long = item.getLong("createTime")
                            record.createTime = createTime
                            record.inviterId = item.getString("inviterId")
                            record.userName = item.getString("userName")
                            callRecords.records.add(record)
                        }
                    }
                    callback?.onSuccess(ApiResponse(callRecords))
                } catch (e: Exception) {
                    callback?.onException("3", "server data exception")
                }
            }

            override fun onError(error: BaseErrorMessage) {
                MeetingLogger.logError(
                    logTag,
                    "openapi/getMeetingList error = ${error.errorCode},${error.errorMsg}"
                )
                callback?.onException(error.errorCode, error.errorMsg)
            }
        }

        // Nothing is sent and the callback is never called when NetworkService is not registered.
        service?.sendAsyncWithCallback(networkRequest, String::class.java, back)
    }

    override val api: String
        get() = QUERY_CALL_RECORDS_API_NAME
}
