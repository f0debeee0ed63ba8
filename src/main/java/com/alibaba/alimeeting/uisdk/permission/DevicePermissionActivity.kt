/*
 * Starts a transparent-to-caller screen that asks the system for a list of runtime permissions and
 * hands the answer back to DevicePermissionCenter. The list and request code travel in intent
 * extras set by start(), are read in requestPermissions(), and the result is forwarded from
 * onRequestPermissionsResult() before the activity finishes.
 */
package com.alibaba.alimeeting.uisdk.permission

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat

class DevicePermissionActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Only ask on a fresh start; after recreation the system dialog is already in progress, so
        // asking again would show it twice.
        if (savedInstanceState == null) {
            requestPermissions(intent)
        }
    }

    override fun onNewIntent(intent: Intent) {
        requestPermissions(intent)
    }

    private fun requestPermissions(intent: Intent) {
        val permissions = intent.getStringArrayListExtra(EXTRA_PERMISSIONS)
        // A missing request code becomes -1, and a missing list makes the !! below throw.
        val requestCode = intent.getIntExtra(EXTRA_REQUEST_CODE, -1)
        ActivityCompat.requestPermissions(
            this,
            permissions!!.toTypedArray(), requestCode
        )
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        DevicePermissionCenter.handlePermissionResult(requestCode, permissions, grantResults)
        // Finish only after the result has been forwarded, since this screen exists just to
        // receive it.
        finish()
    }

    companion object {
        const val EXTRA_PERMISSIONS = "permissions"
        const val EXTRA_REQUEST_CODE = "request_code"
        fun start(
            activity: Activity?,
            permissions: ArrayList<String>,
            requestCode: Int
        ) {
            // A null activity means nothing is started and no result ever reaches the center.
            if (activity == null) {
                return
            }
            val intent = Intent(activity, DevicePermissionActivity::class.java)
            intent.putStringArrayListExtra(EXTRA_PERMISSIONS, permissions)
            intent.putExtra(EXTRA_REQUEST_CODE, requestCode)
            activity.startActivity(intent)
        }
    }
}
