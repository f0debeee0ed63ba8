/*
 * Keeps one process-wide record of the current live meeting: its identifiers, floating flag,
 * stream info and a LiveData elapsed-time string. startSession stores the identifiers and sets the
 * started flag, and isLiveActive is true only while that flag is set and meetingUuid is non-empty.
 * leaveLiveMeeting posts a reset and then notifies every registered listener. initTimer creates at
 * most one counting timer, and resetState cancels it.
 */
package com.alibaba.taurus.avmeeting.live

import android.os.CountDownTimer
import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import com.alibaba.dinggov.DinggovAppContext
import com.alibaba.taurus.avmeeting.api.model.LiveSeiInfo
import com.alibaba.taurus.avmeeting.live.floating.LiveFloatView
import com.alibaba.taurus.avmeeting.live.model.MeetingLiveInfo
import com.alibaba.taurus.avmeeting.live.ui.AvLiveSessionActivity
import com.alibaba.taurus.avmeeting.live.utils.LiveUtils
import com.alibaba.taurus.avmeeting.live.utils.MeetingLiveLogger
import com.alibaba.taurus.task.util.ThreadUtil
import com.alibaba.taurus.videoplayer.api.floating.FloatingSessionManager
import java.util.concurrent.TimeUnit

object LiveSessionManager {
    private var isStarted: Boolean = false
    private var timer: CountDownTimer? = null
    private var tag = "LiveSessionManager"
    var isFloating: Boolean = false
    var meetingCode: String = ""
    var meetingUuid: String = ""
    var sessionId: String = ""
    var pullInfo: MeetingLiveInfo.PullInfo? = null
    var seiInfo: LiveSeiInfo? = null

    val elapsedTime: MutableLiveData<String> = MutableLiveData<String>()
    var listeners: MutableList<LiveStateChangeListener> = mutableListOf()

    @JvmStatic
    fun init() {
    }

    /**
     * A null sessionId keeps whatever sessionId was stored before instead of clearing it.
     */
    fun startSession(meetingUuid: String,meetingCode: String, sessionId: String?) {
        this.meetingCode = meetingCode
        this.meetingUuid = meetingUuid
        sessionId?.let {
            this.sessionId = it
        }
        this.isStarted = true
    }

    fun addListener(listener: LiveSessionManager.LiveStateChangeListener) {
        listeners.add(listener)
    }

    @Suppress("unused")
    fun removeListener(listener: LiveSessionManager.LiveStateChangeListener) {
        listeners.remove(listener)
    }

    /**
     * Listeners are notified inside the same posted block after resetState, so they already see
     * the cleared fields.
     */
    fun leaveLiveMeeting() {
        ThreadUtil.post {
            MeetingLiveLogger.logDebug(tag, "leaveLiveMeeting")
            resetState()
            listeners.forEach {
                it.onStateChanged()
            }
        }
    }

    fun navigateToCurrentLiving() {
        // meetingUuid is empty after resetState, so navigation is refused until startSession runs
        // again.
        if (TextUtils.isEmpty(meetingUuid)) {
            MeetingLiveLogger.logError(tag, "navigateToCurrentLiving meetingUuid is null")
            return
        }
        AvLiveSessionActivity.gotoMeetingLive(DinggovAppContext.getApplication(), meetingUuid, enableReplay = true)
    }

    fun showFloatingView() {
        isFloating = false
        FloatingSessionManager.showFloating(LiveFloatView(DinggovAppContext.getApplication()))
    }

    fun hideFloatingView() {
        FloatingSessionManager.hideFloating()
    }

    fun isLiveActive(): Boolean {
        return isStarted && !TextUtils.isEmpty(meetingUuid)
    }

    /**
     * pullInfo, seiInfo, the listeners and the last elapsedTime value survive the reset. Dropping
     * the timer lets a later initTimer count from zero.
     */
    private fun resetState() {
        timer?.cancel()
        timer = null
        meetingCode = ""
        meetingUuid = ""
        sessionId = ""
        isStarted = false
        isFloating = false
    }

    fun initTimer() {
        // Repeated calls are harmless: only one timer exists until resetState clears it.
        if (timer == null) {
            // Counts up: ticks every second and publishes the time elapsed since start
            timer = object : CountDownTimer(Long.MAX_VALUE, 1000) {
                override fun onTick(millisUntilFinished: Long) {
                    // The remaining time counts down from Long.MAX_VALUE, so the difference is the
                    // time since start. For example, a millisUntilFinished of Long.MAX_VALUE -
                    // 3000 gives 3 seconds. Ticks arrive on the thread that created the timer, and
                    // setting LiveData.value requires the main thread.
                    val seconds = TimeUnit.MILLISECONDS.toSeconds(Long.MAX_VALUE - millisUntilFinished)
                    elapsedTime.value = LiveUtils.formatDuration(seconds)
                }

                override fun onFinish() {
                }
            }
            timer?.start()
        }
    }

    interface LiveStateChangeListener {
        fun onStateChanged()
    }
}
