/*
 * Exposes a fixed set of open API names to the extension platform and routes each incoming request
 * to the handler registered for that name. init fills the handler map and then registers every key
 * with addApi, so it must run before process. process looks up the request's api and passes the
 * bundle id, request and callback to that handler unchanged.
 */
package com.alibaba.taurus.avmeeting.impl.open

import android.text.TextUtils
import com.alibaba.android.dingtalk.extension.api.ApiCallback
import com.alibaba.android.dingtalk.extension.api.ApiRequest
import com.alibaba.android.dingtalk.extension.api.ApiResponse
import com.alibaba.android.dingtalk.extension.api.OpenApiModule
import com.alibaba.taurus.avmeeting.impl.open.handler.CreateVideoCallHandler
import com.alibaba.taurus.avmeeting.impl.open.handler.CreateVideoMeetingV2Handler
import com.alibaba.taurus.avmeeting.impl.open.handler.QueryCallRecordsHandler
import com.alibaba.taurus.avmeeting.impl.open.handler.QueryConferenceParticipantsHandler
import com.alibaba.taurus.avmeeting.impl.open.handler.QueryMeetingRecordsHandler
import com.alibaba.taurus.avmeeting.impl.utils.MeetingLogger
import java.util.concurrent.ConcurrentHashMap

/**
 * 多个api的组合
 */

class AVMeetingOpenApi : OpenApiModule() {
    private val TAG = "AVMeetingOpenApi"


    /**
     * Filled only in init; because the property is lateinit, reading it in process before init
     * throws.
     */
    private lateinit var methodHandlers: ConcurrentHashMap<String, OpenApiMethodHandler>

    override fun init() {
        methodHandlers = ConcurrentHashMap()
        methodHandlers["dingtalk.conference.createVideoMeetingV2"] = CreateVideoMeetingV2Handler()
        methodHandlers["dingtalk.call.createVideoCall"] = CreateVideoCallHandler()
        methodHandlers["dingtalk.conference.queryParticipants"] = QueryConferenceParticipantsHandler()
        methodHandlers["dingtalk.conference.queryMeetingRecords"] = QueryMeetingRecordsHandler()
        methodHandlers["dingtalk.call.queryCallRecords"] = QueryCallRecordsHandler()

        // Registration reads the map keys, so adding a map entry is enough to publish a new api
        // name.
        for (entry in methodHandlers.entries) {
            addApi(OpenApiModule.OpenApi(entry.key))
        }
    }

    override fun process(bundleId: String, apiRequest: ApiRequest, apiCallback: ApiCallback<ApiResponse?>) {
        if (TextUtils.isEmpty(apiRequest.api)) {
            MeetingLogger.logError(TAG, "api is empty!")
            return
        }
        val handler = methodHandlers[apiRequest.api]
        // Both rejection paths only log and return, without ever calling apiCallback.
        if (handler == null) {
            MeetingLogger.logError(TAG, "can not find handler ${apiRequest.api}")
            return
        }
        handler.handle(bundleId, apiRequest, apiCallback)
    }
}
