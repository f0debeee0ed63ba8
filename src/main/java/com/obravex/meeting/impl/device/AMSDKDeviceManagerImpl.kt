/*
 * Tracks the camera and audio-output devices for a meeting, runs camera and speaker actions
 * through the meeting manager, and reports device changes to registered callbacks. Cameras are
 * listed into mediaDevices on join and again on each USB attach or detach, while audio outputs are
 * rebuilt into audioDevices from the audio manager's change reports. One
 * AudioManagerActionDelegate takes both audio-device and camera-switch callbacks and forwards them
 * to this manager. Screen on/off and USB broadcasts reach it through two private receivers, and
 * every listener notification goes through DeviceChangeListenerDelegate, which posts it with
 * AMSDKSchedulerUtils.schedule.
 */
package com.obravex.meeting.impl.device

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.hardware.Camera
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import android.hardware.usb.UsbManager
import android.os.Build
import android.util.AndroidException

import com.obravex.mediasdk.device.AMRTCMediaDeviceManager
import com.obravex.mediasdk.rtc.AMRTCMediaFactory
import com.obravex.mediasdk.stream.audio.AMRTCAudioManager
import com.obravex.meeting.api.device.AMSDKAudioOutputDevice
import com.obravex.meeting.api.device.AMSDKAudioOutputDevicePort
import com.obravex.meeting.api.device.AMSDKCameraDevice
import com.obravex.meeting.api.device.AMSDKCameraDeviceFacing
import com.obravex.meeting.api.device.AMSDKCameraEvent
import com.obravex.meeting.api.device.AMSDKDeviceManager
import com.obravex.meeting.api.device.AMSDKMediaDevice
import com.obravex.meeting.api.device.AMSDKMediaDeviceChangeCallback
import com.obravex.meeting.api.device.AMSDKMediaDeviceTransportType
import com.obravex.meeting.api.utils.AMSDKProguardKeep
import com.obravex.meeting.impl.loggor.AMSDKLogger
import com.obravex.meeting.impl.loggor.AMSDKMonitor
import com.obravex.meeting.impl.manager.AMSDKMeetingManagerImpl
import com.obravex.meeting.impl.member.AMSDKMeetingClientImpl
import com.obravex.meeting.impl.utils.AMSDKSchedulerUtils

import java.util.Collections
import java.util.HashMap
import java.util.LinkedHashSet

import org.webrtc.alimeeting.voiceengine.WebRtcAudioTrack

class AMSDKDeviceManagerImpl(
    private val meetingManger: AMSDKMeetingManagerImpl,
) : AMSDKDeviceManager(), AMSDKProguardKeep {

    companion object {
        private const val TAG = "AMSDKDeviceManager"
    }

    /**
     * Camera devices keyed by their id string: the Camera2 id, or the index as text on the older
     * Camera API. onCameraSwitchCompleted looks cameras up by that key.
     */
    private val mediaDevices: MutableMap<String, AMSDKMediaDevice> = Collections.synchronizedMap(HashMap())
    /**
     * Audio outputs keyed by the audio manager's enum name. Every entry is built with the same id
     * literal, so only the name tells entries apart.
     */
    private val audioDevices: MutableMap<String, AMSDKMediaDevice> = Collections.synchronizedMap(HashMap())

    private var screenStatusReceiver: ScreenStatusReceiver? = null
    private var usbDeviceChangeReceiver: USBBroadcastReceiver? = null

    /**
     * Set by initWhenJoin. Until then the receivers cannot register and USB changes cannot relist
     * cameras.
     */
    private var appContext: Context? = null

    /**
     * Keeps the application context rather than the caller's context. Camera listing runs on the
     * IO scheduler, so mediaDevices can still be empty or partly filled just after this returns.
     */
    fun initWhenJoin(context: Context?) {
        appContext = context?.applicationContext
        AMSDKSchedulerUtils.scheduleOnIo({
            updateAllCameraDeviceName(context?.applicationContext)
        })
    }

    override fun switchCamera() {
        AMSDKLogger.info(TAG) {
            "switchCamera"
        }
        // A negative index sends the request to the overload that takes no index. Otherwise the
        // camera toggles between the default front and back indexes.
        var cameraIndex = meetingManger.currentInputCameraIndex
        if (cameraIndex < 0) {
            meetingManger.switchCamera(audioEventsDelegate)
        } else {
            // Index 0 of the returned array is taken as the front camera and index 1 as the back
            // camera.
            val deviceInfo: IntArray = AMRTCMediaDeviceManager.getDefaultCameraIndex(meetingManger.meetingConfigs.getCameraSetting())
            val front = deviceInfo[0]
            val back = deviceInfo[1]

            AMSDKLogger.debug(TAG) {
                "switchCamera default:$front $back current:$cameraIndex"
            }
            // Example: front=1 and back=0. A current index of 1 switches to 0. A current index of
            // 0, or any other index such as 2, switches to front 1.
            if (cameraIndex == front) {
                cameraIndex = back
            } else {
                cameraIndex = front
            }
            meetingManger.switchCamera(cameraIndex, audioEventsDelegate)
        }
    }

    /**
     * Unregisters any earlier receivers first, so repeated calls do not leave duplicate receivers
     * active. With a null appContext, both register calls return null and nothing is watched.
     */
    internal fun startAutoCameraStatusHandle() {
        ScreenStatusReceiver.unregister(appContext, screenStatusReceiver)
        USBBroadcastReceiver.unregister(appContext, usbDeviceChangeReceiver)

        usbDeviceChangeReceiver = USBBroadcastReceiver.register(appContext, this)
        screenStatusReceiver = ScreenStatusReceiver.register(appContext, this)
    }

    /**
     * Clearing the fields lets a later start skip unregistering receivers that are already gone.
     */
    internal fun stopAutoCameraStatusHandle() {
        ScreenStatusReceiver.unregister(appContext, screenStatusReceiver)
        USBBroadcastReceiver.unregister(appContext, usbDeviceChangeReceiver)
        screenStatusReceiver = null
        usbDeviceChangeReceiver = null
    }

    internal fun notifyCameraEvent(event: AMSDKCameraEvent, message: String?) {
        changeListenerDelegate.onCameraEvent(event, message)
    }

    /**
     * Records whether the camera was open when the screen last went off, so it can be reopened
     * when the screen comes back on.
     */
    private var lastCameraOpenedBeforeScreenOff = false

    /**
     * Screen off saves the current camera state, then disables the camera. Screen on re-enables
     * the camera if it was open before the screen went off or is reported open now. Only a
     * publisher client of type AMSDKMeetingClientImpl is acted on; otherwise nothing happens.
     */
    private fun onScreenStatusChange(on: Boolean) {
        val cameraOpen = meetingManger.isCameraOpen
        AMSDKLogger.debug(TAG) {
            "screenStatusChange $on $lastCameraOpenedBeforeScreenOff $cameraOpen"
        }
        val meetingClient = meetingManger.publisherClient as? AMSDKMeetingClientImpl
        if (on) {
            if (lastCameraOpenedBeforeScreenOff) {
                // open camera
                meetingClient?.enableCamera(true, "screenStatusChange", null)
            } else if (meetingManger.isCameraOpen) {
                meetingClient?.enableCamera(true, "screenStatusChange", null)
            }
        } else {
            lastCameraOpenedBeforeScreenOff = meetingManger.isCameraOpen
            meetingClient?.enableCamera(false, "screenStatusChange", null)
        }
    }

    /**
     * A successful switch reports the device stored under the new index. If no device is stored
     * under that index, nothing is reported. A success with a negative index also reports nothing.
     */
    private fun onCameraSwitchCompleted(success: Boolean, newIndex: Int, errMsg: String?) {
        if (success && newIndex >= 0) {
            val mediaDevice: AMSDKMediaDevice = mediaDevices[newIndex.toString()] ?: return
            changeListenerDelegate.onVideoInputDeviceChanged(mediaDevice)
        }
        // Only failures produce SWITCH_FAILED, and errMsg is passed through unchanged.
        if (!success) {
            changeListenerDelegate.onCameraEvent(AMSDKCameraEvent.SWITCH_FAILED, errMsg)
        }
    }

    /**
     * Rebuilds audioDevices from scratch on every report, then notifies listeners with the entry
     * matching the selected device's name. Example: available {SPEAKER_PHONE, BLUETOOTH} with
     * BLUETOOTH selected gives the listeners an entry named BLUETOOTH with
     * TRANSPORT_TYPE_BLUETOOTH and port UNSPECIFIED. A null selection, or one missing from the
     * available set, looks up null, and no notification is sent.
     */
    private fun onAudioOutputChanged(
        selectedAudioDevice: AMRTCAudioManager.AudioDevice?,
        availableAudioDevices: Set<AMRTCAudioManager.AudioDevice>?,
    ) {
        audioDevices.clear()
        AMSDKLogger.debug(TAG) {
            "onAudioOutputChanged $selectedAudioDevice"
        }

        availableAudioDevices?.forEach {
            audioDevices[it.name] = AMSDKAudioOutputDevice(
                "-1",
                it.name,
                getAudioDeviceTransportType(it),
                getAudioDevicePort(it),
            )
        }

        changeListenerDelegate.onAudioDeviceChanged(
            audioDevices[selectedAudioDevice?.name],
        )
    }

    /**
     * Maps the audio manager's route to a transport type. A wired headset is reported as USB, and
     * the earpiece and any other route fall to built-in.
     */
    private fun getAudioDeviceTransportType(audioDevice: AMRTCAudioManager.AudioDevice): AMSDKMediaDeviceTransportType {
        return when (audioDevice) {
            AMRTCAudioManager.AudioDevice.BLUETOOTH -> {
                AMSDKMediaDeviceTransportType.TRANSPORT_TYPE_BLUETOOTH
            }
            AMRTCAudioManager.AudioDevice.WIRED_HEADSET -> {
                AMSDKMediaDeviceTransportType.TRANSPORT_TYPE_USB
            }
            AMRTCAudioManager.AudioDevice.EARPIECE -> {
                AMSDKMediaDeviceTransportType.TRANSPORT_TYPE_BUILT_IN
            }
            else -> AMSDKMediaDeviceTransportType.TRANSPORT_TYPE_BUILT_IN
        }
    }

    /**
     * Only the speakerphone and the earpiece get a specific port. Every other route, Bluetooth and
     * wired headset included, is UNSPECIFIED.
     */
    private fun getAudioDevicePort(audioDevice: AMRTCAudioManager.AudioDevice): AMSDKAudioOutputDevicePort {
        return when (audioDevice) {
            AMRTCAudioManager.AudioDevice.SPEAKER_PHONE -> {
                AMSDKAudioOutputDevicePort.SPEAKER
            }
            AMRTCAudioManager.AudioDevice.EARPIECE -> {
                AMSDKAudioOutputDevicePort.RECEIVER
            }
            else -> {
                AMSDKAudioOutputDevicePort.UNSPECIFIED
            }
        }
    }

    override fun changeAudioInputDevice(device: AMSDKMediaDevice) {
    }

    override fun changeAudioOutputDevice(device: AMSDKMediaDevice) {
    }

    override fun startPlayPath(filePath: String) {
        meetingManger.startPlayAudio(filePath)
    }

    /**
     * Works on a copy taken under the map's own lock, because iterating a synchronizedMap needs
     * manual locking. Every camera with the requested facing triggers its own switch call, in map
     * order. The device id must parse as an int, or parseInt throws.
     */
    override fun switchCamera(facing: AMSDKCameraDeviceFacing) {
        val devices = synchronized(mediaDevices) { mediaDevices.toMap() }
        devices.forEach {
            val device = it.value as? AMSDKCameraDevice
            if (device?.facing == facing) {
                meetingManger.switchCamera(Integer.parseInt(device.deviceId), audioEventsDelegate)
            }
        }
    }

    /**
     * The monitor event records whether audio output was already disabled when the speaker is
     * toggled. The speaker state itself is left to the meeting manager.
     */
    override fun enableSpeaker(enable: Boolean) {
        val disable = !getRtcAudioOutputEnableFlag()
        AMSDKMonitor.action(
            "conference",
            if (enable) "speakerUnmute" else "speakerMute",
            mapOf("level" to "info", "audioDisableStatus" to "$disable"),
        )
        AMSDKLogger.debug(TAG) {
            "enableSpeaker audioDisableStatus:$disable"
        }
        meetingManger.enableSpeaker(enable)
    }

    override fun isSpeakerEnabled(): Boolean {
        return meetingManger.isSpeakerEnabled
    }

    /**
     * After setting the global WebRtcAudioTrack mute, reads the state back instead of trusting the
     * argument. The delegate is then enabled or disabled with it, so audio-device change reports
     * are dropped while output is muted. Listeners are told the read-back value.
     */
    override fun enableAudioOutput(enable: Boolean) {
        WebRtcAudioTrack.setSpeakerMute(!enable)
        val enableFlag = getRtcAudioOutputEnableFlag()
        audioEventsDelegate?.setEnabled(enableFlag)
        changeListenerDelegate.onAudioOutputEnableStatusChanged(enableFlag)
    }

    /**
     * Returns true when output is not muted. If the getter is absent at runtime, reads the static
     * speakerMute field by reflection. If that also fails, returns true, so output is treated as
     * enabled.
     */
    private fun getRtcAudioOutputEnableFlag(): Boolean {
        return try {
            !(WebRtcAudioTrack.getSpeakerMutedState())
        } catch (e: java.lang.NoSuchMethodError) {
            // fall back to reading the mute field when the getter is missing
            try {
                val field = WebRtcAudioTrack::class.java.getDeclaredField("speakerMute")
                field.setAccessible(true)
                !(field.getBoolean(null))
            } catch (e: Exception) {
                e.printStackTrace()
                true
            }
        }
    }

    /**
     * Builds a fresh list on every call, with cameras first and then audio outputs. Changing the
     * returned list does not touch the maps.
     */
    override fun getExistDeviceList(): MutableList<AMSDKMediaDevice> {
        val devices: MutableList<AMSDKMediaDevice> = mutableListOf()
        devices.addAll(mediaDevices.values)
        devices.addAll(audioDevices.values)
        return devices
    }

    /**
     * Created lazily by getAudioEvents. The switchCamera calls pass this field as their callback,
     * so it stays null until getAudioEvents has run.
     */
    private var audioEventsDelegate: AudioManagerActionDelegate? = null

    // implements AudioManagerEvents and AMRTCSwitchCameraCallBack
    private class AudioManagerActionDelegate(
        private var deviceManager: AMSDKDeviceManagerImpl?,
    ) : AMRTCMediaFactory.AMRTCSwitchCameraCallBack, AMRTCAudioManager.AudioManagerEvents {
        /**
         * Gates only onAudioDeviceChanged. Camera-switch results are always forwarded.
         */
        private var enabled = true

        fun setEnabled(enable: Boolean) {
            enabled = enable
        }

        override fun onCameraSwitchCompleted(success: Boolean, newIndex: Int, errMsg: String?) {
            AMSDKLogger.debug(TAG) {
                "onCameraSwitchCompleted $success $newIndex, $errMsg"
            }
            deviceManager?.onCameraSwitchCompleted(success, newIndex, errMsg)
        }

        override fun onAudioDeviceChanged(
            selectedAudioDevice: AMRTCAudioManager.AudioDevice?,
            availableAudioDevices: Set<AMRTCAudioManager.AudioDevice?>?,
        ) {
            if (enabled) {
                // The unchecked cast lets the set pass through with its elements unchecked.
                // Forwarding happens only while enabled is true.
                @Suppress("UNCHECKED_CAST")
                deviceManager?.onAudioOutputChanged(
                    selectedAudioDevice,
                    availableAudioDevices as Set<AMRTCAudioManager.AudioDevice>?,
                )
            }
        }
    }

    /**
     * Returns the same delegate on every call, so the audio manager and camera switches share one
     * enabled flag.
     */
    internal fun getAudioEvents(): AMRTCAudioManager.AudioManagerEvents {
        if (audioEventsDelegate == null) {
            audioEventsDelegate = AudioManagerActionDelegate(this)
        }
        return audioEventsDelegate!!
    }

    /**
     * Both attach and detach lead to the same full camera relisting, posted through the scheduler
     * rather than run inside onReceive.
     */
    private class USBBroadcastReceiver(private var deviceManager: AMSDKDeviceManagerImpl?) : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            val action = intent?.action ?: return
            if (action == UsbManager.ACTION_USB_DEVICE_ATTACHED) {
                AMSDKSchedulerUtils.schedule({
                    deviceManager?.onUsbDeviceChanged(true)
                })
            } else if (action == UsbManager.ACTION_USB_DEVICE_DETACHED) {
                AMSDKSchedulerUtils.schedule({
                    deviceManager?.onUsbDeviceChanged(false)
                })
            }
        }

        companion object {
            /**
             * Returns null only when there is no context. Registration exceptions are swallowed,
             * so a receiver is returned even if registering it failed.
             */
            fun register(context: Context?, deviceManager: AMSDKDeviceManagerImpl?): USBBroadcastReceiver? {
                if (context == null) {
                    return null
                }
                val receiver = USBBroadcastReceiver(deviceManager)
                val filter = IntentFilter()
                filter.addAction(UsbManager.ACTION_USB_DEVICE_ATTACHED)
                filter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED)
                try {
                    context.registerReceiver(receiver, filter)
                } catch (e: Exception) {
                }
                return receiver
            }

            /**
             * A null context skips unregistering, and exceptions are swallowed, such as the
             * IllegalArgumentException Android throws for a receiver that is not registered.
             */
            fun unregister(context: Context?, receiver: USBBroadcastReceiver?) {
                if (receiver == null) {
                    return
                }
                if (context != null) {
                    try {
                        context.unregisterReceiver(receiver)
                    } catch (e: Exception) {
                    }
                }
            }
        }
    }

    /**
     * Ignores the attach/detach direction and relists every camera from appContext.
     */
    private fun onUsbDeviceChanged(isAttached: Boolean) {
        updateAllCameraDeviceName(appContext)
    }

    /**
     * Clears the map before listing, so cameras that are gone disappear. Listeners get no
     * per-device add or remove events from this method.
     */
    @Suppress("DEPRECATION")
    private fun updateAllCameraDeviceName(context: Context?) {
        mediaDevices.clear()
        // Uses Camera2 only on API 21 and up, and only when isCamera2Support finds no LEGACY-level
        // camera. Otherwise the deprecated Camera API lists cameras by index.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && isCamera2Support(context)) {
            val cameraManager: CameraManager =
                context?.getSystemService(Context.CAMERA_SERVICE) as? CameraManager
                    ?: return
            try {
                val cameraIds = cameraManager.cameraIdList
                for (id in cameraIds) {
                    val characteristics = cameraManager.getCameraCharacteristics(id)
                    // The camera id serves as both id and name. Any lens facing other than front,
                    // external included, is recorded as back.
                    val cameraDevice: AMSDKCameraDevice =
                        if (characteristics.get(CameraCharacteristics.LENS_FACING) == CameraCharacteristics.LENS_FACING_FRONT) {
                            AMSDKCameraDevice(id, id, facing = AMSDKCameraDeviceFacing.FACING_FRONT)
                        } else {
                            AMSDKCameraDevice(id, id, facing = AMSDKCameraDeviceFacing.FACING_BACK)
                        }
                    mediaDevices[id] = cameraDevice
                }
            } catch (e: AndroidException) {
                AMSDKLogger.warn(TAG) {
                    "updateAllCameraDeviceName $e"
                }
            }
        } else {
            val numberOfCameras: Int = Camera.getNumberOfCameras()
            for (i in 0 until numberOfCameras) {
                val cameraInfo = Camera.CameraInfo()
                Camera.getCameraInfo(i, cameraInfo)
                val deviceId: String = i.toString()
                val cameraDevice: AMSDKCameraDevice = if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                    AMSDKCameraDevice(deviceId, deviceId, facing = AMSDKCameraDeviceFacing.FACING_FRONT)
                } else {
                    AMSDKCameraDevice(deviceId, deviceId, facing = AMSDKCameraDeviceFacing.FACING_BACK)
                }
                mediaDevices[deviceId] = cameraDevice
            }
        }
    }

    /**
     * Returns false as soon as any one camera reports the LEGACY hardware level. Example: one FULL
     * camera plus one LEGACY camera gives false, and the whole listing falls back to the old API.
     * Any exception also yields false.
     */
    private fun isCamera2Support(context: Context?): Boolean {
        try {
            if (context == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                return false
            }
            val manager = context.getSystemService(Context.CAMERA_SERVICE) as CameraManager
            val cameraIdList = manager.cameraIdList
            for (cameraId in cameraIdList) {
                val characteristics = manager.getCameraCharacteristics(cameraId)
                val level = characteristics[CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL]
                if (level != null && level == CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_LEGACY) {
                    return false
                }
            }
            return true
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }

    private class ScreenStatusReceiver(private var deviceManager: AMSDKDeviceManagerImpl?) : BroadcastReceiver() {
        /**
         * Cleared by unregister before unregisterReceiver, so a broadcast still arriving
         * afterwards is ignored. The check happens before scheduling, so work already posted still
         * runs.
         */
        private var registered = true

        override fun onReceive(context: Context?, intent: Intent?) {
            intent?.action?.let { action ->
                AMSDKLogger.info("ScreenStatusReceiver") { "onReceiveAction:$action $registered" }
                if (!registered) return
                // The handler runs on the scheduler, not inside onReceive. Actions other than
                // screen on and screen off are logged but do nothing.
                AMSDKSchedulerUtils.schedule({
                    if (action == Intent.ACTION_SCREEN_ON) {
                        if (deviceManager != null) {
                            deviceManager?.onScreenStatusChange(true)
                        } else {
                            AMSDKLogger.warn("ScreenStatusReceiver") { "screenStatusChange deviceManager is null" }
                        }
                    } else if (action == Intent.ACTION_SCREEN_OFF) {
                        if (deviceManager != null) {
                            deviceManager?.onScreenStatusChange(false)
                        } else {
                            AMSDKLogger.warn("ScreenStatusReceiver") { "screenStatusChange deviceManager is null" }
                        }
                    }
                })
            }
        }

        companion object {
            fun register(context: Context?, deviceManager: AMSDKDeviceManagerImpl?): ScreenStatusReceiver? {
                if (context == null) {
                    return null
                }
                val receiver = ScreenStatusReceiver(deviceManager)
                // Listens for screen on and screen off only.
                val filter = IntentFilter(Intent.ACTION_SCREEN_OFF)
                filter.addAction(Intent.ACTION_SCREEN_ON)
                try {
                    context.registerReceiver(receiver, filter)
                } catch (e: Exception) {
                }
                // Set to true even when registerReceiver threw, since that exception is swallowed
                // above.
                receiver.registered = true
                return receiver
            }

            fun unregister(context: Context?, receiver: ScreenStatusReceiver?) {
                if (receiver == null) {
                    return
                }
                receiver.registered = false
                if (context != null) {
                    try {
                        context.unregisterReceiver(receiver)
                    } catch (e: Exception) {
                    }
                }
            }
        }
    }

    /**
     * Holds the only callback set. Every device event for listeners is posted through this
     * delegate.
     */
    private var changeListenerDelegate = DeviceChangeListenerDelegate()

    private inner class DeviceChangeListenerDelegate {
        // A LinkedHashSet keeps callbacks in the order they were added, and adding the same
        // callback twice keeps one entry.
        val listeners: MutableSet<AMSDKMediaDeviceChangeCallback> = LinkedHashSet()

        // Posts the device and its added/removed flag to each listener through the scheduler.
        fun mediaDeviceChangeForAdd(on: Boolean, mediaDevice: AMSDKMediaDevice) {
            AMSDKSchedulerUtils.schedule({
                for (listener in listeners) {
                    listener.onMediaDeviceChange(on, mediaDevice)
                }
            })
        }

        // A null device is only logged, and listeners are not called.
        fun onAudioDeviceChanged(mediaDevice: AMSDKMediaDevice?) {
            AMSDKLogger.info(TAG) {
                "onAudioDeviceChanged $mediaDevice"
            }
            mediaDevice?.let {
                AMSDKSchedulerUtils.schedule({
                    for (listener in listeners) {
                        listener.onAudioOutputDeviceChanged(it)
                    }
                })
            }
        }

        // Listeners receive the device looked up from mediaDevices after a successful switch.
        fun onVideoInputDeviceChanged(mediaDevice: AMSDKMediaDevice) {
            AMSDKLogger.info(TAG) {
                "onVideoInputDeviceChanged $mediaDevice"
            }
            AMSDKSchedulerUtils.schedule({
                for (listener in listeners) {
                    listener.onVideoInputDeviceChanged(mediaDevice)
                }
            })
        }

        // Reports the read-back output state from enableAudioOutput, which can differ from what
        // the caller requested.
        fun onAudioOutputEnableStatusChanged(enable: Boolean) {
            AMSDKLogger.info(TAG) {
                "onAudioOutputEnableStatusChanged $enable"
            }
            AMSDKSchedulerUtils.schedule({
                for (listener in listeners) {
                    listener.onAudioOutputEnableStatusChanged(enable)
                }
            })
        }

        // Used both for switch failures and for events pushed in through notifyCameraEvent.
        fun onCameraEvent(event: AMSDKCameraEvent, errMsg: String?) {
            AMSDKLogger.info(TAG) {
                "onCameraEvent $event  $errMsg"
            }
            AMSDKSchedulerUtils.schedule({
                for (listener in listeners) {
                    listener.onCameraEvent(event, errMsg)
                }
            })
        }
    }

    /**
     * Changes the listener set directly. Notifications already posted iterate the same set when
     * they run.
     */
    override fun addMediaDeviceChangeCallBack(callback: AMSDKMediaDeviceChangeCallback) {
        changeListenerDelegate.listeners.add(callback)
    }

    override fun removeMediaDeviceChangeCallBack(callback: AMSDKMediaDeviceChangeCallback) {
        changeListenerDelegate.listeners.remove(callback)
    }
}
