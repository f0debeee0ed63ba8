/*
 * Screen that takes a serialized ScanOptions and a raw scan result from its intent extras and
 * hands them at once to a ScanResultController backed by a new ScanControllerImpl. All work
 * happens in onCreate: the controller is built and processResult runs before the method returns.
 * Errors reported by the controller are shown as a toast on the application context.
 */
package com.alibaba.taurus.scan.qr

import android.os.Bundle
import android.text.TextUtils
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import com.alibaba.dinggov.DinggovAppContext
import com.alibaba.dinggov.util.ToastUtil
import com.alibaba.taurus.scan.R
import com.alibaba.taurus.scan.ErrorDialogOption
import com.alibaba.taurus.scan.ScanOptions
import com.alibaba.taurus.scan.controller.ScanControllerImpl
import com.alibaba.taurus.scan.controller.ScanResultController

class ScanResultTransitionActivity : AppCompatActivity() {

    companion object {
        const val optionsExtraKey = "EXTRA_SCAN_OPTIONS"
        const val resultExtraKey = "EXTRA_SCAN_RESULT"
    }

    private lateinit var scanResultController: ScanResultController
    private val scanController = ScanControllerImpl()

    override fun onCreate(savedInstanceState: Bundle?) {
        // The flag is added before super.onCreate so the window is translucent before any content
        // is laid out.
        window.addFlags(
            WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        super.onCreate(savedInstanceState)

        // Both extras must be present: the non-null casts fail when either extra is missing.
        val options = intent.getSerializableExtra(optionsExtraKey) as ScanOptions
        val scanResult = intent.getStringExtra(resultExtraKey) as String

        val confirm = getString(R.string.scan_confirm)

        scanResultController = ScanResultController(
            scanController, this, options,
            true, object : ScanResultController.QrCodeResultCallBack {
                // Only the option's content is used, and nothing is shown when it is empty.
                override fun onError(e: Exception, option: ErrorDialogOption) {
                    if (!TextUtils.isEmpty(option.content)) {
                        ToastUtil.show(DinggovAppContext.getApplication(), option.content)
                    }
                }
            })
        scanResultController.processResult(scanResult, options)
    }
}
