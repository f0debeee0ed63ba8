/*
 * Tracks the state of a meeting's live broadcast (status, start time, end statistics, watermark
 * flags) and forwards changes to one listener on the main thread. Status arrives three ways:
 * updateLiveDetail and handleStatusSyncResult overwrite fields from JSON snapshots, and
 * handleLiveMessage reacts to pushed start, end and watermark events. notifyLiveStatusChanged
 * compares the stored status with the last status the inner callback delivered, so a start or end
 * is reported once per change. Watermark changes go out through the meeting's message channel, and
 * local state changes only after the send succeeds. Parse failures are reported to AMSDKMonitor
 * and swallowed.
 */
package com.obravex.meeting.impl.live

import com.alibaba.fastjson.JSON
import com.obravex.meeting.api.AMSDKActionCallBack
import com.obravex.meeting.api.AMSDKErrorCode
import com.obravex.meeting.api.live.AMSDKLiveConnectEvent
import com.obravex.meeting.api.live.AMSDKLiveManager
import com.obravex.meeting.api.live.AMSDKLiveStatistics
import com.obravex.meeting.api.live.AMSDKLiveUser
import com.obravex.meeting.impl.loggor.AMSDKLogger
import com.obravex.meeting.impl.loggor.AMSDKMonitor
import com.obravex.meeting.impl.manager.AMSDKMeetingManagerImpl
import com.obravex.meeting.impl.status.AMSDKChannelMsgBody
import com.obravex.meeting.impl.status.AMSDKInternalMessageChannel
import com.obravex.meeting.impl.status.AMSDKMessageCallBack
import com.obravex.meeting.impl.status.AMSDKStateResponse
import com.obravex.meeting.impl.status.AMSDKWSMessageResponse
import com.obravex.meeting.impl.utils.AMSDKActionMainThreadCallBack
import com.obravex.meeting.impl.utils.AMSDKSchedulerUtils
import com.obravex.meeting.impl.utils.checkBoolean
import com.obravex.meeting.impl.utils.checkInt
import com.obravex.meeting.impl.utils.checkLong
import com.obravex.meeting.impl.utils.checkString
import com.obravex.meeting.impl.utils.json

class AMSDKLiveManagerImpl(private var meetingManager: AMSDKMeetingManagerImpl) : AMSDKLiveManager {
    /**
     * Wraps the public listener; it also remembers the last status delivered, which
     * notifyLiveStatusChanged compares against.
     */
    private val mainCallBack = AMSDKLiveMainCallBack()

    private var modifyWaterMarkEnable = false
    private var waterMarkOpened = false

    private var liveStatistics: AMSDKLiveStatistics? = null

    /**
     * -1 until a start time above 1000 arrives from a snapshot or a start event supplies one.
     */
    private var liveStartedTimeInMills : Long = -1
    // 0: started, 1: ended
    private var liveStatus = 2

    override fun getLiveStatus(): Int {
        return liveStatus
    }

    override fun getLiveStartedTimeInMills(): Long {
        return liveStartedTimeInMills
    }

    fun setModifyWaterMarkEnable(enable: Boolean) {
        modifyWaterMarkEnable = enable
    }

    override fun getModifyWaterMarkEnable(): Boolean {
        return modifyWaterMarkEnable
    }

    fun setWaterMarkOpened(opened: Boolean) {
        waterMarkOpened = opened
    }

    override fun getWaterMarkOpened(): Boolean {
        return waterMarkOpened
    }

    override fun setLiveCallBack(callback: AMSDKLiveManager.IAMSDKLiveCallBack) {
        mainCallBack.setCallBack(callback)
    }

    /**
     * The listener's recorded status changes only inside a posted main-thread block, and only when
     * a listener is set. With no listener, the status stays undelivered, so a later call tries to
     * deliver it again. Status 2 never triggers a callback.
     */
    private fun notifyLiveStatusChanged() {
        if (liveStatus == mainCallBack.liveStatus) return
        when (liveStatus) {
            1 -> {
                // The statistics are passed as an argument before the field is cleared, so the
                // callback still receives them. A status already delivered to the listener is
                // not delivered again.
                mainCallBack.onLiveEnded(liveStatistics)
                liveStatistics = null
            }
            0 -> {
                mainCallBack.onLiveStarted(liveStartedTimeInMills)
            }
        }
    }

    /**
     * Takes a raw detail snapshot. A null body is ignored without a report. The raw body is logged
     * as an event before parsing.
     */
    fun updateLiveDetail(body: String?) {
        if (body == null) return

        reportEvent(mapOf("level" to "info", "msgContent" to body), "updateLiveDetail")

        try {
            val msg = JSON.parseObject(body)
            val liveStatus = msg.checkInt("liveStatus", -1)
            val liveStartedTimeInMills = msg.checkLong("liveStarttime", -1)
            // A missing or unknown status (anything other than 0, 1 or 2, including the -1
            // default) leaves the current status unchanged.
            if (isValidLiveStatus(liveStatus)) {
                this.liveStatus = liveStatus
            }
            // Values of 1000 or less, including the -1 default for a missing key, keep the
            // previous start time.
            if (liveStartedTimeInMills > 1000) {
                this.liveStartedTimeInMills = liveStartedTimeInMills
            }
            // A non-empty live password is added to the monitor's common parameters as
            // liveMeetingCode; null or empty is skipped.
            msg.checkString("livePassword",null)?.let {
                if (it.isNotEmpty()) {
                    AMSDKMonitor.appendExtCommonParams(mapOf("liveMeetingCode" to it))
                }
            }
        } catch (e : Exception) {
            reportErrorEvent("parseLiveDetailFailed", body, "internal error, ${e.localizedMessage}")
            AMSDKLogger.warn(LOG_TAG, e) {"update live detail failed"}
        }
    }

    override fun modifyWaterMarkSetting(open: Boolean, callback: AMSDKActionCallBack?) {
        // Null callback means the caller gets no result, but failures are still reported to the
        // monitor.
        val delegate = if (callback != null) AMSDKActionMainThreadCallBack(callback) else null
        // When no channel exists, the lambda delivers UNEXPECTED_STATUS to the caller and the
        // method returns without sending.
        val channel = getMessageChannel("modifyLiveWaterMark") { code, msg ->
            delegate?.onFailed(code, msg)
        } ?: return

        channel.sendMessage(AMSDKChannelMsgBody(
                topic = "meeting_control",
                eventCode = "livewatermark",
                content = json {
                    put("watermarkEnable", open)
                }
        ), object : AMSDKMessageCallBack {
            override fun onSuccess(msg: String?) {
                // Local state changes only on success; applyWaterMarkState skips the config
                // callback if a server notify already set the same value.
                applyWaterMarkState(open)
                delegate?.onSuccess()
            }

            override fun onFailed(errCode: String, errMsg: String) {
                reportApiCallFailed("modifyLiveWaterMark", errCode, errMsg)
                delegate?.onFailed(errCode, errMsg)
            }
        })
    }

    /**
     * Only connect events (101) are handled here; every other eventId is ignored.
     */
    fun dispatchStateResponse(response: AMSDKStateResponse, message: AMSDKWSMessageResponse) {
        if (response.eventId == EVENT_CONNECT) {
            handleConnectEvent(response, message)
        }
    }

    private fun handleWaterMarkNotify(msgBody: String?) {
        try {
            // msgBody is the outer message JSON; the flag sits inside its "body" object. A null or
            // malformed body throws and ends in the error report.
            val body = JSON.parseObject(msgBody).getJSONObject("body")
            // A missing key defaults to the current state, which makes the later apply a no-op.
            val enable = body.checkBoolean("watermarkEnable", getWaterMarkOpened())

            reportEvent(mapOf("level" to "info", "msgContent" to msgBody), "receiveWaterMarkNotify")

            applyWaterMarkState(enable)

        } catch (e : Exception) {
            reportErrorEvent("parseWaterMarkFailed", msgBody, "internal error, ${e.localizedMessage}")
        }
    }

    /**
     * Fires onConfigChanged("waterMark") only on an actual change, so repeated true notifications
     * produce one callback.
     */
    private fun applyWaterMarkState(enable: Boolean) {
        if (enable != getWaterMarkOpened()) {
            setWaterMarkOpened(enable)
            mainCallBack.onConfigChanged("waterMark")
        }
    }

    /**
     * Reads the requesting member from body.memberDetail and raises a REQUEST connect event.
     */
    private fun handleConnectEvent(response: AMSDKStateResponse, message: AMSDKWSMessageResponse) {
        var name = ""
        var uuid = ""
        var pinyin = ""
        var loadException : Exception? = null
        try {
            // body is preferred over data; if both are null the method returns with no report and
            // no callback.
            val parseObject = JSON.parseObject(message.body ?: message.data ?: return)
            parseObject.getJSONObject("body").getJSONObject("memberDetail").let { json ->
                uuid = json.getString("memberUUID")
                name = json.getString("displayName")
                pinyin = json.getString("displayNamePinYin")
            }

            reportEvent(mapOf("level" to "info", "msgContent" to (message.body ?: message.data)), "receiveConnectEvent")

        } catch (e : Exception) {
            loadException = e
        }
        // If the exception came after uuid was read, the code goes on and sends the event with
        // whichever name fields were read before the failure.
        if (loadException != null) {
            reportErrorEvent("parseConnectMsgFailed",
                    message.body ?: message.data,
                    "internal error, eventId:${response.eventId}, ${loadException.localizedMessage}")
            if (uuid.isNullOrEmpty()) {
                return
            }
        }

        // Covers the case where parsing succeeded but the member UUID was empty.
        if (uuid.isNullOrEmpty()) {
            reportErrorEvent("parseConnectMsgFailed", message.body ?: message.data,
                    "parse memberUuid failed, eventId:${response.eventId}")
            return
        }

        mainCallBack.onConnectEvent(AMSDKLiveUser(uuid, name, pinyin), event = AMSDKLiveConnectEvent.REQUEST)
    }

    /**
     * Handles pushed live events: 110 start, 111 end, 115 watermark. Other eventIds are ignored
     * after logging.
     */
    fun handleLiveMessage(message: AMSDKWSMessageResponse) {
        val msgBody = message.body ?: message.data
        if (msgBody == null) {
            reportErrorEvent("parseLiveMessageFailed", message.body ?: message.data, "message is empty")

            AMSDKLogger.warn(LOG_TAG, null) { "skip handle liveMessage, msgBody is null" }
            return
        }

        reportEvent(mapOf("level" to "info", "msgContent" to msgBody), "receiveListMessage")

        val liveStatusEntity = try {
            // Parses in two steps: the outer JSON's "body" field is read as a string and then
            // mapped to AMSDKLiveStatusEntity.
            JSON.parseObject(JSON.parseObject(msgBody).getString("body"), AMSDKLiveStatusEntity::class.java)
        } catch (e : Exception) {
            reportErrorEvent("parseLiveMessageFailed", msgBody, "parse msgContent failed")
            AMSDKLogger.warn(LOG_TAG, e) { "parse live message failed" }
            return
        }
        if (liveStatusEntity == null) {
            reportErrorEvent("parseLiveMessageFailed", msgBody, "parse msgContent result is empty")
            return
        }
        when(liveStatusEntity.eventId) {
            EVENT_LIVE_STARTED -> {
                val startTime = liveStatusEntity.startTime
                // A start time of 0 or less is replaced by the device clock. For example,
                // startTime 0 stores the current millis, while 1700 is kept as is.
                liveStartedTimeInMills = if (startTime <= 0) {
                    System.currentTimeMillis()
                } else {
                    startTime
                }

                liveStatus = 0
                notifyLiveStatusChanged()
            }
            EVENT_LIVE_ENDED -> {
                // Statistics are stored before the status changes so that notifyLiveStatusChanged
                // can pass them to onLiveEnded. A failed conversion leaves them null.
                liveStatistics = convertStatistics(liveStatusEntity.countVO)
                liveStatus = 1
                notifyLiveStatusChanged()
            }
            EVENT_WATERMARK_NOTIFY -> handleWaterMarkNotify(msgBody)
        }
    }

    /**
     * Maps the countVO JSON string to AMSDKLiveStatistics. The server keys differ from the field
     * names, e.g. totalNum fills uvNum and visitNum fills pvNum. getLongValue returns 0 for
     * missing keys. A null parse result yields null, and so does any exception, after it is
     * reported.
     */
    private fun convertStatistics(str: String?): AMSDKLiveStatistics? {
        try {
            val json = JSON.parseObject(str)
            var out: AMSDKLiveStatistics? = null
            json?.let {
                out = AMSDKLiveStatistics()
                out?.msgNum = it.getLongValue("msgNum")
                out?.uvNum = it.getLongValue("totalNum")
                out?.digNum = it.getLongValue("digNum")
                out?.pvNum = it.getLongValue("visitNum")
                out?.giftCount = it.getLongValue("giftCount")
                out?.actualMsgSend = it.getLongValue("msgSendNum")
                out?.currentOnlineUsers = it.getLongValue("onlineNum")
                out?.peakingCurrentUsers = it.getLongValue("maxOnlineNum")
                out?.giftSesame = it.getLongValue("totalGiftSesame")
                out?.commentCount = it.getLongValue("textMsgNum")
            }
            return out

        } catch (e : Exception) {
            reportErrorEvent("parseLiveMessageFailed", str, "parse live statistics failed, ${e.localizedMessage}")
            AMSDKLogger.warn(LOG_TAG, e) { "convert live statistics failed" }
            return null
        }
    }

    /**
     * Applies a status sync response. Only its liveInfo object is used, and a missing liveInfo
     * does nothing. Unlike updateLiveDetail, it also refreshes the watermark flags and ends with a
     * status notification.
     */
    fun handleStatusSyncResult(responseBody: String) {
        try {
            AMSDKLogger.debug(LOG_TAG) {"sync live status, body:$responseBody"}
            val json = JSON.parseObject(responseBody)
            json?.run {
                val liveInfo = getJSONObject("liveInfo")
                liveInfo?.let {
                    val liveStatus = it.checkInt("liveStatus", -1)
                    val liveStartedTimeInMills = it.checkLong("liveStarttime", -1)
                    // Unlike the other watermark paths, this sets the flag directly and raises no
                    // onConfigChanged.
                    setWaterMarkOpened(it.checkBoolean("watermarkEnable", getWaterMarkOpened()))
                    // Stores the inverse of forceWatermark. Forced true makes the watermark
                    // unmodifiable. When the key is missing, the default !current inverts back to
                    // the current value, so nothing changes.
                    setModifyWaterMarkEnable(!it.checkBoolean("forceWatermark", !getModifyWaterMarkEnable()))

                    if (isValidLiveStatus(liveStatus)) {
                        this@AMSDKLiveManagerImpl.liveStatus = liveStatus
                    }
                    if (liveStartedTimeInMills > 1000) {
                        this@AMSDKLiveManagerImpl.liveStartedTimeInMills = liveStartedTimeInMills
                    }
                    // This runs on every sync; a status the listener already received is not
                    // delivered again.
                    notifyLiveStatusChanged()
                }
            }
        } catch (e : Exception) {
            reportErrorEvent("parseLiveMessageFailed", responseBody, "sync live status failed, ${e.localizedMessage}")
            AMSDKLogger.warn(LOG_TAG, e) {"sync live status failed"}
        }
    }

    /**
     * Returns null when the meeting has no client message bridge or channel. In that case it has
     * already reported the failure and invoked the callback, so callers only need to return.
     */
    private fun getMessageChannel(apiName: String,
                                  callback: ((code: String, msg: String) -> Unit)? = null): AMSDKInternalMessageChannel? {
        val messageChannel = meetingManager
                .clientMessageBridge?.getMessageChannel()
        if (messageChannel == null) {
            reportApiCallFailed(apiName, null, "messageChannel is empty")

            callback?.invoke(AMSDKErrorCode.UNEXPECTED_STATUS.name, "meeting channel is null")
        }
        return messageChannel
    }

    /**
     * Info events share the "conference" category; values may be null.
     */
    private fun reportEvent(params: Map<String, String?>, event: String) {
        AMSDKMonitor.event("conference", event, params)
    }

    private fun reportApiCallFailed(apiName: String?, errCode: String?, errMsg: String?) {
        AMSDKLogger.warn(LOG_TAG) { "report live message api:$apiName ${errCode} $errMsg" }
        AMSDKMonitor.event("conference", "apiError",
                mapOf("url" to apiName, "errCode" to errCode, "errMsg" to errMsg))
    }

    /**
     * Accepts 0 started, 1 ended and 2, the initial value.
     */
    private fun isValidLiveStatus(liveStatus: Int): Boolean {
        return liveStatus == 0 ||
                liveStatus == 1 ||
                liveStatus == 2
    }

    /**
     * A null triggerInfo is sent as an empty msgContent.
     */
    private fun reportErrorEvent(eventId: String, triggerInfo: String?, errMsg: String) {
        AMSDKMonitor.error("conference", eventId, mapOf(
                "level" to "warn",
                "errMsg" to errMsg,
                "msgContent" to (triggerInfo ?: "")
        ))
    }
    /**
     * Posts every callback to the main thread. Start and end record liveStatus only when a
     * listener exists, while config and connect events are simply dropped without one.
     */
    private class AMSDKLiveMainCallBack : AMSDKLiveManager.IAMSDKLiveCallBack {
        private var callBack: AMSDKLiveManager.IAMSDKLiveCallBack? = null
        // last status delivered to the callback: 0 started, 1 ended
        var liveStatus = -1
            private set

        fun setCallBack(callBack: AMSDKLiveManager.IAMSDKLiveCallBack?) {
            this.callBack = callBack
        }

        /**
         * liveStatus is written after the listener call, inside the posted block. Until that block
         * runs, the outer comparison still sees the older value.
         */
        override fun onLiveStarted(startTimeInMills: Long) {
            AMSDKSchedulerUtils.runOnMainThread {
                if (callBack != null) {
                    callBack?.onLiveStarted(startTimeInMills)
                    liveStatus = 0
                }
            }
        }

        override fun onLiveEnded(statistics: AMSDKLiveStatistics?) {
            AMSDKSchedulerUtils.runOnMainThread {
                if (callBack != null) {
                    callBack?.onLiveEnded(statistics)
                    liveStatus = 1
                }
            }
        }

        override fun onConfigChanged(configKey: String) {
            AMSDKSchedulerUtils.runOnMainThread {
                callBack?.onConfigChanged(configKey)
            }
        }

        override fun onConnectEvent(user: AMSDKLiveUser, event: AMSDKLiveConnectEvent) {
            AMSDKSchedulerUtils.runOnMainThread {
                callBack?.onConnectEvent(user, event)
            }
        }
    }

    companion object {
        private const val LOG_TAG = "LiveManager"

        const val EVENT_CONNECT = 101
        const val EVENT_CODE_102 = 102
        const val EVENT_CODE_103 = 103
        const val EVENT_CODE_104 = 104
        const val EVENT_CODE_106 = 106
        const val EVENT_CODE_107 = 107
        const val EVENT_LIVE_STARTED = 110
        const val EVENT_LIVE_ENDED = 111

        const val EVENT_WATERMARK_NOTIFY = 115
    }
}
