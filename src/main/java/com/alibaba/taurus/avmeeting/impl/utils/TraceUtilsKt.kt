/*
 * Builds trace events for calls and meetings and hands them to the trace library. Each report
 * function gets a model from createTraceModel, which sets the "video" module and a call or meeting
 * sub module from the call type. It then fills in bizId, the shared clientBizId and optional event
 * args, and passes the model to sendIfEnabled. That function forwards it to sendTrace only while
 * the matching call or meeting tracing is active. sendTrace drops models that carry neither id,
 * stamps the shared clientBizId, and records the model.
 */
@file:JvmName("TraceUtilsKt")

package com.alibaba.taurus.avmeeting.impl.utils

import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.text.TextUtils
import com.alibaba.alimeeting.avmeeting.manger.MeetingSessionManager
import com.alibaba.dinggov.DinggovAppContext
import com.alibaba.dinggov.foundation.base.BaseErrorMessage
import com.alibaba.dinggov.util.StringUtil
import com.alibaba.taurus.android.trace.inter.model.TraceModel
import com.alibaba.taurus.android.trace.utils.TraceUtils
import com.alibaba.taurus.avmeeting.impl.call.AVCallManager
import java.util.HashMap
import java.util.UUID

// Client side id shared by all trace events; generated on the first call event.
var clientBizId: String = ""

fun getMemoryUsage(): String {
    return try {
        val application: Application? = DinggovAppContext.getApplication()
        val activityManager =
            application?.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager?
        val memoryInfo = ActivityManager.MemoryInfo()
        activityManager?.getMemoryInfo(memoryInfo)
        // This is the used fraction of memory, one minus available over total: 2 GB available of 8
        // GB gives 0.75.
        val freeMemory = 1 - memoryInfo.availMem * 1.0 / memoryInfo.totalMem
        // Truncates instead of rounding, so 0.759 becomes "75".
        val memoryUsage = (freeMemory * 100).toLong().toString()
        memoryUsage
    } catch (e: Exception) {
        // On any exception the caller gets an empty string rather than a number.
        MeetingLogger.logException(tag, "getMemoryUsage", e)
        ""
    }
}

fun reportCallEvent(
    eventCode: String, eventType: String, callType: String?, bizId: String?,
    callees: String?, count: Int, reason: String? = null
) {
    val model: TraceModel = createTraceModel(callType, eventType, eventCode)
    // Only call events create the shared id; every later event of any kind reuses it while it
    // stays non-empty.
    if (TextUtils.isEmpty(clientBizId)) {
        clientBizId = UUID.randomUUID().toString()
    }
    model.clientBizId = clientBizId
    model.bizId = bizId
    val args: MutableMap<String, String> = HashMap()
    // Maps "videoCall" to "video_talk" and "voiceCall" to "audio_talk"; any other or null call
    // type gives an empty string.
    args["type"] = toTalkType(callType)
    if (!TextUtils.isEmpty(reason)) {
        args["reason"] = reason!!
    }
    if (callees != null && !TextUtils.isEmpty(callees)) {
        args["callees"] = callees
    }
    // A count of zero or less leaves "callees_size" out; 3 becomes "3".
    if (count > 0) {
        args["callees_size"] = Integer.toString(count)
    }
    model.eventArgs = args
    sendIfEnabled("dingtalk_app", model)
}

fun reportUserEvent(eventCode: String, callType: String?, bizId: String?, eventArgs: Map<String, String>? = null) {
    val model = createTraceModel(callType, "user", eventCode)
    model.bizId = bizId
    // User events copy the shared id only if a call event already set it; they never generate one.
    if (!TextUtils.isEmpty(clientBizId)) {
        model.clientBizId = clientBizId
    }
    // A null or empty map leaves the model's eventArgs unset instead of sending an empty map.
    if (eventArgs != null && !eventArgs.isEmpty()) {
        model.eventArgs = eventArgs
    }
    sendIfEnabled("dingtalk_app", model)
}

fun reportSystemEvent(eventCode: String, callType: String?, bizId: String?, eventArgs: Map<String, String>? = null) {
    val model = createTraceModel(callType, "system", eventCode)
    model.bizId = bizId
    if (!TextUtils.isEmpty(clientBizId)) {
        model.clientBizId = clientBizId
    }
    if (eventArgs != null && !eventArgs.isEmpty()) {
        model.eventArgs = eventArgs
    }
    sendIfEnabled("dingtalk_app", model)
}

/** A phone call's "begin", "end" or "accept", reported against the current meeting. */
fun reportPhoneState(state: String) {
    reportSystemEvent("phone_state", MeetingSessionManager.currentMeetingType, MeetingSessionManager.currentMeetingUuid, mapOf("state" to state))
}

fun reportExceptionEvent(eventCode: String, callType: String?, bizId: String?, eventArgs: Map<String, String>? = null) {
    val model = createTraceModel(callType, "exception", eventCode)
    model.bizId = bizId
    // As with user and system events, an unset shared id is left for sendTrace to handle, which
    // also skips it when empty.
    if (!TextUtils.isEmpty(clientBizId)) {
        model.clientBizId = clientBizId
    }
    if (eventArgs != null && !eventArgs.isEmpty()) {
        model.eventArgs = eventArgs
    }
    sendIfEnabled("dingtalk_app", model)
}

fun reportVideoDeviceChange(reason: String) {
    val args: MutableMap<String, String> = HashMap()
    args["reason"] = reason
    reportUserEvent(
        "video_device_change",
        MeetingSessionManager.currentMeetingType,
        MeetingSessionManager.currentMeetingUuid, args
    )
}

fun reportAudioDeviceChange(type: String, reason: String) {
    val args: MutableMap<String, String> = HashMap(2)
    args["reason"] = reason
    args["type"] = type
    reportSystemEvent(
        "audio_device_change",
        MeetingSessionManager.currentMeetingType,
        MeetingSessionManager.currentMeetingUuid, args
    )
}

fun reportIncomingRing(bizId: String?, callType: String?, uid: String?, mode: String?) {
    // The model is built directly here, so clientBizId is filled in only later by sendTrace, and
    // only if already set.
    val model = createTraceModel(callType, "user", "incoming_ring")
    model.bizId = bizId

    val args = HashMap<String, String>()
    if (!TextUtils.isEmpty(uid)) {
        args["uid"] = uid!!
    }
    if (!TextUtils.isEmpty(mode)) {
        args["mode"] = mode!!
    }

    // Unlike the report*Event functions, args are attached even when both uid and mode are empty.
    model.eventArgs = args

    sendIfEnabled("dingtalk_app", model)
}

fun reportAudioInterruption(reason: String) {
    val args: MutableMap<String, String> = HashMap(1)
    args["reason"] = reason
    reportSystemEvent(
        "audio_interruption",
        MeetingSessionManager.currentMeetingType,
        MeetingSessionManager.currentMeetingUuid, args
    )
}

fun reportFloatChange(isFloatShow: Boolean, reason: String) {
    val callType = MeetingSessionManager.currentMeetingType
    val meetingUuid = MeetingSessionManager.currentMeetingUuid
    val args: MutableMap<String, String> = HashMap()
    // The boolean is sent as "1" for shown and "0" for hidden.
    args["float"] = if (isFloatShow) "1" else "0"
    args["reason"] = reason
    reportUserEvent(
        "change_to_float",
        callType, meetingUuid, args
    )
}

fun reportDeviceState(eventArgs: Map<String, String>?) {
    reportSystemEvent(
        "device_state",
        MeetingSessionManager.currentMeetingType,
        MeetingSessionManager.currentMeetingUuid, eventArgs
    )
}

fun getSubModule(callType: String?): String {
    // A null call type always falls back to the meeting sub module.
    return if (callType != null && isVoiceCallType(callType)) SUB_MODULE_CALL else SUB_MODULE_MEETING
}

fun buildErrorReason(errorMessage: BaseErrorMessage?): HashMap<String, String> {
    val args = HashMap<String, String>(1)
    // The reason is the error code and message joined with "+".
    args["reason"] = StringUtil.getAppendString(errorMessage?.errorCode, "+", errorMessage?.errorMsg)
    return args
}

private fun createTraceModel(callType: String?, eventType: String, eventCode: String): TraceModel {
    val model = TraceModel()
    model.module = MODULE_VIDEO
    model.subModule = getSubModule(callType)
    model.eventType = eventType
    model.eventCode = eventCode
    return model
}

// Sends only while a call or a traced meeting matching the model's sub module is active.
private fun sendIfEnabled(projectCode: String, model: TraceModel?) {
    // The call branch returns early, so a model is recorded at most once.
    if (AVCallManager.isCalling() &&
        SUB_MODULE_CALL == (model?.subModule ?: "")) {
        sendTrace(model)
        return
    }

    // A null model compares as an empty sub module, matches neither branch, and is silently
    // dropped.
    if (MeetingSessionManager.isMeetingTraceFeatureOpen &&
        SUB_MODULE_MEETING == (model?.subModule ?: "")
    ) {
        sendTrace(model)
    }
}

private fun sendTrace(model: TraceModel?) {
    // At least one of bizId or clientBizId must be present; otherwise only an error is logged.
    if (TextUtils.isEmpty(model?.bizId) && TextUtils.isEmpty(model?.clientBizId)) {
        MeetingLogger.logError(TAG, "bizId and clientBizId is empty, ignore")
        return
    }
    // The shared id replaces whatever clientBizId the model already held.
    if (!TextUtils.isEmpty(clientBizId)) {
        model?.clientBizId = clientBizId
    }

    TraceUtils.recordModel(model)
}

const val SUB_MODULE_MEETING = "meeting"

const val SUB_MODULE_CALL = "call"

const val MODULE_VIDEO = "video"

/**
 * Used by toTalkType as the "type" argument of call events.
 */
const val VIDEO_TALK = "video_talk"

const val AUDIO_TALK = "audio_talk"

private const val TAG = "TraceUtils"

private fun toTalkType(callType: String?): String {
    return if ("videoCall" == callType) VIDEO_TALK else if ("voiceCall" == callType) AUDIO_TALK else ""
}
