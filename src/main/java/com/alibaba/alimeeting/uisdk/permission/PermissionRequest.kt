package com.alibaba.alimeeting.uisdk.permission

import androidx.fragment.app.FragmentActivity
import java.lang.ref.WeakReference

/**
 * should be implemented by framework user.
 */
abstract class PermissionRequest(
        activity: FragmentActivity,
        listener: DevicePermissionResultListener,
        requestCode: Int
) {

    /**
     * The same list is passed to fillPermissions each time the permissions getter is read.
     */
    private val permissionList = ArrayList<String>()

    /**
     * A weak reference, so a pending request does not keep the activity alive. Once it has been
     * collected, the center reports a denial.
     */
    private val activityRef = WeakReference<FragmentActivity>(activity)

    /**
     * should be implemented by framework user.
     */
    protected abstract fun fillPermissions(permissions: MutableList<String>)

    /**
     * @return rational text for the permission.
     */
    abstract val rationalTextRes: Int

    val listener: DevicePermissionResultListener = listener
    val requestCode: Int = requestCode

    /**
     * permission names, eg, {@param Manifest.permission.CAMERA}
     */
    val permissions: ArrayList<String>
        get() {
            // fillPermissions runs on every read and gets back the same instance. Changes a caller
            // makes to that list stay visible on later reads.
            fillPermissions(permissionList)
            return permissionList
        }

    /**
     * get activity which is weak referenced
     */
    val activity: FragmentActivity?
        get() = activityRef.get()

}
