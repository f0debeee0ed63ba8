/*
 * Guards camera switching for a meeting manager. A request is refused when video is off or camera
 * permission is missing, and repeated requests are throttled. The switching flag is set when a
 * switch starts and cleared only by the media callback, while lastSwitchTime records when the
 * switch started. reset clears both.
 */
package com.obravex.meeting.impl.manager

import android.content.Context
import com.obravex.mediasdk.rtc.AMRTCMediaFactory
import com.obravex.meeting.impl.utils.AMSDKSystemUtils
import java.util.concurrent.atomic.AtomicBoolean

class AMSDKDeviceActionPlugin(private var manager: AMSDKMeetingManagerImpl) {
    private var switching = AtomicBoolean(false)

    private var lastSwitchTime: Long = 0

    fun reset() {
        switching.set(false)
        lastSwitchTime = 0L
    }

    fun switchCamera(context: Context?, isVideoEnabled: Boolean, cameraId: Int, callBack: AMRTCMediaFactory.AMRTCSwitchCameraCallBack?) {
        //视频未开启，或者无相机权限
        if (!isVideoEnabled) {
            callBack?.onCameraSwitchCompleted(false, -1, "video not support for current meeting")
            return
        }
        if (!AMSDKSystemUtils.hasCameraPermission(context)) {
            callBack?.onCameraSwitchCompleted(false, -1, "camera permission not granted")
            return
        }

        //连续切换判断
        val now = System.currentTimeMillis()
        // Example: a switch at 0 ms sets the flag. A request at 1000 ms, while the callback is
        // still pending, is rejected. A request at 1600 ms proceeds even though the flag is still
        // set.
        if (switching.compareAndSet(false, true)) {
            //首次切换
        } else {
            //连续切换
            if (now - lastSwitchTime < 1500) {
                //上次切换操作1500ms内，判定连续
                callBack?.onCameraSwitchCompleted(false, -1, "camera is switching")
                return
            } else {
                //相对上次切换操作时间已经超过1500ms，判定非连续，继续切换
            }
        }

        if (manager.mediaConnection == null) {
            switching.set(false)
            callBack?.onCameraSwitchCompleted(false, -1, "media connection not available")
            return
        }

        lastSwitchTime = now

        //实际逻辑
        manager.mediaConnection?.changeVideoInputDevice(cameraId, object : AMRTCMediaFactory.AMRTCSwitchCameraCallBack {
            override fun onCameraSwitchCompleted(success: Boolean, cameraIndex: Int, message: String?) {
                // The flag is cleared before the caller is notified, so the caller may start
                // another switch from inside its callback.
                switching.set(false)
                callBack?.onCameraSwitchCompleted(success, cameraIndex, message)
            }
        })
    }
}
