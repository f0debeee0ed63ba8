/*
 * Each /gov/meeting/ server endpoint is wrapped as one method. The method fills a
 * NetworkRequest.Builder with its parameters, builds the request, and passes it to the
 * NetworkService looked up through BundlePlatform, together with a result class and an
 * endpoint-specific trace callback. That trace callback is built from the caller's callback, where
 * there is one, and from context values such as the meeting code or setting, so the network result
 * is handled by a wrapper that holds both. A null return means the NetworkService lookup gave
 * null, or, in the methods with try/catch, that building or sending threw. Input guards return
 * NotSentApiHandler instead. Only some requests set apiBasePath as their base URL. It is computed
 * once, when the object is first accessed, but as a var it can be reassigned.
 */
package com.alibaba.taurus.avmeeting.impl.api

import android.text.TextUtils
import com.alibaba.alimeeting.avmeeting.manger.MeetingSessionManager
import com.alibaba.alimeeting.uisdk.model.ApprovalDataInfo
import com.alibaba.alimeeting.uisdk.model.ConfigItem
import com.alibaba.alimeeting.uisdk.model.MeetingConfigInfo
import com.alibaba.dinggov.DinggovAppContext
import com.alibaba.dinggov.bundle.basic.BundlePlatform
import com.alibaba.dinggov.foundation.base.BaseErrorMessage
import com.alibaba.dinggov.foundation.base.BaseServiceCallBack
import com.alibaba.dinggov.foundation.network.ApiExecutorHandler
import com.alibaba.dinggov.foundation.network.NetworkRequest
import com.alibaba.dinggov.util.DeviceInfo
import com.alibaba.dinggov.util.NetworkUtil
import com.alibaba.fastjson.JSON
import com.alibaba.taurus.avmeeting.api.CreateMeetingResp
import com.alibaba.taurus.avmeeting.api.CreateMeetingSetting
import com.alibaba.taurus.avmeeting.api.model.MeetingListModel
import com.alibaba.taurus.avmeeting.api.model.MemberListResp
import com.alibaba.taurus.avmeeting.impl.model.ApplyTalkResp
import com.alibaba.taurus.avmeeting.impl.model.DealApplyResultResp
import com.alibaba.taurus.avmeeting.impl.model.UpdateMeetingConfigItemResult
import com.alibaba.taurus.avmeeting.impl.model.req.ConfigItemsReq
import com.alibaba.taurus.avmeeting.impl.model.req.DealApplyTalkReq
import com.alibaba.taurus.avmeeting.impl.utils.MeetingLogger
import com.alibaba.taurus.config.ConfigService
import com.alibaba.taurus.network.NetworkService
import com.alibaba.taurus.network.ServiceCallBack

object AVMeetingApiManager {

    /**
     * Log tag passed to every MeetingLogger.logError call in this object.
     */
    val TAG = "AVMeetingApiManager"

    // Base URL of env type 2; string concatenation, so a missing config yields "null"
    var apiBasePath: String =
        BundlePlatform.getService(ConfigService::class.java)?.getEnvConfig()?.getUrlByType(2) + ""


    /**
     * Posts one member-level setting to the server: the configItem's key and val are sent with the
     * meeting code and user id, against apiBasePath. The result type is Void, so only success or
     * failure matters. The trace callback keeps the meeting code and the whole configItem along
     * with the caller's callback.
     */
    fun updateMemberConfigItem(
        meetingCode: String,
        userId: String,
        configItem: ConfigItem,
        callback: BaseServiceCallBack<Void>
    ): ApiExecutorHandler? {
        return (BundlePlatform.getService(NetworkService::class.java)?.sendAsyncWithCallback(
            NetworkRequest.Builder()
                .setBaseUrl(apiBasePath)
                .setPath("/gov/meeting/updateMemberConfigItem")
                .addParam("meetingCode", meetingCode)
                .addParam("userId", userId)
                .addParam("key", configItem.key)
                .addParam("val", configItem.`val`).build(),
            Void::class.java,
            UpdateMemberConfigItemTraceCallback(callback, meetingCode, configItem)
        ))
    }

    /**
     * The meetingId argument is sent under the parameter name "meetingCode". No base URL is set,
     * unlike updateMemberConfigItem.
     */
    fun getLiveJoinMeetingApprovalList(
        meetingId: String,
        callback: ServiceCallBack<ApprovalDataInfo>
    ): ApiExecutorHandler? {
        return (BundlePlatform.getService(NetworkService::class.java)?.sendAsyncWithCallback(
            NetworkRequest.Builder()
                .setPath("/gov/meeting/liveJoinMeetingApprovalList")
                .addParam("meetingCode", meetingId).build(),
            ApprovalDataInfo::class.java,
            LiveJoinMeetingApprovalListCallback(callback, meetingId)
        ))
    }

    /**
     * Reads the meeting's configuration against apiBasePath. It uses sendAsync rather than
     * sendAsyncWithCallback, and the response is parsed as MeetingConfigInfo.
     */
    fun getMeetingConfigList(
        meetingCode: String,
        callback: BaseServiceCallBack<MeetingConfigInfo>
    ): ApiExecutorHandler? {
        return (BundlePlatform.getService(NetworkService::class.java)?.sendAsync(
            NetworkRequest.Builder()
                .setBaseUrl(apiBasePath)
                .setPath("/gov/meeting/meetingConfigList")
                .addParam("meetingCode", meetingCode).build(),
            MeetingConfigInfo::class.java,
            GetMeetingConfigListCallback(callback, meetingCode)
        ))
    }

    /**
     * extraInfo is sent as given, including null. There is no setBaseUrl here.
     */
    fun updateMeetingConfigItem(
        meetingCode: String, configItem: ConfigItem, extraInfo: String?,
        callback: ServiceCallBack<UpdateMeetingConfigItemResult>
    ): ApiExecutorHandler? {
        // Only the meeting code goes to the trace callback; the configItem and extraInfo do not.
        return (BundlePlatform.getService(
            NetworkService::class.java
        )?.sendAsyncWithCallback(
            NetworkRequest.Builder()
                .setPath("/gov/meeting/updateMeetingConfigItem")
                .addParam("meetingCode", meetingCode)
                .addParam("key", configItem.key)
                .addParam("val", configItem.`val`)
                .addParam("extraInfo", extraInfo).build(),
            UpdateMeetingConfigItemResult::class.java,
            UpdateMeetingConfigItemTraceCallback(callback, meetingCode)
        ))
    }

    /**
     * The callback defaults to null and is handed to ApproveLiveJoinMeetingTraceCallback even
     * then. applyRecId may be null and is added to the request as given.
     */
    fun approveLiveJoinMeeting(
        applyRecId: String?,
        applyRes: String,
        callback: ServiceCallBack<String>? = null
    ): ApiExecutorHandler? {
        return (BundlePlatform.getService(NetworkService::class.java)?.sendAsyncWithCallback(
            NetworkRequest.Builder().setPath("/gov/meeting/approveLiveJoinMeeting")
                .addParam("applyRes", applyRes)
                .addParam("applyRecId", applyRecId).build(),
            String::class.java,
            ApproveLiveJoinMeetingTraceCallback(callback)
        ))
    }

    /**
     * Posts to the same /gov/meeting/sortMember path with the same two parameters as
     * sortAllMember. The two methods differ only in the callback class, here SortMemberCallback.
     * Neither takes a caller callback, so the result never reaches the caller.
     */
    fun sortMember(meetingCode: String?, userIds: String): ApiExecutorHandler? {
        return (BundlePlatform.getService(NetworkService::class.java)?.sendAsync(
            NetworkRequest.Builder()
                .setBaseUrl(apiBasePath)
                .setPath("/gov/meeting/sortMember")
                .addParam(
                    "meetingCode",
                    meetingCode
                ).addParam("userIds", userIds).build(),
            String::class.java,
            SortMemberCallback(meetingCode)
        )
                )
    }

    /**
     * Identical request to sortMember; only SortAllMemberCallback distinguishes this call.
     */
    fun sortAllMember(meetingCode: String?, userIds: String): ApiExecutorHandler? {
        return BundlePlatform.getService(NetworkService::class.java)?.sendAsync(
            NetworkRequest.Builder()
                .setBaseUrl(apiBasePath)
                .setPath("/gov/meeting/sortMember")
                .addParam(
                    "meetingCode", meetingCode
                ).addParam("userIds", userIds)
                .build(),
            String::class.java,
            SortAllMemberCallback(meetingCode)
        )
    }

    /**
     * Sends no parameters. setResultType("List") together with MeetingListModel::class.java asks
     * for the response as a list whose elements are MeetingListModel, matching the
     * List<MeetingListModel> type of back.
     */
    fun getImBannerList(back: BaseServiceCallBack<List<MeetingListModel>>?): ApiExecutorHandler? {
        return BundlePlatform.getService(NetworkService::class.java)?.sendAsync(
            NetworkRequest.Builder()
                .setBaseUrl(apiBasePath)
                .setPath("/gov/meeting/imBannerList")
                .setResultType("List").build(),
            MeetingListModel::class.java,
            GetImBannerListTraceCallback(back)
        )
    }

    /**
     * Sends only the meeting code, against apiBasePath. The trace callback gets the meeting code
     * too, so it can be attached to the outcome.
     */
    fun closeBanner(
        meetingCode: String?,
        back: BaseServiceCallBack<String>?
    ): ApiExecutorHandler? {
        return BundlePlatform.getService(NetworkService::class.java)?.sendAsync(
            NetworkRequest.Builder().setBaseUrl(apiBasePath)
                .setPath("/gov/meeting/closeBanner")
                .addParam(
                    "meetingCode",
                    meetingCode
                ).build(),
            String::class.java,
            CloseBannerTraceCallback(back, meetingCode)
        )
    }

    /**
     * Has no caller callback, so the result is seen only by UploadLayoutInfoTraceCallback. That
     * callback receives the meeting code and layout but not the type.
     */
    fun uploadLayoutInfo(
        meetingCode: String, layout: String,
        type: String
    ): ApiExecutorHandler? {
        return (BundlePlatform.getService(NetworkService::class.java)?.sendAsyncWithCallback(
            NetworkRequest.Builder()
                .setPath("/gov/meeting/uploadLayoutInfo")
                .addParam("meetingCode", meetingCode)
                .addParam("layout", layout)
                .addParam("type", type).build(),
            Void::class.java,
            UploadLayoutInfoTraceCallback(meetingCode, layout)
        ))
    }


    /**
     * The endpoint path is /gov/meeting/callAll and it is keyed by meetingId, not by meetingCode.
     */
    fun callAllMember(
        meetingId: String?,
        back: ServiceCallBack<String>?
    ): ApiExecutorHandler? {
        return BundlePlatform.getService(NetworkService::class.java)?.sendAsyncWithCallback(
            NetworkRequest.Builder()
                .setPath("/gov/meeting/callAll")
                .addParam(
                    "meetingId",
                    meetingId
                ).build(),
            String::class.java,
            CallAllMemberTraceCallback(back, meetingId)
        )

    }

    /**
     * The response is parsed as CreateMeetingResp, the same type used by the create, re-create and
     * info calls.
     */
    fun startMeeting(
        meetingId: String?,
        back: ServiceCallBack<CreateMeetingResp>?
    ): ApiExecutorHandler? {
        return BundlePlatform.getService(NetworkService::class.java)?.sendAsyncWithCallback(
            NetworkRequest.Builder()
                .setPath("/gov/meeting/startMeeting")
                .addParam(
                    "meetingId",
                    meetingId
                ).build(),
            CreateMeetingResp::class.java,
            StartMeetingCallback(back, meetingId)
        )
    }

    /**
     * Sends only the meeting code. The trace callback is given the caller's callback but no
     * context values.
     */
    fun checkCallJoined(
        meetingCode: String,
        callback: ServiceCallBack<String>
    ): ApiExecutorHandler? {
        return (BundlePlatform.getService(NetworkService::class.java)?.sendAsyncWithCallback(
            NetworkRequest.Builder()
                .setPath("/gov/meeting/checkCallJoined")
                .addParam(
                    "meetingCode",
                    meetingCode
                ).build(),
            String::class.java,
            CheckCallJoinedTraceCallback(callback)
        ))
    }

    /**
     * All four setting fields are added unconditionally, including meetingCode. reCreateMeetingV2
     * and createMeetingV2 instead skip empty optional values. The whole setting is passed to the
     * callback.
     */
    fun reCreateMeeting(
        createMeetingSetting: CreateMeetingSetting,
        callback: ServiceCallBack<CreateMeetingResp>
    ): ApiExecutorHandler? {
        return BundlePlatform.getService(NetworkService::class.java)?.sendAsyncWithCallback(
            NetworkRequest.Builder()
                .setPath("/gov/meeting/reCreateMeeting")
                .addParam("meetingCode", createMeetingSetting.meetingCode)
                .addParam("meetingType", createMeetingSetting.meetingType)
                .addParam("meetingName", createMeetingSetting.meetingName)
                .addParam("bizScene", createMeetingSetting.bizScene).build(),
            CreateMeetingResp::class.java,
            ReCreateMeetingCallback(callback, createMeetingSetting)
        )
    }

    fun reCreateMeetingV2(
        createMeetingSetting: CreateMeetingSetting, meetingCodeNew: String?,
        callback: ServiceCallBack<CreateMeetingResp>
    ): ApiExecutorHandler? {
        val builder = NetworkRequest.Builder()
            .setPath("/gov/meeting/reCreateMeetingV2")
            .addParam("meetingCode", createMeetingSetting.meetingCode)
            .addParam("meetingType", createMeetingSetting.meetingType)
            .addParam(
                "meetingName",
                createMeetingSetting.meetingName
            ).addParam("bizScene", createMeetingSetting.bizScene)
        // meetingCodeNew is added only when it is non-empty. Otherwise only the existing meetingCode
        // identifies the meeting.
        if (!TextUtils.isEmpty(meetingCodeNew)) {
            builder.addParam("meetingCodeNew", meetingCodeNew)
        }
        val request = builder.build()
        // The time is taken after the request is built and just before sending. The trace callback
        // gets it together with the setting and meetingCodeNew.
        val createMeetingTime = System.currentTimeMillis()
        return BundlePlatform.getService(NetworkService::class.java)?.sendAsyncWithCallback(
            request,
            CreateMeetingResp::class.java,
            ReCreateMeetingV2Callback(createMeetingTime, callback, createMeetingSetting, meetingCodeNew)
        )
    }

    /**
     * bizScene defaults to "", which adds no bizScene.
     */
    fun finishMeeting(bizScene: String? = ""): ApiExecutorHandler? {
        // The request is sent against apiBasePath. It carries the current session's meeting UUID
        // and this device's utdid, read from the singletons below.
        val builder = NetworkRequest.Builder()
            .setBaseUrl(apiBasePath)
            .setPath("/gov/meeting/finishMeeting")
        // This first read fills the request parameter. The value is added even if it is null,
        // because the emptiness check comes only after build.
        val meetingUuid = MeetingSessionManager.instance.getJoinConfig()?.meetingDetailConfig?.meetingUUID
        builder.addParam("meetingUuid", meetingUuid)
        builder.addParam("deviceId", DeviceInfo.getInstance().utdid)
        // With the default "" or a null bizScene, the request has no bizScene parameter at all.
        if (!TextUtils.isEmpty(bizScene)) {
            builder.addParam(
                "bizScene",
                bizScene
            )
        }
        val request = builder.build()
        // The guard below uses this second read from the session, not the value already placed in
        // the request. Example: with no join config, both reads are null, the request is built but
        // discarded, and NotSentApiHandler is returned.
        val meetingUuid2 = MeetingSessionManager.instance.getJoinConfig()?.meetingDetailConfig?.meetingUUID
        // Without a meeting UUID nothing is sent; a no-op handler is returned instead
        if (TextUtils.isEmpty(meetingUuid2)){
            MeetingLogger.logError(TAG,"finishMeeting meetingUuid is null")
            return NotSentApiHandler
        }

        // There is no caller callback. The trace callback gets the UUID and bizScene that were
        // checked above.
        return BundlePlatform.getService(NetworkService::class.java)
            ?.sendAsync(
                request,String::class.java,FinishMeetingTraceCallback(meetingUuid2,bizScene)
            )
    }

    fun getMeetingInfo(
        meetingCode: String? = "",
        back: ServiceCallBack<CreateMeetingResp>?
    ): ApiExecutorHandler? {
        // The explicit null test lets Kotlin smart-cast meetingCode to String for the request
        // below. For example, getMeetingInfo(null, cb) logs an error, calls cb.onError with code
        // "-1", and returns NotSentApiHandler without touching NetworkService. With a null back,
        // the only trace is the log.
        if (meetingCode == null || TextUtils.isEmpty(meetingCode)) {
            MeetingLogger.logError(TAG, "getMeetingInfo error, meetingCode is empty")
            back?.onError(BaseErrorMessage("-1", "meetingCode is empty"))
            return NotSentApiHandler
        }
        return BundlePlatform.getService(NetworkService::class.java)?.sendAsyncWithCallback(
            NetworkRequest.Builder()
                .setPath("/gov/meeting/meetingInfo")
                .addParam(
                    "meetingCode",
                    meetingCode
                ).build(),
            CreateMeetingResp::class.java,
            GetMeetingInfoCallback(back, meetingCode)
        )
    }

    /**
     * Uses the same guard as getMeetingInfo but the /gov/meeting/meetingInfoForJoin path. Its
     * failure is reported with its own log text.
     */
    fun getPreMeetingInfo(
        meetingCode: String? = "",
        back: ServiceCallBack<CreateMeetingResp>?
    ): ApiExecutorHandler? {
        if (meetingCode == null || TextUtils.isEmpty(meetingCode)) {
            MeetingLogger.logError(TAG, "getPreMeetingInfo error, meetingCode is empty")
            back?.onError(BaseErrorMessage("-1", "meetingCode is empty"))
            return NotSentApiHandler
        }
        return BundlePlatform.getService(NetworkService::class.java)?.sendAsyncWithCallback(
            NetworkRequest.Builder()
                .setPath("/gov/meeting/meetingInfoForJoin")
                .addParam(
                    "meetingCode",
                    meetingCode
                ).build(),
            CreateMeetingResp::class.java,
            GetPreMeetingInfoCallback(back, meetingCode)
        )
    }

    /**
     * bizScene is sent even when it is null or empty, unlike finishMeeting, which drops an empty
     * bizScene. The callback's arguments are in reversed order: bizScene first, then back.
     */
    fun preCreatePrepare(
        bizScene: String?,
        back: ServiceCallBack<CreateMeetingResp>?
    ): ApiExecutorHandler? {
        return BundlePlatform.getService(NetworkService::class.java)?.sendAsyncWithCallback(
            NetworkRequest.Builder()
                .setPath("/gov/meeting/prepare")
                .addParam(
                    "bizScene",
                    bizScene
                ).build(),
            CreateMeetingResp::class.java,
            PreCreatePrepareCallback(bizScene, back)
        )
    }

    /**
     * Creates a meeting from the setting's name, members, type and bizScene, plus this device's
     * utdid. The full setting goes to the trace callback.
     */
    fun createMeetingV2(
        createMeetingSetting: CreateMeetingSetting,
        back: ServiceCallBack<CreateMeetingResp>?
    ): ApiExecutorHandler? {
        val builder = NetworkRequest.Builder()
            .setPath("/gov/meeting/govCreateMeetingV2")
            .addParam("meetingName", createMeetingSetting.meetingName)
            .addParam("members", createMeetingSetting.members)
            .addParam(
                "meetingType",
                createMeetingSetting.meetingType
            )
            .addParam("deviceId", DeviceInfo.getInstance().utdid)
            .addParam("bizScene", createMeetingSetting.bizScene)
        // An optional meetingCode is attached only when the setting carries a non-empty one. A
        // null or "" code leaves the parameter out.
        if (!TextUtils.isEmpty(createMeetingSetting.meetingCode)) {
            builder.addParam("meetingCode", createMeetingSetting.meetingCode)
        }
        val request = builder.build()
        return BundlePlatform.getService(NetworkService::class.java)?.sendAsyncWithCallback(
            request,
            CreateMeetingResp::class.java,
            CreateMeetingV2TraceCallback(back, createMeetingSetting)
        )
    }

    /**
     * Deleting a meeting calls /gov/meeting/removeRecord, keyed by meetingId.
     */
    fun deleteMeeting(meetingId: String?, back: ServiceCallBack<String>?): ApiExecutorHandler? {
        return BundlePlatform.getService(NetworkService::class.java)?.sendAsyncWithCallback(
            NetworkRequest.Builder().setPath("/gov/meeting/removeRecord")
                .addParam("meetingId", meetingId).build(),
            String::class.java,
            DeleteMeetingTraceCallback(back, meetingId)
        )
    }

    fun sendCallStateInfo(
        meetingId: String?,
        phoneStatus: String,
        back: ServiceCallBack<String>? = null
    ): ApiExecutorHandler? {
        // Network is checked before the id, so an offline call with an empty id logs only the
        // no-network message. Each early exit reports onError with code "-1" to back before
        // returning.
        if (!NetworkUtil.isNetworkAvailable(DinggovAppContext.getApplication())) {
            MeetingLogger.logError(TAG,"sendCallStateInfo no network, ignore")
            back?.onError(BaseErrorMessage("-1", "no network"))
            return NotSentApiHandler
        }
        if (TextUtils.isEmpty(meetingId)) {
            MeetingLogger.logError(TAG,"sendCallStateInfo meetingId is empty, ignore")
            back?.onError(BaseErrorMessage("-1", "meetingId is empty"))
            return NotSentApiHandler
        }
        // phoneStatus is sent under the parameter name "status".
        return BundlePlatform.getService(NetworkService::class.java)?.sendAsyncWithCallback(
            NetworkRequest.Builder().setPath("/gov/meeting/reportCallStatus")
                .addParam("meetingId", meetingId)
                .addParam("status", phoneStatus).build(),
            String::class.java,
            SendCallStateInfoCallback(back, meetingId)
        )
    }

    fun updateMeetingConfigItemV2(
        configItemsReq: ConfigItemsReq,
        back: ServiceCallBack<List<UpdateMeetingConfigItemResult>>?
    ): ApiExecutorHandler? {
        // The val list is serialized to a JSON string with fastjson and sent as a single
        // parameter. setResultType("List") makes the response parse into
        // UpdateMeetingConfigItemResult elements.
        try {
            return BundlePlatform.getService(NetworkService::class.java)?.sendAsyncWithCallback(
                NetworkRequest.Builder().setPath("/gov/meeting/updateMeetingConfigItemV2")
                    .setResultType("List")
                    .addParam("meetingId", configItemsReq.meetingId)
                    .addParam("val", JSON.toJSONString(configItemsReq.`val`)).build(),
                UpdateMeetingConfigItemResult::class.java,
                UpdateMeetingConfigItemV2TraceCallback(back, configItemsReq)
            )
        } catch (e: Exception) {
            // An exception from serialization or sending is only logged, without e.message, and
            // back is not notified on this path.
            MeetingLogger.logError(TAG,"updateMeetingConfigItemV2 exception")
        }
        // This point is reached only after the catch, because the try block returns. Null here
        // therefore means an exception occurred.
        return null
    }

    fun applyForTalk(
        meetingId: String?,
        back: ServiceCallBack<ApplyTalkResp>? = null
    ): ApiExecutorHandler? {
        return BundlePlatform.getService(NetworkService::class.java)?.sendAsyncWithCallback(
            NetworkRequest.Builder().setPath("/gov/meeting/applyForTalk")
                .addParam("meetingId", meetingId).build(),
            ApplyTalkResp::class.java,
            ApplyForTalkTraceCallback(back, meetingId)
        )
    }

    fun getAppliedMembersList(
        meetingId: String?,
        callback: ServiceCallBack<MemberListResp>
    ): ApiExecutorHandler? {
        return BundlePlatform.getService(NetworkService::class.java)?.sendAsyncWithCallback(
            NetworkRequest.Builder().setPath("/gov/meeting/appliedMembersList")
                .addParam("meetingId", meetingId).build(),
            MemberListResp::class.java,
            AppliedMembersListTraceCallback(callback, meetingId)
        )
    }

    /**
     * dealDTO is serialized to JSON under "val", next to meetingId. The whole request object goes
     * to the trace callback.
     */
    fun dealTalkApply(
        dealReq: DealApplyTalkReq,
        back: ServiceCallBack<DealApplyResultResp>?
    ): ApiExecutorHandler? {
        try {
            return BundlePlatform.getService(NetworkService::class.java)?.sendAsyncWithCallback(
                NetworkRequest.Builder().setPath("/gov/meeting/dealTalkApply")
                    .addParam("meetingId", dealReq.meetingId)
                    .addParam("val", JSON.toJSONString(dealReq.dealDTO)).build(),
                DealApplyResultResp::class.java,
                DealTalkApplyTraceCallback(back, dealReq)
            )
        } catch (e: Exception) {
            // If building or sending throws, this returns null and back receives no onError.
            MeetingLogger.logError(TAG,"dealTalkApply exception")
            return null
        }
    }

    /**
     * The response is parsed as CreateMeetingResp. The trace callback keeps only the meeting id,
     * not the new host's id.
     */
    fun changeHost(
        meetingId: String?,
        newHostUserId: String?,
        back: ServiceCallBack<CreateMeetingResp>?
    ): ApiExecutorHandler? {
        try {
            return BundlePlatform.getService(NetworkService::class.java)?.sendAsyncWithCallback(
                NetworkRequest.Builder().setPath("/gov/meeting/changeHost")
                    .addParam("meetingId", meetingId)
                    .addParam("newHostUserId", newHostUserId).build(),
                CreateMeetingResp::class.java,
                ChangeHostTraceCallback(back, meetingId)
            )
        } catch (e: Exception) {
            // The exception message is logged, but back is not notified, and the method then
            // returns null.
            MeetingLogger.logError(TAG,"changeHost exception: ${e.message}")
        }
        return null
    }

    /**
     * Returns Unit, so the ApiExecutorHandler from the send is discarded and the caller cannot
     * keep or use it. The trace callback gets meetingId and action; xpn and extra go only into the
     * request.
     */
    fun uploadVoipMetricsLog(meetingId: String?, action: String?, xpn: String?, extra: String?, back: ServiceCallBack<String>?) {
        try {
            BundlePlatform.getService(NetworkService::class.java)?.sendAsyncWithCallback(
                NetworkRequest.Builder().setPath("/gov/meeting/uploadVoipMetricsLog")
                    .addParam("meetingId",meetingId)
                    .addParam("action",action)
                    .addParam("xpn",xpn)
                    .addParam("extra",extra).build(),
                String::class.java,
                UploadVoipMetricsLogTraceCallback(back,meetingId,action)
            )
        } catch (e: Exception) {
            // Failures while building or sending are logged with their message, and back is not
            // called on this path.
            MeetingLogger.logError(TAG,"uploadVoipMetricsLog exception: ${e.message}")
        }
    }
}
