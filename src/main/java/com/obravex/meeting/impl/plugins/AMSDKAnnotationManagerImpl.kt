/*
 * Handles the collaborator side of meeting annotation: asking to join another member's annotation
 * session, exchanging unicast payloads, and tracking the allow state the server pushes. Outgoing
 * requests use the message channel from the meeting manager's client message bridge. Incoming
 * websocket messages enter through onMessage, and status-sync bodies through
 * handleStatusSyncResult; both update the target size, the allow flag and the reason fields. For
 * each askForJoin request id, at most one result reaches the app callback, whether it comes from a
 * channel failure, a readyforlabelnotify message or the 5-second timeout. Each step also reports a
 * start, success or failure event to AMSDKMonitor.
 */
package com.obravex.meeting.impl.plugins

import android.text.TextUtils
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.obravex.meeting.api.AMSDKActionCallBack
import com.obravex.meeting.api.plugins.AMSDKAnnotationManager
import com.obravex.meeting.impl.loggor.AMSDKLogger
import com.obravex.meeting.impl.loggor.AMSDKMonitor
import com.obravex.meeting.impl.manager.AMSDKMeetingManagerImpl
import com.obravex.meeting.impl.status.AMSDKChannelMsgBody
import com.obravex.meeting.impl.status.AMSDKInternalMessageChannel
import com.obravex.meeting.impl.status.AMSDKMessageCallBack
import com.obravex.meeting.impl.status.AMSDKWSMessageResponse
import com.obravex.meeting.impl.utils.AMSDKActionMainThreadCallBack
import com.obravex.meeting.impl.utils.AMSDKSchedulerUtils
import com.obravex.meeting.impl.utils.json
import kotlin.properties.Delegates

/**
 * State is shared between caller threads, scheduler callbacks and message handlers, so the result
 * paths go through a synchronized delegate method.
 */
class AMSDKAnnotationManagerImpl(
    private val meetingManager: AMSDKMeetingManagerImpl
): AMSDKAnnotationManager {

    /**
     * The observer fires only when the value actually changes, and it reads the current
     * targetWidth and targetHeight fields. The setters therefore write the sizes before the flag,
     * so the callback sees the new size.
     */
    override var allowJoin: Boolean by Delegates.observable(false) { prop, old, new ->
        if (old != new) {
            callBackDelegate.onAllowStatusChanged(new, targetWidth, targetHeight)
        }
    }
        private set

    override var targetWidth: Int = 0
        private set

    override var targetHeight: Int = 0
        private set

    override var allowJoinErrCode: String = "0"
        private set

    override var allowJoinErrMsg: String? = null
        private set

    /**
     * Defaults to 500 ms. updateOnlineConfigs replaces it only when the config carries the key.
     */
    override var strokeDisAppearTimeInMills: Int = 500

    /**
     * Stays true unless the online config supplies a value.
     */
    override var available: Boolean = true

    override fun setCallBack(callBack: AMSDKAnnotationManager.AMSDKAnnotationCallBack) {
        callBackDelegate.callBack = callBack
    }

    /**
     * Starts with no callback. Events raised before setCallBack are still posted to the main
     * thread, but they are dropped by the null-safe call.
     */
    private var callBackDelegate = AMSDKAnnotationMainCallBackDelegate(null)

    /**
     * Disposed when a new request starts and when a result is delivered, so only the latest
     * request can time out.
     */
    private var timeOutTask: AMSDKSchedulerUtils.AMSDKTask? = null

    /**
     * Server notifications carry no request id, so readyforlabelnotify is matched against this
     * latest id. It is never cleared after a result.
     */
    private var pendingRequestId = ""

    /**
     * Stays empty until the first askForJoin and is then sent with every unicast message.
     */
    private var aliasName = ""

    inner class AMSDKAnnotationMainCallBackDelegate(
        var callBack: AMSDKAnnotationManager.AMSDKAnnotationCallBack?
    ) {

        /**
         * Reset by startRequest. It makes a second result for the same request id a no-op.
         */
        private var notified: Boolean = false
        private var requestId: String = ""
        private var requestTime : Long = 0

        /**
         * askForJoin calls this before scheduling the timeout and sending, so even an immediate
         * failure finds the matching id.
         */
        fun startRequest(requestId: String) {
            notified = false
            this.requestId = requestId
            requestTime = System.currentTimeMillis()
        }

        /**
         * Called from the timeout task, channel failure callbacks and onMessage. Synchronization
         * makes the id check and the notified flip atomic.
         */
        @Synchronized
        fun onAskJoinResult(requestId: String,
                            isSuccess: Boolean, errCode: String, errMsg: String?
        ) {
            // Example: request "1000" is superseded by request "2000"; a late result tagged "1000"
            // is then only logged.
            if (this.requestId != requestId) {
                AMSDKLogger.debug(loggerTag) { "skip askJoin result request not equals, $errCode"}
                return
            }
            if (notified) {
                AMSDKLogger.debug(loggerTag) { "skip askJoin result, already notified, $errCode"}
                return
            }
            notified = true
            if (!isSuccess) {
                reportProgressFailed(askForLabelType, errCode, errMsg)
            } else {
                // The duration is the number of milliseconds since startRequest, sent as a string
                // and merged into the success event data.
                reportProgressSuccess(askForLabelType, mapOf("duration" to (System.currentTimeMillis() - requestTime).toString()))
            }
            // Cancels the pending timeout. When the timeout itself is the caller, this disposes
            // its own task.
            timeOutTask?.dispose()
            AMSDKSchedulerUtils.runOnMainThread {
                callBack?.onAskJoinResult(isSuccess, errCode, errMsg)
            }
        }

        fun onReceiveMessage(fromUuid: String, rawData: String) {
            AMSDKSchedulerUtils.runOnMainThread {
                callBack?.onReceiveMessage(fromUuid, rawData)
            }
        }

        fun onAllowStatusChanged(allowJoin: Boolean, targetWidth: Int, targetHeight: Int) {
            AMSDKSchedulerUtils.runOnMainThread {
                callBack?.onAllowStatusChanged(allowJoin, targetWidth, targetHeight)
            }
        }
    }

    /**
     * Synchronized so that two overlapping calls cannot interleave the reset of the request id,
     * the timeout and the pending id.
     */
    @Synchronized
    override fun askForJoin(userName: String) {
        aliasName = userName
        timeOutTask?.dispose()
        // The request id is the current time in milliseconds, written as text.
        val requestId = System.currentTimeMillis().toString()
        callBackDelegate.startRequest(requestId)
        // Scheduled before sending, so a send that never answers still ends in a joinTimeOut
        // result after 5000 ms.
        timeOutTask = scheduleTimeOut(requestId)
        pendingRequestId = requestId
        reportProgressStart(askForLabelType)
        // If there is no channel, the lambda reports the failure at once and the safe call skips
        // sending.
        openMessageChannel(askForLabelType) { errCode, errMsg ->
            callBackDelegate.onAskJoinResult(requestId, false, errCode, errMsg)
        }?.sendMessage(AMSDKChannelMsgBody(topic = meetingControlTarget, eventCode = askForLabelAction, content = json {
            // The target is this member's own uuid with any "screen-" prefix removed.
            put(targetMemberUUIDKey, localMemberUuid) }), AskJoinMessageCallBack(requestId, callBackDelegate))
    }

    override fun sendMessage(toUuid: String?, msgContent: String, callback: AMSDKActionCallBack) {
        // A null or empty recipient falls back to the local member uuid.
        val toMemberUuid = if (toUuid.isNullOrEmpty()) localMemberUuid else toUuid
        // Both the missing-channel path and the send failure report to the caller through this
        // wrapper.
        val back = AMSDKActionMainThreadCallBack(callback)
        openMessageChannel(unicastAction) { errCode, errMsg ->
            back.onFailed(errCode, errMsg)
        }?.sendMessage(AMSDKChannelMsgBody(topic = annotationUnicastTarget, eventCode = unicastAction, content = json {
            put(toKey, toMemberUuid)
            put(aliasNameKey, aliasName)
            put(includeProjectorWsKey, true)
            put(dataKey, msgContent) }), object : AMSDKMessageCallBack {
            override fun onSuccess(data: String?) {
                back.onSuccess()
            }

            // A send failure is recorded under the unicast event type. A missing channel is
            // reported inside openMessageChannel instead.
            override fun onFailed(errCode: String, errMsg: String) {
                reportProgressFailed(unicastType, errCode, errMsg)
                back.onFailed(errCode, errMsg)
            }
        })
    }
    
    /**
     * Carries the id captured at scheduling time, so a late firing can be told apart from the
     * current request.
     */
    private inner class TimeOutRunnable(
        var requestId: String
    ): Runnable {
        override fun run() {
            onJoinTimeOut(requestId)
        }
    }

    /**
     * A nested, non-inner class, so it holds only the delegate passed in. Clearing the delegate
     * after the first failure keeps repeated failures from reporting twice.
     */
    private class AskJoinMessageCallBack(
        val requestId: String,
        var delegate: AMSDKAnnotationMainCallBackDelegate?
    ) : AMSDKMessageCallBack {

        @Synchronized
        override fun onFailed(errCode: String, errMsg: String) {
            delegate?.onAskJoinResult(requestId, false, errCode, errMsg)
            delegate = null
        }

        /**
         * A successful send does not end the request; the answer arrives later as
         * readyforlabelnotify through onMessage.
         */
        override fun onSuccess(data: String?) {
        }

    }

    /**
     * Example: "screen-abc" becomes "abc", and a null or empty uuid becomes "".
     */
    private val localMemberUuid: String get() {
        return stripScreenPrefix(meetingManager.memberManager.getSelfUuid())
    }

    /**
     * Only keys present in the config overwrite the current values. A null config, or missing
     * keys, leave them as they are, while a parse exception is sent to the monitor.
     */
    fun updateOnlineConfigs(configs: JSONObject?) {
        try {
            val disappearTime = configs?.getInteger(onlineConfigWhiteboardDisappearTime)
            val enable = configs?.getBoolean(onlineConfigWhiteboardCollaborationAvailable)
            disappearTime?.let {
                strokeDisAppearTimeInMills = it
            }
            enable?.let {
                this.available = it
            }
            AMSDKLogger.debug(loggerTag) { "updateOnlineConfigs $disappearTime $enable ==> $strokeDisAppearTimeInMills $available" }
        } catch (e: Exception) {
            e.printStackTrace()
            reportProgressFailed(parseConfigsTag, "parseFailed", e.localizedMessage)
        }
    }

    /**
     * Expects the fields inside a labelInfo object. A null body, a null parse result or a missing
     * labelInfo returns without changes, and exceptions are only printed.
     */
    fun handleStatusSyncResult(body: String?) {
        if (null == body) { return }
        try {
            val msgBody = JSON.parseObject(body) ?: return
            val labelInfo = msgBody.getJSONObject(labelInfoKey) ?: return
            if (labelInfo.containsKey(labelWidthKey)) {
                // The sizes are truncated from floats, so 1280.7 becomes 1280. The height is read
                // only when the width key exists.
                targetWidth = labelInfo.getFloat(labelWidthKey).toInt()
                targetHeight = labelInfo.getFloat(labelHeightKey).toInt()
            }
            allowJoin = labelInfo.getBoolean(allowLabelKey)
            // Updates allowJoinErrCode and allowJoinErrMsg; the returned pair is not needed here.
            parseReason(labelInfo.getJSONObject(reasonKey))
            AMSDKLogger.debug(loggerTag) { "receive statusSync $allowJoin $targetWidth $targetHeight" }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Dispatches on messageType. Unknown types, a null body or a null type are ignored, and any
     * exception is swallowed.
     */
    fun onMessage(message: AMSDKWSMessageResponse) {
        val body = message.body ?: return
        try {
            val messageType = message.messageType ?: return
            when (messageType) {
                // The nested try blocks mean a malformed body leaves data empty, so the message is
                // dropped. A missing sender still delivers the data, with "" as the sender.
                unicastType -> {
                    var fromMemberUuid = ""
                    var data = ""
                    try {
                        val json = JSON.parseObject(body)
                        if (json.containsKey(fromUuidKey)) {
                            fromMemberUuid = json.getString(fromUuidKey)
                        }
                        try {
                            if (json.containsKey(dataKey)) {
                                data = json.getString(dataKey)
                            }
                        } catch (e: Exception){
                        }
                    } catch (e: Exception){ }
                    if (TextUtils.isEmpty(data)) return
                    callBackDelegate.onReceiveMessage(fromMemberUuid, data)
                }
                // This message is the answer to askForJoin. It is routed to pendingRequestId, and
                // the delegate discards it if that request was already answered.
                readyForLabelNotifyType -> {
                    AMSDKLogger.debug(loggerTag) { "handle readyforlabelnotify ==> $body" }
                    //parse json data
                    val msg: JSONObject
                    try {
                        msg = JSON.parseObject(body)
                    } catch (e: Exception) {
                        // If the body cannot be parsed, the pending request is still closed as
                        // failed rather than left to time out.
                        reportProgressFailed(askForLabelType, "parseDataFailed", body)
                        callBackDelegate.onAskJoinResult(
                            pendingRequestId,
                            false,
                            "parseResultFailed",
                            "parse message failed"
                        )
                        return
                    }
                    // A missing isReady field reads as false, so it counts as a refusal.
                    val joinResult = msg.getBooleanValue(isReadyKey)
                    val result = parseReason(msg.getJSONObject(reasonKey))
                    // Records that the answer arrived, whatever joinResult says. onAskJoinResult
                    // then logs its own success or failure event with the duration.
                    reportProgressSuccess(askForLabelType)
                    callBackDelegate.onAskJoinResult(
                        pendingRequestId,
                        joinResult,
                        result.first,
                        result.second
                    )
                }
                // The same update as handleStatusSyncResult, but with the fields at the top level
                // of the body.
                openLabelNotifyType -> {
                    val msg = JSON.parseObject(body) ?: return
                    if (msg.containsKey(labelWidthKey)) {
                        targetWidth = msg.getFloat(labelWidthKey).toInt()
                        targetHeight = msg.getFloat(labelHeightKey).toInt()
                    }
                    allowJoin = msg.getBoolean(allowLabelKey)
                    parseReason(msg.getJSONObject(reasonKey))
                }
                // Another member asks to join; the reply is sent without involving the app
                // callback.
                askForLabelNotifyType -> {
                    val msg = JSON.parseObject(body) ?: return
                    handleOpenRequest(msg.getString(askMemberUuidKey))
                }
            }
        } catch (e: Exception) {
        }
    }

    /**
     * A missing reason object resets the fields to "0" and null, and a missing errorCode also
     * becomes "0". The result is stored in the fields and returned as a pair.
     */
    private fun parseReason(reason: JSONObject?): Pair<String, String?> {
        if (null == reason) {
            allowJoinErrCode = "0"
            allowJoinErrMsg = null
        } else {
            allowJoinErrCode = reason.getString(errCodeKey) ?: "0"
            allowJoinErrMsg = if (reason.containsKey(reasonMsgKey)) { reason.getString(reasonMsgKey) } else { null }
        }
        return Pair(allowJoinErrCode, allowJoinErrMsg)
    }

    /**
     * Always answers the asking member with isReady false and a fixed reason. A null uuid sends
     * nothing.
     */
    private fun handleOpenRequest(askMemberUuid: String?) {
        if (askMemberUuid == null) return
        // The "ackForRequest" label appears only in the failure event reported when no channel is
        // available.
        openMessageChannel("ackForRequest")?.let {
            reportProgressStart(readyForLabelType)
            it.sendMessage(AMSDKChannelMsgBody(topic = meetingControlTarget, eventCode = readyForLabelAction, content = json {
                put(targetMemberUUIDKey, askMemberUuid)
                put(isReadyKey, false)
                put(reasonKey, json {
                    put(errCodeKey, Integer.parseInt("-2"))
                    put(reasonMsgKey, "mobile not support co-operating")
                })
            }), object : AMSDKMessageCallBack {
            override fun onSuccess(data: String?) {
                reportProgressSuccess(readyForLabelType)
            }

            override fun onFailed(errCode: String, errMsg: String) {
                reportProgressFailed(readyForLabelType, errCode, errMsg)
            } }) }
    }

    /**
     * Returns the bridge's channel, or null. On null it reports a failure under the given label
     * and calls beforeSend with "internalError", so callers that chain with a safe call still
     * notify their own callbacks.
     */
    private fun openMessageChannel(label: String, beforeSend: ((String, String) -> Unit)? = null): AMSDKInternalMessageChannel? {
        meetingManager.clientMessageBridge?.getMessageChannel()?.let {
            return it
        } ?: run {
            val errMsg = "meeting channel is null"
            reportProgressFailed(label, null, errMsg)
            beforeSend?.invoke("internalError", errMsg)
            return null
        }
    }

    private fun scheduleTimeOut(requestId: String) : AMSDKSchedulerUtils.AMSDKTask {
        // Runs TimeOutRunnable after joinTimeoutMillis (5000 ms) through the shared scheduler.
        return AMSDKSchedulerUtils.schedule(TimeOutRunnable(requestId), joinTimeoutMillis)
    }

    // 当请求超时
    private fun onJoinTimeOut(requestId: String) {
        // 保证已经发起的请求有回调
        if (pendingRequestId == requestId) {
            // Only the request that is still pending times out. A superseded request's task, if it
            // still runs, does nothing.
            callBackDelegate.onAskJoinResult(requestId, false, "joinTimeOut", "joinTimeOut")
        }
    }

    /**
     * Announces on meeting_control that annotation on this share is not allowed. Here the reason
     * object is sent as a serialized string, not as a nested object.
     */
    fun onLocalScreenShareStart() {
        reportProgressStart(openLabelType)
        openMessageChannel(openLabelType) { errCode, errMsg ->
            AMSDKLogger.debug(loggerTag) { "send open label failed, $errCode, $errMsg" } }?.sendMessage(AMSDKChannelMsgBody(topic = meetingControlTarget, eventCode = openLabelAction, content = json {
                put(allowLabelKey, "false")
                put(reasonKey, json {
                    put(errCodeKey, Integer.parseInt("-2"))
                    put(reasonMsgKey, "mobile not support co-operating")
                }.toString())
            }), object : AMSDKMessageCallBack {
            override fun onSuccess(data: String?) {
                reportProgressSuccess(openLabelType)
            }

            override fun onFailed(errCode: String, errMsg: String) {
                reportProgressFailed(openLabelType, errCode, errMsg)
                AMSDKLogger.debug(loggerTag) { "send open label failed, $errCode, $errMsg" }
            } })
    }

    companion object {

        private const val loggerTag = "AnnotationManager"

        private const val aliasNameKey = "aliasName"
        private const val includeProjectorWsKey = "includeProjectorWs"
        private const val dataKey = "data"
        private const val askMemberUuidKey = "askMemberUUID"
        private const val fromUuidKey = "fromMemberUUID"
        private const val toKey = "to"
        private const val reasonMsgKey = "reasonMsg"
        private const val errCodeKey = "errorCode"
        private const val reasonKey = "reason"
        private const val allowLabelKey = "allowLabel"
        private const val isReadyKey = "isReady"
        private const val labelHeightKey = "labelHeight"
        private const val labelWidthKey = "labelWidth"
        private const val labelInfoKey = "labelInfo"
        private const val targetMemberUUIDKey = "targetMemberUUID"

        private const val readyForLabelAction = "readyforlabel"

        const val openLabelNotifyType = "openlabelnotify"
        const val askForLabelNotifyType = "askforlabelnotify"
        const val readyForLabelNotifyType = "readyforlabelnotify"


        const val readyForLabelType = "readyforlabel"
        private const val unicastType = "unicast"
        private const val askForLabelType = "askforlabel"
        private const val openLabelType = "openlabel"

        private const val meetingControlTarget = "meeting_control"
        private const val annotationUnicastTarget = "meeting_label"

        private const val unicastAction = "unicast"
        private const val askForLabelAction = "askforlabel"
        private const val openLabelAction = "openlabel"

        private const val onlineConfigWhiteboardDisappearTime = "meetingLabelDisapearTime"
        private const val onlineConfigWhiteboardCollaborationAvailable = "meetingOpenCollaborationLabel"

        private const val joinTimeoutMillis = 5000L
        private const val parseConfigsTag = "parseOnlineConfigs"

        /**
         * Returns "" for null or empty input, and otherwise removes a leading "screen-" once.
         */
        private fun stripScreenPrefix(uuid: String?) = if (uuid.isNullOrEmpty()) { "" } else { if (uuid.startsWith("screen-")) uuid.substring("screen-".length) else uuid }

        /**
         * Null values are written as the text "null" through toString. The event is also logged as
         * a warning.
         */
        private fun reportProgressFailed(event: String, errCode: String?, errMsg: String?) {
            AMSDKLogger.warn(loggerTag, null) { "reportProgressFailed event:$event $errCode $errMsg"}
            val params = json {
                put("errorCode", errCode.toString())
                put("reasonMsg", errMsg.toString())
                put("status", "failed")
            }
            AMSDKMonitor.event("conference", "labelToolAction", mapOf("identity" to "collaborator", "status" to event, "data" to params.toString()))
        }

        private fun reportProgressStart(event: String) {
            AMSDKMonitor.event("conference", "labelToolAction", mapOf("identity" to "collaborator", "status" to event, "data" to json { put("status",
                "start") }.toString()))
        }

        /**
         * Extra entries such as the duration are merged into the data object next to the status.
         */
        private fun reportProgressSuccess(event: String, ext: Map<String, String>? = null) {
            val data = json {
                put("status", "success")
            }
            ext?.forEach { data[it.key] = it.value }
            AMSDKMonitor.event("conference", "labelToolAction", mapOf("identity" to "collaborator", "status" to event, "data" to data.toString()))
        }
    }
}
