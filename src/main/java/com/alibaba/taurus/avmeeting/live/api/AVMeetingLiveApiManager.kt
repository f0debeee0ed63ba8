/*
 * Wraps the live-meeting HTTP endpoints. Each method looks up NetworkService from BundlePlatform,
 * builds a NetworkRequest for a fixed path with bizId or id parameters, and sends it
 * asynchronously with a result class for parsing. Results go to the caller's ServiceCallBack. Most
 * methods add a trace event on success, and on failure they log the error and add a trace event
 * carrying the error code. Each method returns the ApiExecutorHandler from sendAsyncWithCallback,
 * or null when no NetworkService is registered. In that case no request is made and the callback
 * is never called.
 */
package com.alibaba.taurus.avmeeting.live.api

import android.text.TextUtils
import com.alibaba.dinggov.bundle.basic.BundlePlatform
import com.alibaba.dinggov.foundation.base.BaseErrorMessage
import com.alibaba.dinggov.foundation.network.ApiExecutorHandler
import com.alibaba.dinggov.foundation.network.NetworkRequest
import com.alibaba.fastjson.JSON
import com.alibaba.taurus.android.trace.utils.TraceUtils
import com.alibaba.taurus.avmeeting.live.model.LiveNumChangeResult
import com.alibaba.taurus.avmeeting.live.model.LiveUserNumResult
import com.alibaba.taurus.avmeeting.live.model.LiveVisibleRangeResult
import com.alibaba.taurus.avmeeting.live.model.MeetingLiveInfo
import com.alibaba.taurus.avmeeting.live.utils.LiveUtils
import com.alibaba.taurus.avmeeting.live.utils.MeetingLiveLogger
import com.alibaba.taurus.network.NetworkService
import com.alibaba.taurus.network.ServiceCallBack

object AVMeetingLiveApiManager {
    private val TAG: String = "AVMeetingLiveApiManager"

    /**
     * Requests the live detail for a meeting, with bizType always "meeting". The success trace is
     * written only after the caller's onSuccess returns, so an exception thrown there skips the
     * trace.
     */
    fun getLiveInfo(bizId: String, callback: ServiceCallBack<MeetingLiveInfo>): ApiExecutorHandler? {
        // The service is looked up on every call rather than cached, so a service registered later
        // is picked up.
        val networkService = BundlePlatform.getService(NetworkService::class.java)
        val networkRequest = NetworkRequest.Builder().setPath("/gov/live/detail")
            .addParam("bizId", bizId)
            .addParam("bizType", "meeting").build()
        return if (networkService != null) {
            val sendAsyncWithCallback = networkService.sendAsyncWithCallback(
                networkRequest,
                MeetingLiveInfo::class.java,
                object : ServiceCallBack<MeetingLiveInfo>() {
                    // result may be null and is forwarded as is; checking it is left to the
                    // caller.
                    override fun onSuccess(result: MeetingLiveInfo?) {
                        callback.onSuccess(result)
                        TraceUtils.logWarning(
                            "avmeeting",
                            "meeting_get_live_info",
                            null
                        )
                    }

                    // The message is logged under the method name rather than TAG, then the error
                    // is forwarded, then it is traced with its errorCode and errorMsg.
                    override fun onError(error: BaseErrorMessage) {
                        val errorMsg = error.errorMsg
                        MeetingLiveLogger.logError("getLiveInfo", errorMsg)
                        callback.onError(error)
                        TraceUtils.logEventWithSubType(
                            "avmeeting",
                            "meeting_get_live_info",
                            error.errorCode,
                            error.errorMsg
                        )
                    }
                })
            sendAsyncWithCallback
        } else {
            // A null return is the only sign that nothing was sent, because the callback stays
            // silent in this branch.
            null
        }
    }

    /**
     * Fetches fresh pull streams for the meeting. Unlike getLiveInfo, it writes no trace event on
     * success or failure.
     */
    fun refreshPullStreams(
        bizId: String,
        callback: ServiceCallBack<MeetingLiveInfo.PullStreams>
    ): ApiExecutorHandler? {
        val networkService = BundlePlatform.getService(NetworkService::class.java)
        val networkRequest = NetworkRequest.Builder().setPath("/gov/live/refreshPullStreams")
            .addParam("bizId", bizId)
            .addParam("bizType", "meeting").build()
        return if (networkService != null) {
            val sendAsyncWithCallback = networkService.sendAsyncWithCallback(
                networkRequest,
                MeetingLiveInfo.PullStreams::class.java,
                object : ServiceCallBack<MeetingLiveInfo.PullStreams>() {
                    // The PullStreams result is passed through unchanged. Nothing here stores it,
                    // for example into LiveSessionManager.pullInfo.
                    override fun onSuccess(result: MeetingLiveInfo.PullStreams?) {
                        callback.onSuccess(result)
                    }

                    override fun onError(error: BaseErrorMessage) {
                        MeetingLiveLogger.logError("refreshPullUrl", error.errorMsg.toString())
                        callback.onError(error)
                    }
                })
            sendAsyncWithCallback
        } else {
            null
        }
    }

    /**
     * Queries the viewer count by id alone, without the bizId and bizType pair the other requests
     * send.
     */
    fun getLiveUserNum(
        id: String,
        callback: ServiceCallBack<LiveUserNumResult>
    ): ApiExecutorHandler? {
        val networkService = BundlePlatform.getService(NetworkService::class.java)
        val networkRequest = NetworkRequest.Builder().setPath("/gov/live/getLiveUserNum")
            .addParam("id", id).build()
        return if (networkService != null) {
            val sendAsyncWithCallback = networkService.sendAsyncWithCallback(
                networkRequest,
                LiveUserNumResult::class.java,
                object : ServiceCallBack<LiveUserNumResult>() {
                    // The count result is forwarded untouched and may be null.
                    override fun onSuccess(result: LiveUserNumResult?) {
                        callback.onSuccess(result)
                    }

                    override fun onError(error: BaseErrorMessage) {
                        MeetingLiveLogger.logError("refreshPullUrl", error.errorMsg.toString())
                    }
                })
            sendAsyncWithCallback
        } else {
            null
        }
    }

    /**
     * type selects the endpoint by an exact, case-sensitive match: only "join" goes to
     * /gov/live/join, and any other value goes to /gov/live/leave. For example, "Join" with a
     * capital J is sent as a leave.
     */
    fun changeUserNum(
        type: String,
        bizId: String,
        liveUuid: String,
        callback: ServiceCallBack<LiveNumChangeResult>
    ): ApiExecutorHandler? {
        val path = if (TextUtils.equals(type, "join")) {
            "/gov/live/join"
        } else {
            "/gov/live/leave"
        }
        val networkService =
            BundlePlatform.getService(NetworkService::class.java)
        // Unlike the other requests, this one carries liveUuid as well as bizId and bizType.
        val networkRequest = NetworkRequest.Builder().setPath(path).addParam("bizId", bizId)
            .addParam("liveUuid", liveUuid).addParam("bizType", "meeting").build()
        return if (networkService != null) {
            val sendAsyncWithCallback = networkService.sendAsyncWithCallback(
                networkRequest,
                LiveNumChangeResult::class.java,
                object : ServiceCallBack<LiveNumChangeResult>() {
                    override fun onSuccess(result: LiveNumChangeResult?) {
                        callback.onSuccess(result)
                        // The trace event name is the endpoint path picked by the same join test,
                        // so joins and leaves are traced under separate names. This local type
                        // shadows the parameter.
                        val type = if (TextUtils.equals(type, "join")) {
                            "/gov/live/join"
                        } else {
                            "/gov/live/leave"
                        }
                        TraceUtils.logWarning("avmeeting", type, null)
                    }

                    override fun onError(error: BaseErrorMessage) {
                        MeetingLiveLogger.logError("userNumChange", error.errorMsg.toString())
                        // Only a failed join shows the server's errorMsg as a toast. A failed
                        // leave gives the user no visible message.
                        if (TextUtils.equals(type, "join")) {
                            LiveUtils.showToast(error.errorMsg)
                        }
                        val type = if (TextUtils.equals(type, "join")) {
                            "/gov/live/join"
                        } else {
                            "/gov/live/leave"
                        }
                        // The toast is shown before callback.onError runs, so the user sees the
                        // message whatever the caller does next.
                        callback.onError(error)
                        val errMsg = error.errorMsg
                        TraceUtils.logEventWithSubType(
                            "avmeeting",
                            type,
                            error.errorCode,
                            errMsg
                        )
                    }
                })
            sendAsyncWithCallback
        } else {
            null
        }
    }

    /**
     * Fetches the meeting's visible range and traces both outcomes under
     * meeting_live_get_visible_range.
     */
    fun getVisibleRange(
        bizId: String,
        callback: ServiceCallBack<LiveVisibleRangeResult>
    ): ApiExecutorHandler? {
        val networkService = BundlePlatform.getService(NetworkService::class.java)
        val networkRequest =
            NetworkRequest.Builder().setPath("/gov/live/getVisibleRange").addParam("bizId", bizId)
                .addParam("bizType", "meeting").build()
        return if (networkService != null) {
            val sendAsyncWithCallback = networkService.sendAsyncWithCallback(
                networkRequest,
                LiveVisibleRangeResult::class.java,
                object : ServiceCallBack<LiveVisibleRangeResult>() {
                    override fun onSuccess(result: LiveVisibleRangeResult?) {
                        callback.onSuccess(result)
                        TraceUtils.logWarning(
                            "avmeeting",
                            "meeting_live_get_visible_range",
                            null
                        )
                    }

                    override fun onError(error: BaseErrorMessage) {
                        MeetingLiveLogger.logError("refreshPullUrl", error.errorMsg.toString())
                        callback?.onError(error)
                        // The trace key matches the success trace, so both outcomes of this call
                        // are grouped under one event name.
                        TraceUtils.logEventWithSubType(
                            "avmeeting",
                            "meeting_live_get_visible_range",
                            error.errorCode,
                            error.errorMsg
                        )
                    }
                })
            sendAsyncWithCallback
        } else {
            null
        }
    }

    /**
     * range and callback default to null, so saveVisibleRange(bizId, false) sends only bizId,
     * bizType and isLimited. Apart from logging and tracing, it then discards the outcome.
     */
    fun saveVisibleRange(
        bizId: String,
        isLimited: Boolean,
        range: LiveVisibleRangeResult.Range? = null,
        callback: ServiceCallBack<String>? = null
    ): ApiExecutorHandler? {
        val networkService = BundlePlatform.getService(NetworkService::class.java)
        val networkRequestBuilder =
            NetworkRequest.Builder().setPath("/gov/live/saveVisibleRange").addParam("bizId", bizId)
                .addParam("bizType", "meeting").addBooleanParam("isLimited", isLimited)
        // range is serialized with fastjson into a single vals string parameter. When range is
        // null, vals is omitted entirely rather than sent empty.
        if (range != null) {
            networkRequestBuilder.addParam("vals", JSON.toJSONString(range))
        }

        val networkRequest = networkRequestBuilder.build()
        return if (networkService != null) {
            val sendAsyncWithCallback = networkService.sendAsyncWithCallback(
                networkRequest,
                String::class.java,
                object : ServiceCallBack<String>() {
                    // The callback is optional here, so a success is still traced even when no
                    // caller listens.
                    override fun onSuccess(result: String?) {
                        callback?.onSuccess(result)
                        TraceUtils.logWarning(
                            "avmeeting",
                            "meeting_live_save_visible_range",
                            null
                        )
                    }

                    // Even without a callback, the failure is still logged and traced with its
                    // error code.
                    override fun onError(error: BaseErrorMessage) {
                        MeetingLiveLogger.logError("refreshPullUrl", error.errorMsg.toString())
                        callback?.onError(error)
                        TraceUtils.logEventWithSubType(
                            "avmeeting",
                            "meeting_live_save_visible_range",
                            error.errorCode,
                            error.errorMsg
                        )
                    }
                })
            sendAsyncWithCallback
        } else {
            null
        }
    }
}
