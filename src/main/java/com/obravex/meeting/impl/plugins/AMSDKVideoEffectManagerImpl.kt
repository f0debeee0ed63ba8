/*
 * Switches a video effect on the meeting's media connection on and off, passes virtual background
 * data to it, and while the effect is on keeps the connection told of the screen rotation.
 * Enabling creates a nested orientation listener from the meeting config context; disabling or
 * release stops and drops it. The listener accepts at most one sensor reading per 200 ms and reads
 * the system auto-rotate setting. With auto-rotate off it derives rotation from the sensor angle,
 * and with auto-rotate on it uses the display rotation. A notified rotation reaches the connection
 * only while the connection reports the effect enabled.
 */
package com.obravex.meeting.impl.plugins

import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.provider.Settings
import android.view.OrientationEventListener
import android.view.Surface
import android.view.WindowManager
import com.obravex.meeting.api.plugins.AMSDKVideoEffectManager
import com.obravex.meeting.impl.loggor.AMSDKLogger
import com.obravex.meeting.impl.loggor.AMSDKMonitor
import com.obravex.meeting.impl.manager.AMSDKMeetingManagerImpl
import com.obravex.meeting.impl.manager.IAMSDKReleasable
import com.obravex.meeting.impl.utils.AMSDKSchedulerUtils
import kotlin.properties.Delegates

class AMSDKVideoEffectManagerImpl(
    val meetingManager: AMSDKMeetingManagerImpl
) : AMSDKVideoEffectManager, IAMSDKReleasable {
    private var orientationChecker: AMSDKVideoEffectScreenOrientationChecker? = null
    private var backgroundEnabled: Boolean = false

    /**
     * With no media connection this logs a monitor event and a debug line and answers false
     * instead of failing.
     */
    override val isAvailable: Boolean
        get() {
            val availability = meetingManager.mediaConnection?.isVideoEffectAvailable

            if (availability != null) return availability
            AMSDKMonitor.event(
                "conference", "checkVideoEffectFailed",
                mapOf("message" to "mediaConnection is null")
            )

            AMSDKLogger.debug(LOG_TAG) { "check available failed, mediaConnection is null" }
            return false
        }

    override val isEnabled: Boolean
        get() = isEffectEnabledOnConnection

    /**
     * Reads live state from the connection, not the locally stored backgroundEnabled flag, and is
     * false when the connection is null.
     */
    val isEffectEnabledOnConnection: Boolean
        get() = meetingManager.mediaConnection?.isVideoEffectEnable ?: false

    override fun setEnable(enable: Boolean) {
        enableBackground(enable)

    }

    fun enableBackground(enable: Boolean) {
        backgroundEnabled = enable
        AMSDKLogger.debug(LOG_TAG) { "enableBackground $enable" }
        applyEffectState(enable)
    }

    /**
     * The connection call is skipped when no connection exists, but the checker is still started
     * or stopped either way.
     */
    private fun applyEffectState(enabled: Boolean) {
        meetingManager.mediaConnection?.setVideoEffectEnable(enabled)
        if (enabled) {
            startOrientationCheck()
        } else {
            stopOrientationCheck()
        }
    }

    override fun setVirtualBackground(
        mode: Int, data: ByteArray?, width: Int, height: Int, channelCount: Int
    ) {
        AMSDKLogger.debug(LOG_TAG) { "setVirtualBackground mode:$mode, w:$width, h:$height channelCount:$channelCount" }
        // With no connection the background update is dropped without any log beyond the debug
        // line.
        meetingManager.mediaConnection?.updateVideoEffect(mode, data, width, height, channelCount)
    }

    override fun release() {
        stopOrientationCheck()
    }

    private fun stopOrientationCheck() {
        AMSDKLogger.debug(LOG_TAG) { "stopOrientationCheck" }
        orientationChecker?.stopMonitoring()
        orientationChecker = null
    }

    private fun startOrientationCheck() {
        // Keeps a single checker, so repeated enable calls do not register a second sensor
        // listener.
        if (orientationChecker != null) return

        AMSDKLogger.debug(LOG_TAG) { "startOrientationCheck" }
        // Without a context no checker is kept, so a later enable call tries again.
        val context = meetingManager.meetingConfigs.context ?: return
        orientationChecker = AMSDKVideoEffectScreenOrientationChecker(context)
        orientationChecker?.startMonitoring(context) {
            // Rotations are pushed only while the connection itself still reports the effect on.
            if (!this@AMSDKVideoEffectManagerImpl.isEffectEnabledOnConnection) return@startMonitoring
            orientationChecker?.let {
                meetingManager.mediaConnection?.updateScreenRotationForVideoEffect(it.realTimeRotation)
            }
        }
    }

    /**
     * Listens to the device orientation sensor and turns readings into a rotation value, notifying
     * the owner when that value settles or changes.
     */
    private class AMSDKVideoEffectScreenOrientationChecker(context: Context) : OrientationEventListener(
        context
    ) {
        private var stableCount = 0
        private var notifier: (() -> Unit)? = null
        private var lastUpdateTime: Long = 0
        private var appContext: Context? = context.applicationContext
        // The first change of the auto-rotate switch is not reported
        private var reportPending = false

        /**
         * The observer runs on every assignment, even an unchanged one. In sensor mode each
         * assignment feeds the stability counter; otherwise the notifier runs only on a real
         * change.
         */
        var realTimeRotation by Delegates.observable(getDisplayOrientation(context)) { _, oldValue, newValue ->
            if (isSensorDetectMode) {
                updateStableCount(oldValue, newValue)
            } else if (oldValue != newValue) {
                notifier?.let { it() }
            }
        }

        /**
         * newValue false means auto-rotate is on, so the reported status is "on"; the report runs
         * on the IO scheduler.
         */
        private var isSensorDetectMode by Delegates.observable(false) { _, oldValue, newValue ->
            if (reportPending && oldValue != newValue) {
                reportPending = true
                val status = if (!newValue) "on" else "off"
                AMSDKLogger.debug(LOG_TAG) { "report auto rotate switch changed, $status" }
                AMSDKSchedulerUtils.scheduleOnIo {
                    AMSDKDynamicMethodLoader.Utilities!!.rotateSwitchReport(
                        status
                    )
                }
            } else {
                reportPending = true
            }
        }

        // Notifies once the sensor rotation stayed the same for two readings in a row
        private fun updateStableCount(oldValue: Int, newValue: Int) {
            // Trace with rotation already 0: reading 0 makes the count 1, another 0 makes it 2 and
            // notifies, and further equal readings do not notify again. Any different reading
            // resets the count to 0.
            if (oldValue != newValue) {
                stableCount = 0
            } else {
                stableCount++
                if (stableCount == 2) {
                    notifier?.let { it() }
                }
                // Resetting to 4 keeps the counter bounded and above 2, so no second notification
                // fires.
                if (stableCount > 1000) {
                    stableCount = 4
                }
            }
        }

        fun startMonitoring(
            context: Context, notifier: () -> Unit
        ) {
            this.notifier = notifier
            appContext = context.applicationContext
            enable()
            // Seeds the rotation right after enabling; in display mode this notifies at once if
            // the display rotation differs from the stored value.
            realTimeRotation = getDisplayOrientation(context)
        }

        fun stopMonitoring() {
            disable()
            appContext = null
        }

        override fun onOrientationChanged(orientation: Int) {
            if (orientation == ORIENTATION_UNKNOWN) return
            val now = System.currentTimeMillis()
            // Throttle example: a reading at 1000 ms is accepted, one at 1150 ms is dropped, and
            // one at 1210 ms is accepted.
            if (now - lastUpdateTime < 200) return
            lastUpdateTime = now
            val context = appContext ?: return
            // Sensor mode means the system auto-rotate switch is off.
            isSensorDetectMode = !isAutoRotateEnabled(context)
            realTimeRotation =
                if (isSensorDetectMode) mapOrientation(orientation) else getDisplayOrientation(
                    context
                )
        }
    }

    companion object {
        private const val LOG_TAG = "VideoEffectManager"

        private const val ANGLE_EDGE_MIN = 20
        private const val ANGLE_EDGE_MAX = 340
        private const val ANGLE_EDGE_MIN_ALT = 20
        private const val ANGLE_270_MIN = 250
        private const val ANGLE_270_MAX = 290
        private const val ANGLE_180_MIN = 160
        private const val ANGLE_180_MAX = 200
        private const val ANGLE_90_MIN = 70
        private const val ANGLE_90_MAX = 110

        private fun isAutoRotateEnabled(context: Context): Boolean {
            // Reads the system auto-rotate flag and treats a missing value as 0, meaning off.
            val applicationSettings = Settings.System.getInt(
                context.contentResolver, "accelerometer_rotation", 0
            )

            return applicationSettings == 1
        }

        private fun getDisplayOrientation(context: Context): Int {
            val screenOrientationFromConfig: Int =
                context.resources.configuration.orientation

            // An Activity uses its own window manager; any other context goes through the
            // application's window service.
            val displayRotation =
                if (context is Activity) context.windowManager.defaultDisplay?.rotation
                else
                    (context.applicationContext.getSystemService(Context.WINDOW_SERVICE) as? WindowManager)?.defaultDisplay?.rotation

            // Display rotations map ROTATION_90 to 0, ROTATION_180 to 90, ROTATION_270 to 180, and
            // anything else to 270. If no rotation is available, landscape configuration gives 0
            // and anything else 270.
            return displayRotation?.let {
                when (it) {
                    Surface.ROTATION_90 -> 0
                    Surface.ROTATION_180 -> 90
                    Surface.ROTATION_270 -> 180
                    else -> 270
                }

            } ?: when (screenOrientationFromConfig) {
                Configuration.ORIENTATION_LANDSCAPE -> 0
                else -> 270
            }
        }

        /**
         * Sensor angles 0 to 20 and 340 to 359 give 270. For example, 265 gives 0, 95 gives 180,
         * 185 gives 0, and an angle outside every band, such as 45, falls through to 0.
         */
        private fun mapOrientation(orientation: Int): Int = when {
            orientation !in (ANGLE_EDGE_MIN + 1) until ANGLE_EDGE_MAX -> 270
            orientation in ANGLE_270_MIN..ANGLE_270_MAX -> 0
            orientation in ANGLE_180_MIN..ANGLE_180_MAX -> 0
            orientation in ANGLE_90_MIN..ANGLE_90_MAX -> 180
            else -> 0
        }
    }
}
