package com.alibaba.alimeeting.uisdk.permission

/** Told whether the device permissions of one request (camera, microphone) were granted. */
interface DevicePermissionResultListener {
    fun onPermissionGranted(requestCode: Int)

    fun onPermissionRejected(requestCode: Int)
}
