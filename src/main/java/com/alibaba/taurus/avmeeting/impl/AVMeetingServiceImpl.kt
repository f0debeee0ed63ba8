/*
 * Implements AVMeetingService by turning most calls into an asynchronous request to a /gov/meeting
 * path on one base URL, which is read from ConfigService when the instance is built. Each request
 * method builds a NetworkRequest and wraps the caller's BaseServiceCallBack in an anonymous
 * adapter. The adapter casts the untyped result, forwards success or failure, and records a
 * TraceUtils event or MeetingLogger line. The method then returns the ApiExecutorHandler from
 * NetworkService.sendAsync. The three meeting-start methods first refuse to proceed, with a short
 * negative error code, when MeetingSessionManager reports a busy session or a microphone check
 * fails. Some methods read the meeting code, UUID or bizScene from MeetingSessionManager's join
 * config instead of their arguments, and finishing and instant creation are handed to
 * AVMeetingApiManager.
 */
package com.alibaba.taurus.avmeeting.impl

import android.text.TextUtils
import com.alibaba.alimeeting.avmeeting.manger.MeetingSessionManager
import com.alibaba.dinggov.DinggovAppContext
import com.alibaba.dinggov.bundle.basic.BundlePlatform
import com.alibaba.dinggov.foundation.base.BaseErrorMessage
import com.alibaba.dinggov.foundation.base.BaseServiceCallBack
import com.alibaba.dinggov.foundation.network.ApiExecutorHandler
import com.alibaba.dinggov.foundation.network.NetworkRequest
import com.alibaba.dinggov.util.DeviceInfo
import com.alibaba.taurus.android.trace.utils.TraceUtils
import com.alibaba.taurus.avmeeting.api.AVMeetingService
import com.alibaba.taurus.avmeeting.api.CreateMeetingResp
import com.alibaba.taurus.avmeeting.api.CreateMeetingSetting
import com.alibaba.taurus.avmeeting.api.MemberInvitingLimitNumResp
import com.alibaba.taurus.avmeeting.api.model.MeetingListModel
import com.alibaba.taurus.avmeeting.api.model.MemberListResp
import com.alibaba.taurus.avmeeting.impl.api.AVMeetingApiManager
import com.alibaba.taurus.avmeeting.impl.network.startDiagnosisOnce
import com.alibaba.taurus.avmeeting.impl.utils.MeetingConfigManager
import com.alibaba.taurus.avmeeting.impl.utils.MeetingLogger
import com.alibaba.taurus.config.ConfigService
import com.alibaba.taurus.network.NetworkService
import com.alibaba.taurus.network.ServiceCallBack

/**
 * Keeps only the log tag and base URL as state; meeting identity comes either from arguments or
 * from the MeetingSessionManager singleton at call time.
 */
class AVMeetingServiceImpl : AVMeetingService {
    /**
     * Tag passed to every MeetingLogger call made by the adapters below.
     */
    private var logTag = "AVMeetingServiceImpl"
    /**
     * Set once in init and used as the base of every request built here, and as the only URL
     * handed to startDiagnosisOnce.
     */
    private var baseUrl: String = ""

    init {
        // Constructing any instance sets the shared AVMeetingService.isEnabled flag to true;
        // nothing in this class sets it back.
        AVMeetingService.isEnabled = true
        // The URL is read only here, so later changes to ConfigService's env config do not reach
        // an existing instance; the + "" turns the nullable chain into a non-null String.
        baseUrl = BundlePlatform.getService(ConfigService::class.java)?.envConfig?.getUrlByType(2) + ""
    }

    /**
     * Asks the server for the member-inviting limit of the meeting in
     * createMeetingSetting.meetingCode and reports it to callback; a missing body becomes a
     * failure instead of a null success.
     */
    override fun getMemberInvitingLimit(
        createMeetingSetting: CreateMeetingSetting,
        callback: BaseServiceCallBack<MemberInvitingLimitNumResp>
    ): ApiExecutorHandler? {
        // The network service is looked up on every call, here and in each method below; if none
        // is registered, sendAsync is skipped, null is returned and callback is never invoked.
        val networkService: NetworkService? = BundlePlatform.getService(NetworkService::class.java)
        // Only meetingCode is sent; the other fields of the setting are ignored by this request.
        val networkRequest = NetworkRequest.Builder().setBaseUrl(baseUrl)
            .setPath("/gov/meeting/memberInvitingLimitNum")
            .addParam("meetingCode", createMeetingSetting.meetingCode)
            .build()

        // Adapter pattern used by every request below: sendAsync hands back an untyped result, and
        // the override onSuccess(Any?) casts it so that Kotlin picks the typed overload holding
        // the real handling.
        val serviceCallback: BaseServiceCallBack<Any>? = object : BaseServiceCallBack<Any> {
            fun onSuccess(resp: MemberInvitingLimitNumResp?) {
                // A null response is reported as onFailed with code "0" and a localized message,
                // so the caller never receives onSuccess(null) from this method.
                if (resp == null){
                    callback.onFailed(BaseErrorMessage("0", DinggovAppContext.getApplication().getString(R.string.avmeeting_get_max_num_fail)))
                    return
                }
                callback.onSuccess(resp)
                // The trace is written after the caller's callback, so it runs only if
                // callback.onSuccess returns normally.
                TraceUtils.logWarning("avmeeting", "av_create_meeting", null)

            }

            // Failures are logged, forwarded unchanged, and traced under the same
            // av_create_meeting event name that the success path uses.
            override fun onFailed(message: BaseErrorMessage?) {
                MeetingLogger.logError(logTag,"createMeeting error = ${message?.errorCode},${message?.errorMsg}")
                callback.onFailed(message)
                TraceUtils.logEventWithSubType("avmeeting", "av_create_meeting", message?.errorCode, message?.errorMsg)
            }


            override fun onSuccess(result: Any?) {
                // Without the cast this call would resolve to onSuccess(Any?) itself and recurse;
                // with it, the typed overload above runs. A result of another type throws
                // ClassCastException here.
                onSuccess(result as MemberInvitingLimitNumResp?)
            }
        }
        // The response class tells the network layer what to parse the body into; the returned
        // handler is whatever NetworkService produces.
        return networkService?.sendAsync<Any>(
            networkRequest,
            MemberInvitingLimitNumResp::class.java,
            serviceCallback)
    }


    /**
     * Starts a new meeting on the server after three local guards; they run in a fixed order, so a
     * busy session is reported ahead of any microphone problem.
     */
    override fun createMeeting(
        createMeetingSetting: CreateMeetingSetting,
        callback: BaseServiceCallBack<CreateMeetingResp>
    ): ApiExecutorHandler? {
        // Busy session: reports "-3" with the session manager's own message and also takes the
        // user to the ongoing meeting before returning.
        if (MeetingSessionManager.getInstance().isMeetingBusy()) {
            callback.onFailed(BaseErrorMessage("-3", MeetingSessionManager.getInstance().getAlreadyInMeetingMessage()))
            MeetingSessionManager.getInstance().navigateToCurrentMeeting();
            // Early exits return an empty handler rather than null, so a refused request
            // (non-null, nothing sent) differs from a missing network service (null).
            return ApiExecutorHandler { }
        } else if (!MeetingConfigManager.canPhoneMicUse(DinggovAppContext.getApplication())) {
            // "-4" is reported when canPhoneMicUse fails for the application context; this is
            // checked before the plain canMicUse check, whose failure yields "-1".
            callback.onFailed(BaseErrorMessage("-4", DinggovAppContext.getApplication().getString(R.string.avmeeting_is_calling)))
            return ApiExecutorHandler { }
        }else if (!MeetingConfigManager.canMicUse()) {
            callback.onFailed(BaseErrorMessage("-1", DinggovAppContext.getApplication().getString(R.string.avmeeting_mic_can_not_use)))
            return ApiExecutorHandler { }
        }
        // TextUtils.isEmpty is true for both null and "", so either gets the default video_meeting
        // name; the caller's setting object is changed in place and keeps that name after the
        // call.
        if(TextUtils.isEmpty(createMeetingSetting.meetingName)){
            createMeetingSetting.meetingName = DinggovAppContext.getApplication().getString(R.string.video_meeting)
        }
        //创建会议请求
        val networkService: NetworkService? = BundlePlatform.getService(NetworkService::class.java)
        // The device id comes from DeviceInfo's utdid, not from the setting; members, meetingType
        // and bizScene are passed through as given.
        val networkRequest = NetworkRequest.Builder().setBaseUrl(baseUrl)
            .setPath("/gov/meeting/govCreateMeeting")
            .addParam("meetingName", createMeetingSetting.meetingName)
            .addParam("members", createMeetingSetting.members)
            .addParam("meetingType", createMeetingSetting.meetingType)
            .addParam("deviceId", DeviceInfo.getInstance().utdid)
            .addParam("bizScene", createMeetingSetting.bizScene)
            .build()

        val serviceCallback: BaseServiceCallBack<Any>? = object : BaseServiceCallBack<Any> {
            fun onSuccess(resp: CreateMeetingResp?) {
                // Unlike getMemberInvitingLimit, a null response is forwarded here as a success.
                callback?.onSuccess(resp)
                TraceUtils.logWarning("avmeeting", "av_create_meeting", null)

            }

            override fun onFailed(message: BaseErrorMessage?) {
                MeetingLogger.logError(logTag,"createMeeting error = ${message?.errorCode},${message?.errorMsg}")
                callback?.onFailed(message)
                TraceUtils.logEventWithSubType("avmeeting", "av_create_meeting", message?.errorCode, message?.errorMsg)
            }


            override fun onSuccess(result: Any?) {
                onSuccess(result as CreateMeetingResp?)
            }
        }
        return networkService?.sendAsync<Any>(
            networkRequest,
            CreateMeetingResp::class.java,
            serviceCallback)
    }

    /**
     * Runs the same three guards as createMeeting, with the same codes, then hands the request to
     * AVMeetingApiManager.reCreateMeeting and returns its handler; no default name, trace or log
     * is added here.
     */
    override fun createInstantMeeting(
        createMeetingSetting: CreateMeetingSetting,
        callback: BaseServiceCallBack<CreateMeetingResp>
    ): ApiExecutorHandler? {
        if (MeetingSessionManager.getInstance().isMeetingBusy()) {
            callback.onFailed(BaseErrorMessage("-3", MeetingSessionManager.getInstance().getAlreadyInMeetingMessage()))
            MeetingSessionManager.getInstance().navigateToCurrentMeeting();
            return ApiExecutorHandler { }
        } else if (!MeetingConfigManager.canPhoneMicUse(DinggovAppContext.getApplication())) {
            callback.onFailed(BaseErrorMessage("-4", DinggovAppContext.getApplication().getString(R.string.avmeeting_is_calling)))
            return ApiExecutorHandler { }
        }else if (!MeetingConfigManager.canMicUse()) {
            callback.onFailed(BaseErrorMessage("-1", DinggovAppContext.getApplication().getString(R.string.avmeeting_mic_can_not_use)))
            return ApiExecutorHandler { }
        }
        // The anonymous ServiceCallBack forwards the result and errors unchanged.
        return AVMeetingApiManager.reCreateMeeting(createMeetingSetting, object : ServiceCallBack<CreateMeetingResp>() {
            override fun onSuccess(result: CreateMeetingResp?) {
                callback.onSuccess(result)
            }

            override fun onFailed(error: BaseErrorMessage) {
                callback.onFailed(error)
            }
        })
    }

    /**
     * Uses the same guard order as createMeeting, then sends a join request for
     * createMeetingSetting.meetingCode together with its force flag and bizScene.
     */
    override fun createReserveMeeting(
        createMeetingSetting: CreateMeetingSetting,
        callback: BaseServiceCallBack<CreateMeetingResp>
    ): ApiExecutorHandler? {
        if (MeetingSessionManager.getInstance().isMeetingBusy()) {
            callback.onFailed(BaseErrorMessage("-3", MeetingSessionManager.getInstance().getAlreadyInMeetingMessage()))
            MeetingSessionManager.getInstance().navigateToCurrentMeeting();
            return ApiExecutorHandler { }
        } else if (!MeetingConfigManager.canPhoneMicUse(DinggovAppContext.getApplication())) {
            callback.onFailed(BaseErrorMessage("-4", DinggovAppContext.getApplication().getString(R.string.avmeeting_is_calling)))
            return ApiExecutorHandler { }
        }else if (!MeetingConfigManager.canMicUse()) {
            // "-2" with avmeeting_mic_can_not_use_2 belongs only to this method; the other guarded
            // methods report "-1" with a different message.
            callback.onFailed(BaseErrorMessage("-2", DinggovAppContext.getApplication().getString(R.string.avmeeting_mic_can_not_use_2)))
            return ApiExecutorHandler { }

        }
        val networkService: NetworkService? = BundlePlatform.getService(NetworkService::class.java)
        // force goes through addBooleanParam, unlike the string params around it.
        val networkRequest = NetworkRequest.Builder().setBaseUrl(baseUrl)
            .setPath("/gov/meeting/govJoinMeeting")
            .addParam("meetingCode", createMeetingSetting.meetingCode)
            .addParam("deviceId", DeviceInfo.getInstance().utdid)
            .addBooleanParam("force", createMeetingSetting.force)
            .addParam("bizScene", createMeetingSetting.bizScene)
            .build()

        val serviceCallback: BaseServiceCallBack<Any>? = object : BaseServiceCallBack<Any> {
            fun onSuccess(resp: CreateMeetingResp?) {
                callback?.onSuccess(resp)
                TraceUtils.logWarning("avmeeting", "av_join_meeting", null)
            }

            // On failure the order is log, caller callback, trace with meetingCode, then network
            // diagnosis; of all the methods here, only this join path starts a diagnosis.
            override fun onFailed(message: BaseErrorMessage?) {
                MeetingLogger.logError(logTag,"joinMeeting error = ${message?.errorCode},${message?.errorMsg}")
                callback?.onFailed(message)
                // Capacity 1 matches the single meetingCode entry put into the trace arguments.
                val hashMap = HashMap<String, String>(1)
                hashMap["meetingCode"] = createMeetingSetting.meetingCode
                TraceUtils.logEventWithSubTypeAndArgs("avmeeting",
                    "av_join_meeting",
                    message?.errorCode,
                    message?.errorMsg,
                    hashMap)
                // The diagnosis gets the same path as the request and a one-element list holding
                // baseUrl.
                val urlList = ArrayList<String>()
                urlList.add(baseUrl)
                startDiagnosisOnce("/gov/meeting/govJoinMeeting",urlList)
            }


            override fun onSuccess(result: Any?) {
                onSuccess(result as CreateMeetingResp?)
            }
        }
        return networkService?.sendAsync<Any>(
            networkRequest,
            CreateMeetingResp::class.java,
            serviceCallback)
    }

    /**
     * Sends an invite for createMeetingSetting.members into the meeting given by meetingCode; no
     * busy or microphone guard runs first.
     */
    override fun createVideoMeeting(
        createMeetingSetting: CreateMeetingSetting,
        callback: BaseServiceCallBack<CreateMeetingResp>
    ): ApiExecutorHandler? {
        val networkService: NetworkService? = BundlePlatform.getService(NetworkService::class.java)
        val networkRequest = NetworkRequest.Builder().setBaseUrl(baseUrl)
            .setPath("/gov/meeting/inviteMeeting")
            .addParam("meetingCode", createMeetingSetting.meetingCode)
            .addParam("members", createMeetingSetting.members)
            .build()

        val serviceCallback: BaseServiceCallBack<Any>? = object : BaseServiceCallBack<Any> {
            fun onSuccess(resp: CreateMeetingResp?) {
                callback?.onSuccess(resp)
                TraceUtils.logWarning("avmeeting", "av_invite_meeting", null)
            }

            override fun onFailed(message: BaseErrorMessage?) {
                // Failures are logged, forwarded, and traced with the meetingCode as the only
                // extra argument.
                MeetingLogger.logError(logTag,"inviteMeeting error = ${message?.errorCode},${message?.errorMsg}")
                callback?.onFailed(message)
                val hashMap = HashMap<String, String>(1)
                hashMap["meetingCode"] = createMeetingSetting.meetingCode
                TraceUtils.logEventWithSubTypeAndArgs("avmeeting",
                    "av_invite_meeting",
                    message?.errorCode,
                    message?.errorMsg,
                    hashMap)
            }


            override fun onSuccess(result: Any?) {
                onSuccess(result as CreateMeetingResp?)
            }
        }
        return networkService?.sendAsync<Any>(
            networkRequest,
            CreateMeetingResp::class.java,
            serviceCallback)
    }


    override fun cancelAll(): ApiExecutorHandler? {
        // Ends the meeting for everyone (the host's finish).
        return AVMeetingApiManager.finishMeeting()
    }

    /**
     * Passes meetingId straight to AVMeetingApiManager.finishMeeting and returns its handler; no
     * request is built here and no result callback is taken.
     */
    override fun getMeetingInfo(meetingId: String?): ApiExecutorHandler? {
        return AVMeetingApiManager.finishMeeting(meetingId)
    }

    /**
     * Tells the server this device is departing the current meeting, using the UUID in
     * MeetingSessionManager's join config; the outcome is only logged, as there is no caller
     * callback.
     */
    override fun cancelPending(): ApiExecutorHandler? {
        //离开会议请求
        var meetingUuid =
            MeetingSessionManager.getInstance().getJoinConfig()?.meetingDetailConfig?.meetingUUID

        // A missing join config, detail config or UUID all reach this check as null or empty, so
        // no request is sent and an empty handler is returned.
        if (TextUtils.isEmpty(meetingUuid)) {
            MeetingLogger.logError(logTag,"leaveMeeting meeting error =  meetingUUID is empty")
            return ApiExecutorHandler { }
        }

        val networkService: NetworkService? = BundlePlatform.getService(NetworkService::class.java)
        // The UUID is read from the session manager a second time when the meetingUuid param is
        // built, not taken from the local value checked above.
        val networkRequest = NetworkRequest.Builder().setBaseUrl(baseUrl)
            .setPath("/gov/meeting/departMeeting")
            .addParam("meetingUuid",
                MeetingSessionManager.getInstance().getJoinConfig()?.meetingDetailConfig?.meetingUUID)
            .addParam("deviceId", DeviceInfo.getInstance().utdid)
            .build()

        val serviceCallback: BaseServiceCallBack<Any>? = object : BaseServiceCallBack<Any> {
            // The body is parsed as a String and only logged; its content is not inspected.
            fun onSuccess(result: String?) {
                    MeetingLogger.logVerbose(logTag,"leaveMeeting meeting success")
            }

            override fun onFailed(message: BaseErrorMessage?) {
                MeetingLogger.logError(logTag,"leaveMeeting meeting error = ${message?.errorCode},${message?.errorMsg}")
            }


            override fun onSuccess(result: Any?) {
                onSuccess(result as String?)
            }
        }
        return networkService?.sendAsync<Any>(networkRequest,
            String::class.java,
            serviceCallback)

    }

    /**
     * Reports to the server that joining the current meeting succeeded, sending meetingCode and
     * bizScene from the session's join config, and forwards the parsed CreateMeetingResp to
     * callback; the caller gets no handler back.
     */
    override fun fetchDefaultSetting(callback: BaseServiceCallBack<CreateMeetingResp?>) {
        val networkService: NetworkService? = BundlePlatform.getService(NetworkService::class.java)
        val networkRequest = NetworkRequest.Builder().setBaseUrl(baseUrl)
            .setPath("/gov/meeting/joinSuccess")
            .addParam("meetingCode",
                MeetingSessionManager.getInstance().getJoinConfig()?.meetingDetailConfig?.meetingCode)
            .addParam("bizScene", MeetingSessionManager.getInstance().getJoinConfig()?.bizScene)
            .build()

        val serviceCallback: BaseServiceCallBack<Any>? = object : BaseServiceCallBack<Any> {
            fun onSuccess(result: CreateMeetingResp?) {
                callback.onSuccess(result)
                MeetingLogger.logVerbose(logTag,"joinMeetingSuccess meeting success")
            }

            override fun onFailed(message: BaseErrorMessage?) {
                // Here the caller is notified before the error is logged, the reverse of the order
                // in the create methods.
                callback.onFailed(message)
                MeetingLogger.logError(logTag,"joinMeetingSuccess meeting error = ${message?.errorCode},${message?.errorMsg}")
            }


            override fun onSuccess(result: Any?) {
                onSuccess(result as CreateMeetingResp?)
            }
        }
        networkService?.sendAsync<Any>(networkRequest,
            CreateMeetingResp::class.java,
            serviceCallback)

    }

    /**
     * Fetches the member list of meetingCode from memberListV2 and forwards it, a null response
     * included, to callback; failures trace the meetingCode.
     */
    override fun queryMembersPage(
        createMeetingSetting: CreateMeetingSetting,
        callback: BaseServiceCallBack<MemberListResp>
    ): ApiExecutorHandler? {
        val networkService: NetworkService? = BundlePlatform.getService(NetworkService::class.java)
        val networkRequest = NetworkRequest.Builder().setBaseUrl(baseUrl)
            .setPath("/gov/meeting/memberListV2")
            .addParam("meetingCode", createMeetingSetting.meetingCode)
            .build()

        val serviceCallback: BaseServiceCallBack<Any>? = object : BaseServiceCallBack<Any> {
            fun onSuccess(resp: MemberListResp?) {
                callback?.onSuccess(resp)
                TraceUtils.logWarning("avmeeting", "av_get_meeting_members", null)
            }

            override fun onFailed(message: BaseErrorMessage?) {
                callback?.onFailed(message)
                MeetingLogger.logError(logTag,"getMeetingMemberList error = ${message?.errorCode},${message?.errorMsg}")
                val hashMap = HashMap<String, String>(1)
                hashMap["meetingCode"] = createMeetingSetting.meetingCode
                TraceUtils.logEventWithSubTypeAndArgs("avmeeting",
                    "av_get_meeting_members",
                    message?.errorCode,
                    message?.errorMsg,
                    hashMap)
            }


            override fun onSuccess(result: Any?) {
                onSuccess(result as MemberListResp?)
            }
        }
        return networkService?.sendAsync<Any>(
            networkRequest,
            MemberListResp::class.java,
            serviceCallback)
    }

    /**
     * Sends a refuse request for meetingCode and only logs and traces the outcome; there is no
     * callback, and the handler from sendAsync is dropped.
     */
    override fun prepareMeeting(createMeetingSetting: CreateMeetingSetting) {

        val networkService: NetworkService? = BundlePlatform.getService(NetworkService::class.java)
        val networkRequest = NetworkRequest.Builder().setBaseUrl(baseUrl)
            .setPath("/gov/meeting/refuseMeeting")
            .addParam("meetingCode", createMeetingSetting.meetingCode)
            .build()

        val serviceCallback: BaseServiceCallBack<Any>? = object : BaseServiceCallBack<Any> {
            fun onSuccess(result: String?) {
                MeetingLogger.logVerbose(logTag,"refuseMeeting meeting success")
                TraceUtils.logWarning("avmeeting", "av_refuse_meeting", null)
            }

            override fun onFailed(message: BaseErrorMessage?) {
                MeetingLogger.logError(logTag,"refuseMeeting meeting error = ${message?.errorCode},${message?.errorMsg}")
                val hashMap = HashMap<String, String?>(1)
                // The ?. yields a String?, which is why this map's values are declared String?.
                hashMap["meetingCode"] = createMeetingSetting?.meetingCode
                TraceUtils.logEventWithSubTypeAndArgs("avmeeting",
                    "av_refuse_meeting",
                    message?.errorCode,
                    message?.errorMsg,
                    hashMap)
            }


            override fun onSuccess(result: Any?) {
                onSuccess(result as String?)
            }
        }
        networkService?.sendAsync<Any>(networkRequest,
            String::class.java,
            serviceCallback)

    }

    /**
     * Sends a remove request in which the setting's members field is sent as userId; the response
     * is parsed as MemberListResp and forwarded to callback.
     */
    override fun queryMembers(
        createMeetingSetting: CreateMeetingSetting,
        callback: BaseServiceCallBack<MemberListResp>,
    ): ApiExecutorHandler? {
        //删除会员请求
        val networkService: NetworkService? = BundlePlatform.getService(NetworkService::class.java)
        val networkRequest = NetworkRequest.Builder().setBaseUrl(baseUrl)
            .setPath("/gov/meeting/removeMember")
            .addParam("meetingCode", createMeetingSetting.meetingCode)
            .addParam("userId", createMeetingSetting.members)
            .build()

        val serviceCallback: BaseServiceCallBack<Any>? = object : BaseServiceCallBack<Any> {
            fun onSuccess(resp: MemberListResp?) {
                callback?.onSuccess(resp)
                TraceUtils.logWarning("avmeeting", "av_remove_member", null)
            }

            override fun onFailed(message: BaseErrorMessage?) {
                callback?.onFailed(message)
                MeetingLogger.logError(logTag,"removeMember error = ${message?.errorCode},${message?.errorMsg}")
                val hashMap = HashMap<String, String>(1)
                hashMap["meetingCode"] = createMeetingSetting.meetingCode
                TraceUtils.logEventWithSubTypeAndArgs("avmeeting",
                    "av_remove_member",
                    message?.errorCode,
                    message?.errorMsg,
                    hashMap)
            }


            override fun onSuccess(result: Any?) {
                onSuccess(result as MemberListResp?)
            }
        }
        return networkService?.sendAsync<Any>(
            networkRequest,
            MemberListResp::class.java,
            serviceCallback)
    }

    /**
     * Requests one page of the meeting list; paging values are sent as decimal strings, so
     * currentPage 2 and pageSize 20 become "2" and "20".
     */
    override fun listMeetings(
        currentPage: Int,
        pageSize: Int,
        callback: BaseServiceCallBack<MutableList<MeetingListModel?>>,
    ): ApiExecutorHandler? {
        val networkService: NetworkService? = BundlePlatform.getService(NetworkService::class.java)
        // The result type is marked "List" while the class passed to sendAsync is the element type
        // MeetingListModel; the adapter then casts the result to MutableList<MeetingListModel?>.
        val networkRequest = NetworkRequest.Builder().setBaseUrl(baseUrl)
            .setPath("/gov/meeting/meetingList")
            .setResultType("List")
            .addParam("currentPage", currentPage.toString())
            .addParam("pageSize", pageSize.toString())
            .build()

        val traceCallback: BaseServiceCallBack<Any>? = object : BaseServiceCallBack<Any> {
            fun onSuccess(resp: MutableList<MeetingListModel?>?) {
                callback.onSuccess(resp)
                TraceUtils.logWarning("avmeeting", "av_meeting_list", null)
            }

            // Unlike the other adapters, this failure path writes no MeetingLogger line, and its
            // trace carries only pageSize, not currentPage.
            override fun onFailed(message: BaseErrorMessage?) {
                callback?.onFailed(message)
                val hashMap = HashMap<String, String>(1)
                hashMap["pageSize"] = pageSize.toString()
                TraceUtils.logEventWithSubTypeAndArgs("avmeeting",
                    "av_meeting_list",
                    message?.errorCode,
                    message?.errorMsg,
                    hashMap)
            }


            override fun onSuccess(result: Any?) {
                // Generic type arguments are erased at runtime, so this cast checks only that the
                // result is a List, not the type of its elements.
                onSuccess(result as MutableList<MeetingListModel?>?)
            }
        }
        return networkService?.sendAsync<Any>(
            networkRequest,
            MeetingListModel::class.java,
            traceCallback)
    }

}
