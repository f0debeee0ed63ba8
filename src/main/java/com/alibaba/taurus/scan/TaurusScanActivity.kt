/*
 * Hosts the scan screen: it resets the status bar, refreshes a DingguardBizService while the
 * screen lives, and asks for camera and storage permission. Once camera access is granted, it
 * places a QrcodeFragment that receives the ScanOptions from the launching Intent. The companion's
 * start is the launch path TaurusScan uses: it attaches the options and chooses startActivity or
 * startActivityForResult from the result strategy. Refused permission shows a toast and closes the
 * screen.
 */
package com.alibaba.taurus.scan

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import androidx.fragment.app.FragmentTransaction
import com.alibaba.android.dingtalk.permission.compat.PermissionCompat
import com.alibaba.android.dingtalk.permission.compat.avoid.PermissionCallbackAdapter
import com.alibaba.dinggov.bundle.basic.BundlePlatform
import com.alibaba.dinggov.ui.BaseActivity
import com.alibaba.dinggov.util.ToastUtil
import com.alibaba.taurus.dingguard.api.DingguardBizService
import com.alibaba.taurus.scan.qr.QrcodeFragment

class TaurusScanActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        resetStatusBar(this)
        super.onCreate(savedInstanceState)
        var bizService =
            BundlePlatform.getService(DingguardBizService::class.java)
        // The service lookup may return null, and then refresh is skipped; onDestroy stops the
        // same service, pairing the two calls.
        bizService?.refresh()
        setContentView(R.layout.activity_tarus_scan)
        requestCameraPermission()
    }

    override fun onDestroy() {
        super.onDestroy()
        var bizService =
            BundlePlatform.getService(DingguardBizService::class.java)
        bizService?.stop()
    }

    private fun requestCameraPermission() {
        // Storage permission is requested together with camera. The adapter callbacks below add
        // the fragment on grant and close the screen on denial or never-ask.
        PermissionCompat.requestPermissions(
            this,
            2019,
            arrayOf(
                Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ),
            object : PermissionCallbackAdapter() {

                override fun grant() {
                    addScanFragment()
                }

                override fun onDenied() {
                    ToastUtil.show(this@TaurusScanActivity, getString(R.string.camera_no_permission))
                    finish()
                }

                override fun onNeverAsk() {
                    ToastUtil.show(this@TaurusScanActivity, getString(R.string.camera_no_permission))
                    finish()
                }

            }
        )
    }


    /**
     * This acts only on PERMISSION_REQUEST_CODE. The min guards against the two arrays differing
     * in length, and only the first CAMERA entry decides the outcome; the storage result is
     * ignored.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == PERMISSION_REQUEST_CODE) {
            val count = Math.min(permissions.size, grantResults.size)
            for (i in 0 until count) {
                if (TextUtils.equals(permissions[i], Manifest.permission.CAMERA)) {
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        ToastUtil.show(this, getString(R.string.camera_no_permission))
                        finish()
                    } else {
                        addScanFragment()
                    }
                    return
                }
            }
        }
    }


    private fun addScanFragment() {
        val fm = supportFragmentManager
        var f = fm.findFragmentByTag(QrcodeFragment.TAG)
        // Looking up the tag first stops a second grant callback from stacking another fragment; a
        // fragment already found keeps its own arguments.
        if (f == null) {
            f = QrcodeFragment()
            val bundle = Bundle()
            // The options are copied from the launching Intent under the same key, so the fragment
            // reads them from its arguments.
            bundle.putSerializable(SCAN_OPTIONS_EXTRA, intent.getSerializableExtra(SCAN_OPTIONS_EXTRA))
            f.arguments = bundle
        }
        fm.beginTransaction()
                .replace(R.id.root, f, QrcodeFragment.TAG)
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                .commit()
    }


    companion object {
        private const val PERMISSION_REQUEST_CODE = 101
        const val SCAN_OPTIONS_EXTRA = "EXTRA_SCAN_OPTIONS"

        fun start(context: Context, options: ScanOptions) {
            val intent = Intent(context, TaurusScanActivity::class.java)
            intent.putExtra(SCAN_OPTIONS_EXTRA, options)
            // A strategy other than these two launches nothing.
            when (options.resultStrategy) {
                ResultStrategy.AUTO_REDIRECT -> {
                    if (context is Activity) {
                        context.startActivity(intent)
                    } else {
                        throw IllegalArgumentException("if you set ResultStrategy.RETURN_RESULT, make sure your context is Activity!")
                    }
                }
                ResultStrategy.RETURN_RESULT -> {
                    if (context is Activity) {
                        // options.requestCode becomes the request code that the caller's
                        // onActivityResult receives.
                        context.startActivityForResult(intent, options.requestCode)
                    } else {
                        throw IllegalArgumentException("if you set ResultStrategy.RETURN_RESULT, make sure your context is Activity!")
                    }
                }
                else -> {
                }
            }
        }

        fun resetStatusBar(activity: Activity) {
            // On API 23 and above, setting systemUiVisibility to 0 clears flags such as the
            // light-status-bar flag, so status icons draw light on the black bar.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                val window = activity.window
                val decor = window.decorView
                decor.systemUiVisibility = 0
                window.statusBarColor = Color.BLACK
            }
        }
    }


}
