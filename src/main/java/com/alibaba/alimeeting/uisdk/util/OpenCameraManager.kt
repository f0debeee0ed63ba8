/*
 * Runs one countdown while the meeting waits for the camera to open. The wait length is set once
 * at first use, from a flavor config or the default, then from the remote config if that parses.
 * startCountDown replaces any running timer and stores the id, which is passed to timeoutListener
 * when time runs out. stopCountDown passes it to finishListener when stopped early. All state is
 * shared in this singleton.
 */
package com.alibaba.alimeeting.uisdk.util

import android.os.CountDownTimer
import android.text.TextUtils
import com.alibaba.dinggov.util.FlavorRemoteConfigs
import com.alibaba.taurus.avmeeting.impl.R
import com.alibaba.taurus.avmeeting.impl.utils.getRemoteConfig
import com.alibaba.taurus.avmeeting.impl.utils.MeetingLogger

/**
 * 管理会议打开相机的倒计时，单例
 */
object OpenCameraManager {

    const val TAG = "OpenCameraManager"

    // 剩余秒数
    var remainingSeconds: Long = 0L

    // 倒计时
    var countDownTimer: CountDownTimer? = null

    // 超时回调
    private var timeoutListener: ((id: String?) -> Unit)? = null

    // 倒计时停止回调
    private var finishListener: ((id: String?) -> Unit)? = null

    // 是否正在倒计时
    var countingDown = false
    // 当前倒计时对应的ID
    var currentId: String? = null

    // 倒计时总时长，单位秒
    var waitTimeSeconds = 0L

    init {
        waitTimeSeconds = loadDefaultWaitTime()

        // A parseable remote value overrides the default; an unparseable one is logged and the
        // default stays.
        val config = getRemoteConfig(CONFIG_KEY_WAIT_TIME)
        if (!TextUtils.isEmpty(config)) {
            try {
                waitTimeSeconds = java.lang.Long.parseLong(config)
            } catch (e: Exception) {
                MeetingLogger.logException(TAG, "init", e)
            }

        }
    }

    private fun loadDefaultWaitTime(): Long {
        val time =  FlavorRemoteConfigs.getFlavorStringConfig(
            R.string.video_config_meeting_openCameraWaitTime,
            R.string.avmeeting_open_camera_delayTime, ""
        )
        if (time.isNullOrEmpty()) {
            return DEFAULT_WAIT_TIME_SECONDS
        }
        return time.toLong()
    }


    /**
     * 设置倒记时超时的监听器
     */
    fun setTimeoutListener(listener: ((id: String?) -> Unit)? = null) {
        timeoutListener = listener
    }

    /**
     * 清除倒记时超时的监听器
     */
    fun clearTimeoutListener(listener: ((id: String?) -> Unit)? = null) {
        // A null argument clears any listener; otherwise only the same lambda instance clears it,
        // so another owner's listener is left in place.
        if (listener == null || timeoutListener == listener) {
            timeoutListener = null
        }
    }

    /**
     * 设置倒记时正常结束事件监听器
     */
    fun setFinishListener(listener: ((id: String?) -> Unit)? = null) {
        finishListener = listener
    }

    /**
     * 倒计时，每秒更新一次
     */
    fun startCountDown(id: String?) {
        MeetingLogger.logDebug("OpenCameraManager ", " startCountDownTimer")
        currentId = id
        countingDown = true
        // Only one timer runs at a time; a new start cancels the old one, whose timeout then never
        // fires.
        countDownTimer?.cancel()

        // With the default 15 seconds this is 15000 ms with a tick every 1000 ms.
        countDownTimer = object : CountDownTimer(waitTimeSeconds * 1000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                // Whole seconds left, rounded down: 14999 ms gives 14.
                remainingSeconds = millisUntilFinished / 1000
                MeetingLogger.logDebug("addCountDownTimer ", "onTick --  $millisUntilFinished")
            }

            override fun onFinish() {
                remainingSeconds = 0L
                countingDown = false
                // 超时
                timeoutListener?.invoke(currentId)
            }
        }
        countDownTimer!!.start()
    }

    /**
     * 停止倒计时
     */
    fun stopCountDown() {
        remainingSeconds = 0L
        MeetingLogger.logDebug("OpenCameraManager ", " finishCountDownTimer")
        countingDown = false
        countDownTimer?.cancel()
        // Called even when no countdown was running, with whatever id was last stored.
        finishListener?.invoke(currentId)
    }
}
