/*
 * Serves the open-API meeting-records query. It reads optional pageIndex and pageSize from the
 * request, asks the meeting-list endpoint for voice and video meetings with a forced refresh, and
 * parses the raw JSON reply by hand into a ConferenceRecordsObject. Input errors return code "2"
 * before any request is built, and any exception while parsing returns code "3". The paging values
 * in the result come from the server's reply, not from the request.
 */
package com.alibaba.taurus.avmeeting.impl.open.handler

import android.text.TextUtils
import com.alibaba.android.dingtalk.extension.api.ApiCallback
import com.alibaba.android.dingtalk.extension.api.ApiRequest
import com.alibaba.android.dingtalk.extension.api.ApiResponse
import com.alibaba.dinggov.bundle.basic.BundlePlatform
import com.alibaba.dinggov.foundation.base.BaseErrorMessage
import com.alibaba.dinggov.foundation.network.NetworkRequest
import com.alibaba.dingtalk.conference.openapi.model.ConferenceRecordsObject
import com.alibaba.fastjson.JSONObject
import com.alibaba.taurus.avmeeting.impl.open.OpenApiMethodHandler
import com.alibaba.taurus.avmeeting.impl.utils.MeetingLogger
import com.alibaba.taurus.network.NetworkService
import com.alibaba.taurus.network.ServiceCallBack

class QueryMeetingRecordsHandler : OpenApiMethodHandler {
    override val api: String
        get() = QUERY_RECORDS_METHOD

    private val logTag = "QueryMeetingRecordsHandler"
    override fun handle(
        bundleId: String,
        request: ApiRequest,
        callback: ApiCallback<ApiResponse?>?
    ) {
        // Defaults to page 1 when the parameter is absent or empty; text such as "abc" fails toInt
        // and ends the call with code "2" and no request. Zero or negative numbers pass through
        // unchanged.
        var pageIndex = 1
        val indexStr = request.params["pageIndex"]
        if (!TextUtils.isEmpty(indexStr)) {
            try {
                pageIndex = indexStr!!.toInt()
            } catch (e: Exception) {
                MeetingLogger.logException(logTag, "pageIndex is invalid $indexStr", e)
                callback?.onException(
                    "2", "pageIndex " + indexStr + " is invalid"
                )
                return
            }
        }

        // page_size默认10
        var pageSize = 10
        // Handled like pageIndex with a default of 10, so a request without paging parameters asks
        // for currentPage=1 and pageSize=10.
        val sizeStr = request.params["pageSize"]
        if (!TextUtils.isEmpty(sizeStr)) {
            try {
                pageSize = sizeStr!!.toInt()
            } catch (e: Exception) {
                MeetingLogger.logException(logTag, "pageSize is invalid $sizeStr", e)
                callback?.onException(
                    "2", "pageSize " + sizeStr + " is invalid"
                )
                return
            }
        }

        // The request is sent only when the platform returns a NetworkService; with none, the
        // callback is not called.
        val service = BundlePlatform.getService(NetworkService::class.java)
        val networkRequest = NetworkRequest.Builder().setPath("/gov/meeting/openapi/getMeetingList")
            .enableForceRefresh().addIntParam("currentPage", pageIndex)
            .addIntParam("pageSize", pageSize).addParam("meetingForms", "voice,video")
            .addHeader("bundleId", bundleId).build()
        // The reply is asked for as a plain String so that parseRecords does the parsing; the
        // error path logs before it notifies the caller.
        service?.sendAsync(networkRequest, String::class.java, object :
            ServiceCallBack<String>() {
            override fun onError(error: BaseErrorMessage) {
                MeetingLogger.logError(
                    logTag,
                    "meetingList error = " + error.errorCode + "," + error.errorMsg
                )
                callback?.onException(error.errorCode, error.errorMsg)
            }

            override fun onSuccess(response: String?) {
                parseRecords(response)
            }

            private fun parseRecords(response: String?) {
                try {
                    // A null reply or a missing content object makes the accesses that follow
                    // throw, and the catch turns that into code "3".
                    val responseObj = JSONObject.parseObject(response)
                    val contentObj = responseObj.getJSONObject("content")
                    val recordsObject = ConferenceRecordsObject()
                    // getIntValue gives 0 for an absent key, so a reply without paging fields
                    // reports page 0 of size 0 instead of failing.
                    recordsObject.pageIndex = contentObj.getIntValue("currentPage")
                    recordsObject.pageSize = contentObj.getIntValue("pageSize")
                    recordsObject.records = ArrayList<ConferenceRecordsObject.Record>()
                    val dataArray = contentObj.getJSONArray("data")
                    // A missing or empty data array still succeeds, with an empty records list.
                    if (dataArray != null && !dataArray.isEmpty()) {
                        val dataSize = dataArray.size
                        for (i in 0 until dataSize) {
                            val record = ConferenceRecordsObject.Record()
                            val itemObj = dataArray.getJSONObject(i)
                            // Keys are renamed on the way: meetingStatus becomes meetingState and
                            // title becomes meetingName.
                            record.meetingType = itemObj.getString("meetingType")
                            record.meetingState = itemObj.getString("meetingStatus")
                            record.createTime = itemObj.getLong("createTime")
                            record.meetingName = itemObj.getString("title")
                            record.meetingId = itemObj.getString("meetingId")
                            recordsObject.records.add(record)
                        }
                    }
                    callback?.onSuccess(ApiResponse(recordsObject))
                } catch (e: Exception) {
                    callback?.onException(
                        "3", "server data exception"
                    )
                }
            }
        })
    }
}
