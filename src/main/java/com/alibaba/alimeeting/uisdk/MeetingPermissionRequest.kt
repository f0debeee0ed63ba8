/*
 * Permission request for a meeting's media devices: the microphone always, and the camera only
 * when cameraEnabled is set. It uses a meeting-specific rationale string.
 */
package com.alibaba.alimeeting.uisdk

import android.Manifest
import androidx.fragment.app.FragmentActivity
import com.alibaba.alimeeting.uisdk.permission.DevicePermissionResultListener
import com.alibaba.alimeeting.uisdk.permission.PermissionRequest
import com.alibaba.taurus.avmeeting.impl.R

class MeetingPermissionRequest(
    activity: FragmentActivity,
    listener: DevicePermissionResultListener,
    enableCameraPermission: Boolean
): PermissionRequest(activity, listener, 186) {

    /**
     * Starts from the constructor flag but stays mutable, so the camera can be switched on or off
     * before fillPermissions runs.
     */
    var cameraEnabled: Boolean = enableCameraPermission

    override fun fillPermissions(permissions: MutableList<String>) {
        // Adds entries only to an empty list, so a list that already has entries is kept
        // unchanged; with cameraEnabled true the list becomes CAMERA then RECORD_AUDIO.
        if (permissions.isEmpty()) {
            if (cameraEnabled) {
                permissions.add(Manifest.permission.CAMERA)
            }
            permissions.add(Manifest.permission.RECORD_AUDIO)
        }
    }

    override val rationalTextRes: Int
        get() = R.string.meeting_permission_reason
}
