/*
 * Receives the meeting SDK's media device events and passes them on to every registered listener.
 * It also reports camera switches, audio output switches and camera errors. Listeners live in a
 * CopyOnWriteArrayList, so they can be added or removed from any thread, even from within a
 * callback, without disturbing a loop already in progress. Forwarding happens before reporting, in
 * the order the listeners were added. Camera events and audio output enable changes are not passed
 * on to listeners.
 */
package com.alibaba.alimeeting.uisdk.floating

import android.text.TextUtils
import com.alibaba.alimeeting.avmeeting.manger.MeetingSessionManager
import com.alibaba.dinggov.util.StringUtil
import com.alibaba.taurus.avmeeting.impl.utils.MeetingLogger
import com.alibaba.taurus.avmeeting.impl.utils.reportAudioDeviceChange
import com.alibaba.taurus.avmeeting.impl.utils.reportExceptionEvent
import com.alibaba.taurus.avmeeting.impl.utils.reportVideoDeviceChange
import com.obravex.meeting.api.device.AMSDKCameraDevice
import com.obravex.meeting.api.device.AMSDKCameraDeviceFacing
import com.obravex.meeting.api.device.AMSDKCameraEvent
import com.obravex.meeting.api.device.AMSDKMediaDevice
import com.obravex.meeting.api.device.AMSDKMediaDeviceChangeCallback
import com.obravex.meeting.api.device.AMSDKMediaDeviceTransportType
import java.util.concurrent.CopyOnWriteArrayList

class MediaDeviceChangeCallbackProxy: AMSDKMediaDeviceChangeCallback {

    private val tag = "MediaDeviceChangeCallbackProxy"
    /**
     * Tracks whether the last camera reported was the back one. A camera with any other facing
     * leaves it unchanged.
     */
    private var usingBackCamera = false
    /**
     * Duplicates are allowed. A listener added twice hears each event twice, and one
     * removeCallback call drops only one of those entries.
     */
    var callbacks: MutableList<AMSDKMediaDeviceChangeCallback> = CopyOnWriteArrayList()

    fun addCallback(back: AMSDKMediaDeviceChangeCallback?) {
        if (back != null) {
            callbacks.add(back)
        }
    }

    fun removeCallback(back: AMSDKMediaDeviceChangeCallback?) {
        if (back != null) {
            callbacks.remove(back)
        }
    }

    fun clearCallbacks() {
        callbacks.clear()
    }

    override fun onMediaDeviceChange(isAdd: Boolean, device: AMSDKMediaDevice) {
        callbacks.forEach { callback ->
            callback.onMediaDeviceChange(isAdd, device)
        }
    }

    override fun onVideoInputDeviceChanged(device: AMSDKMediaDevice) {
        callbacks.forEach { callback ->
            callback.onVideoInputDeviceChanged(device)
        }
        // Only camera devices facing front or back are reported. Other devices and other facings
        // are only forwarded.
        if (device is AMSDKCameraDevice) {
            if (device.facing == AMSDKCameraDeviceFacing.FACING_FRONT) {
                usingBackCamera = false
                reportVideoDeviceChange(
                    "front_camera"
                )
            } else if (device.facing == AMSDKCameraDeviceFacing.FACING_BACK) {
                usingBackCamera = true
                reportVideoDeviceChange(
                    "back_camera"
                )
            }
        }
    }

    override fun onAudioOutputEnableStatusChanged(enable: Boolean) {
    }

    override fun onAudioOutputDeviceChanged(device: AMSDKMediaDevice) {
        callbacks.forEach { callback ->
            callback.onAudioOutputDeviceChanged(device)
        }

        // Example: a USB device reports headphone. Any device that is neither Bluetooth nor USB
        // reports speaker only while the device manager says the speaker is on, and receiver
        // otherwise. That includes the case where no meeting manager or device manager exists,
        // because the null-safe comparison then yields false.
        val reportValue: String
        if (device.transportType == AMSDKMediaDeviceTransportType.TRANSPORT_TYPE_BLUETOOTH) {
            reportValue = "bluetooth"
        } else if (device.transportType == AMSDKMediaDeviceTransportType.TRANSPORT_TYPE_USB) {
            reportValue = "headphone"
        } else {
            reportValue =
                if (MeetingSessionManager.meetingManager?.deviceManager?.isSpeakerEnabled == true) "speaker" else "receiver"
        }
        reportAudioDeviceChange(
            "output", reportValue
        )
    }

    override fun onCameraEvent(type: AMSDKCameraEvent, info: String?) {
        val msg = StringUtil.concat(type.name, "+", info)
        MeetingLogger.logError(tag, "onCameraEvent $msg")
        // The map holds at most the reason. If msg is empty, the report goes out with no
        // parameters.
        val params = HashMap<String, String>(1)
        if (!TextUtils.isEmpty(msg)) {
            params["reason"] = msg!!
        }
        reportExceptionEvent(
            "camera_exception", MeetingSessionManager.getCurrentMeetingType(),
            MeetingSessionManager.getCurrentMeetingUuid(), params
        )
    }

}
