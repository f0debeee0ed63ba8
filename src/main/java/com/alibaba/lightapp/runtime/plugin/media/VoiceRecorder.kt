/*
 * Exposes audio recording to a light app as asynchronous plugin actions (start, pause, resume,
 * stop, keepAlive) and reports recorder callbacks back as events in the voiceRecorder space. start
 * first clamps the duration and replaces any running recorder. It then arms two delayed
 * main-thread messages, takes a screen wake lock, and creates a RecordManager whose listener turns
 * each callback into a JSON event. The handler stops recording when the duration expires, or when
 * keepAlive is not called within 10 seconds, in which case it also emits onError with code 4.
 * mAudioRecordManager, mLock and the pending messages are shared state that release() clears
 * together on stop, on restart and on both timers.
 */
package com.alibaba.lightapp.runtime.plugin.media

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.os.PowerManager
import android.util.Base64
import com.alibaba.android.dingtalkbase.translate.listener.IRecordListener
import com.alibaba.android.dingtalkbase.translate.record.RecordError
import com.alibaba.android.dingtalkbase.translate.record.RecordManager
import com.alibaba.android.dingtalkbase.utils.TraceUtils
import com.alibaba.doraemon.utils.FileUtils
import com.alibaba.lightapp.runtime.ActionRequest
import com.alibaba.lightapp.runtime.ActionResponse
import com.alibaba.lightapp.runtime.Plugin
import com.alibaba.lightapp.runtime.PluginAction
import org.json.JSONObject
import java.io.File
import kotlin.math.max
import kotlin.math.min

class VoiceRecorder : Plugin() {
    private companion object {
        private const val TAG = "VoiceRecorder"
        private const val DURATION_HEARTBEAT = 10 * 1000L   // 10s, 默认录音设备无操作时间
        private const val DURATION_DEFAULT = 60 * 1000L     // 60s, 默认录音时间
        private const val DURATION_MAX = 3 * 3600 * 1000L  // 3 * 60 min, 默认最长录音时间
        private const val SPACE_NAME = "voiceRecorder"
        /**
         * Message codes for mHandler: MSG_TIMEOUT ends recording after the requested duration, and
         * MSG_HEARTBEAT ends it and reports NoKeepAlive when keepAlive stays silent.
         */
        private const val MSG_TIMEOUT = 0
        private const val MSG_HEARTBEAT = 1

    }

    private enum class Event(val event: String) {
        OnError("onError"), OnFrameRecorded("onFrameRecorded"), OnStart("onStart"), OnPause("onPause"), OnResume("onResume"), OnStop("onStop")
    }

    /**
     * Codes for onError events raised by this class itself; recorder failures instead carry
     * RecordError's own code.
     */
    enum class Error(val code: Int) {
        NoKeepAlive(4)
    }

    /**
     * Non-null only between start and the next release(); pause, resume and stop use it to tell
     * whether a recording is running.
     */
    private var mAudioRecordManager: RecordManager? = null

    /**
     * Screen wake lock created anew on each start and dropped in release().
     */
    private var mLock: PowerManager.WakeLock? = null

    @PluginAction(async = true)
    fun start(req: ActionRequest?): ActionResponse {
        // A missing request or missing args ends the call with an error before any state changes.
        val params = req?.args ?: return ActionResponse(ActionResponse.Status.ERROR, buildErrorResult(2, "Invalid params"))

        // RecordManager is started with an Activity for its permission request, so other context
        // types are refused.
        if (context !is Activity) {
            return ActionResponse(ActionResponse.Status.ERROR, buildErrorResult(2, "context is not activity"))
        }

        // duration: from 0 to DURATION_MAX
        val duration = params.optLong("duration", DURATION_DEFAULT)
        // Example: duration -5 becomes 0, 20000000 becomes 10800000 (three hours), and an absent
        // key gives 60000.
        val realDuration = min(max(duration, 0L), DURATION_MAX)
        // frameSize is 0 when absent and is passed unchanged to startWithPermission.
        val frameSize = params.optInt("frameSize")

        TraceUtils.trace("lightapp", TAG, "VoiceRecorder, start duration=$realDuration, frameSize=$frameSize")

        // A second start replaces the running recorder: release() stops it and clears its timers
        // and lock before new ones are set up.
        if (mAudioRecordManager != null) {
            release()
        }

        // Both messages are armed before the recorder exists; with realDuration 0 the timeout is
        // due at once, so the recording is released as soon as the main looper handles it.
        mHandler.sendEmptyMessageDelayed(MSG_HEARTBEAT, DURATION_HEARTBEAT)
        mHandler.sendEmptyMessageDelayed(MSG_TIMEOUT, realDuration)

        // 获取电源锁，当锁屏或系统息屏的时候照样录音
        acquireLock(realDuration)

        // Each recorder callback becomes one event whose JSON payload is built here.
        mAudioRecordManager = RecordManager(object : IRecordListener() {
            override fun onStart(filePath: String?) {
                notifyEvent(Event.OnStart, JSONObject().apply {
                    put("tempFilePath", filePath)
                })
            }

            override fun onPause(elapsedTime: Long) {
                notifyEvent(Event.OnPause, JSONObject().apply {
                    put("duration", elapsedTime)
                })
            }

            override fun onResume() {
                notifyEvent(Event.OnResume, JSONObject())
            }

            override fun onStop(filePath: String?, elapsedTime: Long) {
                // A frame with empty data and isLastFrame true always precedes the onStop event,
                // marking the end of the frame stream.
                notifyEvent(Event.OnFrameRecorded, JSONObject().apply {
                    put("frameData", "")
                    put("isLastFrame", true)
                })


                notifyEvent(Event.OnStop, JSONObject().apply {
                    put("tempFilePath", filePath)
                    put("duration", elapsedTime)
                    // A null path becomes an empty path, because File(null) would throw.
                    put("fileSize", FileUtils.getFileSize(File(filePath ?: "")))
                })
            }

            override fun onFrameRecorded(samplingRate: Int, voiceData: ByteArray?) {
                notifyEvent(Event.OnFrameRecorded, JSONObject().apply {
                    // Frame bytes travel as Base64 text; for a null or empty buffer the value is
                    // null, and JSONObject.put then leaves the key out.
                    put("frameData", getFrameDataString(voiceData))
                    put("isLastFrame", false)
                })
            }

            override fun onError(recordError: RecordError?) {
                notifyEvent(Event.OnError, JSONObject().apply {
                    // Missing error details give null values, which JSONObject.put drops, so the
                    // event may carry no fields.
                    put("errorCode", recordError?.code?.code)
                    put("errorMessage", recordError?.detail)
                })
            }

        })

        // The action returns OK right away, and everything that happens later reaches the app only
        // as events.
        mAudioRecordManager?.startWithPermission(context as Activity, frameSize)

        // 不需要返回值
        return ActionResponse(ActionResponse.Status.OK)
    }

    @PluginAction(async = true)
    fun pause(req: ActionRequest?): ActionResponse {
        TraceUtils.trace("lightapp", TAG, "VoiceRecorder, pause")

        // pause, resume and stop all answer with an error when no recorder is running.
        if (mAudioRecordManager == null) {
            return ActionResponse(ActionResponse.Status.ERROR, buildErrorResult(2, "Recorder is not start"))
        }

        mAudioRecordManager?.pause()

        // 不需要返回值
        return ActionResponse(ActionResponse.Status.OK)
    }

    @PluginAction(async = true)
    fun resume(req: ActionRequest?): ActionResponse {
        TraceUtils.trace("lightapp", TAG, "VoiceRecorder, resume")

        if (mAudioRecordManager == null) {
            return ActionResponse(ActionResponse.Status.ERROR, buildErrorResult(2, "Recorder is not start"))
        }

        mAudioRecordManager?.resume()

        // 不需要返回值
        return ActionResponse(ActionResponse.Status.OK)
    }

    @PluginAction(async = true)
    fun stop(req: ActionRequest?): ActionResponse {
        TraceUtils.trace("lightapp", TAG, "VoiceRecorder, stop")

        if (mAudioRecordManager == null) {
            return ActionResponse(ActionResponse.Status.ERROR, buildErrorResult(2, "Recorder is not start"))
        }
        release()

        // 不需要返回值
        return ActionResponse(ActionResponse.Status.OK)
    }

    @PluginAction(async = true)
    fun keepAlive(req: ActionRequest?): ActionResponse {
        TraceUtils.trace("lightapp", TAG, "VoiceRecorder, keepAlive")

        // Each keepAlive pushes the heartbeat deadline 10 seconds ahead; with no recorder the old
        // message is only cleared and none is rearmed.
        mHandler.removeMessages(MSG_HEARTBEAT)
        if (mAudioRecordManager != null) {
            mHandler.sendEmptyMessageDelayed(MSG_HEARTBEAT, DURATION_HEARTBEAT)
        }

        // 不需要返回值
        return ActionResponse(ActionResponse.Status.OK)
    }

    /**
     * Returns null for null or empty input and when encoding throws; Base64.DEFAULT also inserts
     * line breaks into long output.
     */
    private fun getFrameDataString(byteArray: ByteArray?): String? {
        if (byteArray == null || byteArray.isEmpty()) {
            return null
        }

        val string = try {
            // 转成base64字符串发送到JSB
            Base64.encodeToString(byteArray, Base64.DEFAULT)
        } catch (t: Throwable) {
            TraceUtils.trace("lightapp", TAG, "getFrameDataString failed, error=${t.message}")
            null
        }

        return string
    }

    private fun acquireLock(duration: Long) {
        try {
            TraceUtils.trace("lightapp", TAG, "VoiceRecorder, acquireLock")
            val pm = context.getSystemService(Context.POWER_SERVICE) as PowerManager  //取得PowerManager
            //SCREEN_BRIGHT_WAKE_LOCK保持屏幕常亮，ON_AFTER_RELEASE在释放后让屏幕再亮一段时间
            mLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK or PowerManager.ON_AFTER_RELEASE, TAG)
            // With reference counting off, the single release() call frees the lock, and
            // acquire(duration) lets it expire on its own after duration ms.
            mLock?.setReferenceCounted(false)
            mLock?.acquire(duration)
        } catch (t: Throwable) {
            TraceUtils.trace("lightapp", TAG, "acquireLock failed, error=${t.message}")
        }
    }

    private fun notifyEvent(event: Event, jsonObject: JSONObject) {
        emitEvent(SPACE_NAME, event.event, jsonObject)

        TraceUtils.trace("lightapp", TAG, "VoiceRecorder, notifyEvent, event=${event}")
    }

    private fun release() {
        // The pending messages are removed here, so a finished recording never later triggers a
        // timeout or a heartbeat error.
        mLock?.release()
        mHandler.removeMessages(MSG_TIMEOUT)
        mHandler.removeMessages(MSG_HEARTBEAT)
        mLock = null
        mAudioRecordManager?.stop()
        mAudioRecordManager = null
        TraceUtils.trace("lightapp", TAG, "VoiceRecorder, release")
    }

    /**
     * Bound to the main looper, so timeout handling runs on the main thread whichever thread
     * called start.
     */
    private val mHandler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message?) {
            when (msg?.what) {
                MSG_TIMEOUT -> {
                    release()

                    TraceUtils.trace("lightapp", TAG, "VoiceRecorder, timeout")
                }

                MSG_HEARTBEAT -> {
                    // no keepAlive received within DURATION_HEARTBEAT
                    release()

                    notifyEvent(Event.OnError, JSONObject().apply {
                        put("errorCode", Error.NoKeepAlive.code)
                    })
                }
            }
        }
    }
}
