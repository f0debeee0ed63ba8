/*
 * Runs a permission request to its end and reports the outcome to the request's listener.
 * processRequest() checks the current grants and then either reports at once, shows a rationale
 * dialog, or launches DevicePermissionActivity. The outcome returns through
 * handlePermissionResult(). All paths share pendingRequests, keyed by request code, and every
 * notify call removes the entry, so a request must be registered before its result can arrive.
 */
package com.alibaba.alimeeting.uisdk.permission

import android.content.pm.PackageManager
import android.os.Build
import android.util.Log
import android.view.View
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.alibaba.alimeeting.uisdk.dialogs.ConfirmDialogFragment
import com.alibaba.taurus.avmeeting.impl.R

class DevicePermissionCenter {
    private fun processRequest(request: PermissionRequest) {
        // Registered first so the later system result can be matched by request code; a second
        // request with the same code replaces the first.
        pendingRequests[request.requestCode] = request
        // Below Android M permissions are granted at install, so the request succeeds without any
        // check.
        if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            notifyGranted(request)
            return
        }
        val activity = request.activity
        if (null == activity) {
            notifyDenied(request)
            return
        }
        val permissions = request.permissions
        var allGranted = true
        var shouldRationale = false
        // Granted permissions are removed from the list as they are checked; any ungranted one
        // clears allGranted.
        val iterator = permissions.listIterator()
        while (iterator.hasNext()) {
            val permission = iterator.next()
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                allGranted = false
            } else {
                iterator.remove()
            }
            // Checked for every permission, granted or not, so one entry that wants a rationale is
            // enough to show the dialog.
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                shouldRationale = true
            }
        }
        // Example: CAMERA granted and RECORD_AUDIO not granted with a rationale flag set gives
        // allGranted false and shouldRationale true, so the dialog is shown instead of the system
        // prompt.
        if (allGranted) {
            notifyGranted(request)
        } else if (shouldRationale) {
            showRationaleDialog(request)
        } else {
            Log.d("Permission", "request Permission:" + request.permissions)
            launchActivity(request)
        }
    }

    /**
     * 显示解释权限的弹窗
     */
    private fun showRationaleDialog(request: PermissionRequest) {
        val activity = request.activity
        if (null == activity) {
            notifyDenied(request)
            return
        }
        val dialog = ConfirmDialogFragment()
            .setMessage(activity.getText(request.rationalTextRes))
        // Not cancelable, so the request ends only through one of the two buttons: cancel reports
        // denial, confirm goes on to the system prompt.
        dialog.setCancelable(false)
        dialog.setNegativeText(activity.getString(R.string.meeting_common_cancel))
            .setPositiveText(activity.getString(R.string.meeting_common_confirm))
            .setLeftClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    notifyDenied(request)
                }
            })
            .setRightClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    Log.d("Permission", "request Permission:" + request.permissions)
                    launchActivity(request)
                }
            })
            .showDialog(activity, "permission_confirm")
    }

    /**
     * 启动Activity请求权限，并处理结果
     */
    private fun launchActivity(request: PermissionRequest) {
        val activity = request.activity
        if (null == activity) {
            notifyDenied(request)
            return
        }
        DevicePermissionActivity.start(activity, request.permissions, request.requestCode)
    }

    /**
     * 通知没有权限
     */
    private fun notifyDenied(request: PermissionRequest) {
        // The listener is called before the entry is removed, so a listener that starts a new
        // request with the same code would have that entry removed here.
        request.listener.onPermissionRejected(request.requestCode)
        pendingRequests.remove(request.requestCode)
    }

    /**
     * 通知已经授权
     */
    private fun notifyGranted(request: PermissionRequest) {
        request.listener.onPermissionGranted(request.requestCode)
        pendingRequests.remove(request.requestCode)
    }

    /**
     * Request code to request, waiting for a grant or denial; entries leave only through
     * notifyDenied or notifyGranted.
     */
    private val pendingRequests: HashMap<Int, PermissionRequest> =
        HashMap()

    private fun onPermissionResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {

        // Results for an unknown code, or one already reported, are ignored.
        val request = pendingRequests[requestCode]
        if (null != request) {
            val length = grantResults.size
            // An empty result array counts as a denial.
            if (length == 0) {
                // rejected
                Log.d("Permission", "Permission rejected.")
                notifyDenied(request)
                return
            }
            // One non-granted entry denies the whole request; it is granted only if every entry is
            // granted.
            for (grantResult in grantResults) {
                if (grantResult != PackageManager.PERMISSION_GRANTED) {
                    // rejected
                    Log.d("Permission", "Permission rejected.")
                    notifyDenied(request)
                    return
                }
            }
            // granted
            Log.d("Permission", "Permission granted.")
            notifyGranted(request)
        }
    }

    companion object {
        /**
         * Created on first read, with a second null check inside the lock so two threads cannot
         * both create an instance.
         */
        @Volatile
        private var instance: DevicePermissionCenter? = null
            private get() {
                if (field == null) {
                    synchronized(
                        DevicePermissionCenter::class.java
                    ) {
                        if (field == null) {
                            field = DevicePermissionCenter()
                        }
                    }
                }
                return field
            }
        const val REQUEST_CODE = 186
        /**
         * 申请权限
         */
        fun request(request: PermissionRequest) {
            // The getter creates the instance when needed, so it is not null here.
            instance!!.processRequest(request)
        }

        /**
         * 处理权限请求结果
         */
        fun handlePermissionResult(
            requestCode: Int, permissions: Array<out String>,
            grantResults: IntArray
        ) {
            instance!!.onPermissionResult(requestCode, permissions, grantResults)
        }
    }
}
