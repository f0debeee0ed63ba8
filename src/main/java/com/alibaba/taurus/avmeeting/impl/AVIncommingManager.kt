/*
 * Singleton that handles incoming meeting calls. It tells the call manager about each call before
 * showing a confirm screen or notification, and it drives ringing and vibration through one shared
 * NotifyHelper. It also reports how long a call rang. preUploadRingEvent records one call with its
 * uptime start and posts a check at 15 s; if that check still finds ringing, it reports and posts
 * a second check 10 s later. clearRingSession ends ringing, drops the recorded call and removes
 * both pending checks. All timers run on the main handler.
 */
package com.alibaba.taurus.avmeeting.impl

import android.content.Context
import android.os.SystemClock
import android.text.TextUtils
import com.alibaba.dinggov.DinggovAppContext
import com.alibaba.dinggov.foundation.lifecycle.AppStateTracker
import com.alibaba.dinggov.util.ThreadPool
import com.alibaba.fastjson.JSONObject
import com.alibaba.laiwang.alive.AliveManager
import com.alibaba.taurus.android.trace.utils.TraceUtils
import com.alibaba.taurus.avmeeting.api.model.VideoPayload
import com.alibaba.taurus.avmeeting.impl.api.AVMeetingApiManager
import com.alibaba.taurus.avmeeting.impl.call.AVCallManager
import com.alibaba.taurus.avmeeting.impl.ui.VideoMeetingConfirmActivity
import com.alibaba.taurus.avmeeting.impl.utils.MeetingLogger
import com.alibaba.taurus.avmeeting.impl.utils.NotifyHelper
import com.alibaba.taurus.avmeeting.impl.utils.getToAliveMaxDuration
import com.alibaba.taurus.avmeeting.impl.utils.isUploadRing2LogDisabled
import com.alibaba.taurus.avmeeting.impl.utils.isUploadRingLogDisabled
import kotlin.jvm.JvmStatic

object AVIncommingManager {

    /**
     * Built from the application context when the object is first touched; every ring, vibration
     * and notification call below goes through this one instance.
     */
    val notifyHelper: NotifyHelper = NotifyHelper(DinggovAppContext.getApplication())

    private var TAG = AVIncommingManager::class.java.simpleName
    private const val RING_TYPE = "ring"

    private const val RING_15_TYPE = "ring_15"
    private const val RING_25_TYPE = "ring_25"

    /**
     * The single tracked ring session; while it is set, further preUploadRingEvent calls are
     * ignored.
     */
    private var currentCall: CallInfo? = null

    @JvmStatic
    fun showConfirmActivity(context: Context, payload: VideoPayload) {
        AVCallManager.onIncomingCall(payload)
        return VideoMeetingConfirmActivity.startConfirmActivity(context, payload)
    }

    @JvmStatic
    fun showIncomingNotification(payload: VideoPayload) {
        AVCallManager.onIncomingCall(payload)
        notifyHelper.showIncomingNotification(payload, true)
    }

    @JvmStatic
    fun startVibrateWithRing() {
        notifyHelper.startVibrateAndRing()
        MeetingLogger.logVerbose(
            TAG,
            "startVibrateWithRing, stopOfflineVibrateRunnable timer start"
        )
        // Removing first leaves at most one pending stop, so a repeated call restarts the timer
        // rather than stacking stops.
        ThreadPool.getMainHandler().removeCallbacks(stopOfflineVibrateRunnable)
        // Vibration and ring stop after getToAliveMaxDuration() milliseconds unless
        // removeStopOfflineVibrateRunnable cancels the stop first.
        ThreadPool.getMainHandler()
            .postDelayed(stopOfflineVibrateRunnable, getToAliveMaxDuration().toLong())
    }

    @JvmStatic
    fun removeStopOfflineVibrateRunnable() {
        MeetingLogger.logVerbose(TAG, "removeStopOfflineVibrateRunnable timer")
        ThreadPool.getMainHandler().removeCallbacks(stopOfflineVibrateRunnable)
    }

    // 停止震动
    @JvmStatic
    fun stopIncomingNotificationVibrate() {
        MeetingLogger.logVerbose(TAG, "stopIncomingNotificationVibrate")
        notifyHelper.stopRinging()
    }

    @JvmStatic
    fun stopRingNotification(meetingId: String?) {
        // Null or empty ids cancel nothing.
        if (!TextUtils.isEmpty(meetingId)) {
            notifyHelper.cancelNotification(meetingId)
        }
    }

    //开始响铃上报
    fun uploadRingLog(meetingId: String?, state: String?) {
        // When the gray switch disables ring logging, nothing is reported.
        if (isUploadRingLogDisabled()) {
            return
        }
        uploadRingActionLogV2(meetingId, RING_TYPE, state)
    }

    // 收集响铃时长 report
    private fun uploadRingActionLogV2(meetingId: String?, type: String, state: String?) {
        MeetingLogger.logInfo(TAG, "uploadRingActionLogV2 $meetingId $state")
        val param = JSONObject()
        param["state"] = state
        // If the channel name cannot be read, an empty name is sent and the report still goes out.
        var xpnName: String
        try {
            xpnName = AliveManager.getInstance().xpnName
        } catch (e: Throwable) {
            xpnName = ""
            MeetingLogger.logException(
                AVMeetingManager.getLogTag(),
                "uploadRingActionLogV2 getXpnName failed",
                e
            )
        }
        AVMeetingApiManager.uploadVoipMetricsLog(
            meetingId,
            type,
            xpnName,
            param.toJSONString(),
            null
        )
    }

    //兜底，响铃够15s上报，
    private val uploadRingLog15Runnable = Runnable {
        // The 25 s check is chained only when the 15 s check reported; 15000 plus 10000 ms places
        // it 25 s after the session start.
        if (uploadRingLogByAction(RING_15_TYPE)) {
            ThreadPool.getMainHandler().postDelayed(uploadRingLog25Runnable, 10000)
        }
    }

    //兜底，响铃够25s上报
    private val uploadRingLog25Runnable = Runnable { uploadRingLogByAction(RING_25_TYPE) }

    /**
     * Returns true only when the call is still ringing and a report was sent. It returns false
     * when no call is recorded, the elapsed time is past the cap, ringing has stopped (which also
     * clears the session), or anything throws.
     */
    private fun uploadRingLogByAction(action: String): Boolean {
        MeetingLogger.logInfo(TAG, "uploadRingLogByAction $action start")

        var result = true
        if (currentCall == null) {
            MeetingLogger.logError(TAG, "incoming call is null when $action")
            return false
        } else {
            try {
                val uptime = SystemClock.uptimeMillis()
                // Both ends use uptime, so time spent in deep sleep is not counted.
                val duration = uptime - currentCall!!.startTime
                //初步判断
                val maxDuration = when (action) {
                    RING_15_TYPE -> {
                        16000
                    }
                    RING_25_TYPE -> {
                        26000
                    }
                    else -> {
                        60000
                    }
                }
                // The caps leave 1 s of slack for a late handler: a 15 s check that runs at 15800
                // ms still reports, but one that runs at 16500 ms is dropped and traced as a
                // timeout.
                if (duration > maxDuration) {
                    MeetingLogger.logError(
                        TAG,
                        "uploadRingActionLogV2 duration of $action is $duration, ignore"
                    )
                    TraceUtils.logEventWithSubType(
                        "avmeeting", "av_ring_timeout", action, duration.toString()
                    )
                    return false
                }
                //还是响铃 or 已经取消
                if (notifyHelper.isRingingNow()) {
                    MeetingLogger.logError(
                        TAG,
                        "duration of ring is " + (SystemClock.uptimeMillis() - currentCall!!.startTime)
                    )
                    // An app state of 1 is reported as foreground; any other value is reported as
                    // background.
                    val state = if (AppStateTracker.getInstance().appState == 1) {
                        "foreground"
                    } else {
                        "background"
                    }
                    val meetingId = currentCall?.payload?.realMeetingId
                    uploadRingActionLogV2(meetingId, action, state)
                } else {
                    MeetingLogger.logError(TAG, "incoming call is not ring when $action")
                    // Ringing ended without clearRingSession, so the session is dropped here and a
                    // later preUploadRingEvent can start a new one.
                    currentCall = null
                    result = false
                }
            } catch (e: Throwable) {
                MeetingLogger.logException(TAG, "uploadRingLogByAction $action failed", e)
                result = false
            }
        }
        MeetingLogger.logInfo(TAG, "uploadRingLogByAction $action end")
        return result
    }

    /**
     * Only the first payload with a non-empty meeting id starts a session. Later calls return
     * early until clearRingSession or a failed ring check clears currentCall.
     */
    fun preUploadRingEvent(payload: VideoPayload?) {
        if (isUploadRing2LogDisabled()) {
            return
        }
        if (payload == null) {
            MeetingLogger.logError(TAG, "preUploadRingEvent payload is invalid")
            return
        }
        if (TextUtils.isEmpty(payload.realMeetingId)) {
            MeetingLogger.logError(TAG, "preUploadRingEvent meetingId is invalid")
            return
        }
        MeetingLogger.logInfo(
            TAG, "current incoming is " + payload.realMeetingId + "," +
                    "last incoming call is " + currentCall?.payload?.realMeetingId + "-" + currentCall?.startTime
        )
        if (currentCall != null) {
            return
        }
        currentCall = CallInfo()
        currentCall?.payload = payload
        currentCall?.startTime = SystemClock.uptimeMillis()

        // Removing both checks keeps a leftover check from an earlier session from firing against
        // the new start time.
        ThreadPool.getMainHandler().removeCallbacks(uploadRingLog15Runnable)
        ThreadPool.getMainHandler().removeCallbacks(uploadRingLog25Runnable)

        ThreadPool.getMainHandler().postDelayed(uploadRingLog15Runnable, 15000)
    }

    fun clearRingSession() {
        MeetingLogger.logError(TAG, "clearRingSession")
        // Ringing is ended through the call manager before the session and its timers are dropped.
        AVCallManager.endRinging()
        currentCall = null
        ThreadPool.getMainHandler().removeCallbacks(uploadRingLog15Runnable)
        ThreadPool.getMainHandler().removeCallbacks(uploadRingLog25Runnable)
    }

    // Empty entry point; calling it triggers the object's initialization.
    @JvmStatic
    fun init() {
    }

    /**
     * Session record; startTime is SystemClock uptime in milliseconds, set when the session
     * starts.
     */
    private class CallInfo() {
        var payload: VideoPayload? = null
        var startTime: Long = 0
    }

    //依旧震动，则停止震动
    @JvmStatic
    var stopOfflineVibrateRunnable = Runnable { stopIncomingNotificationVibrate() }

}
