package com.alibaba.taurus.scan.qr

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import cn.bingoogolapple.qrcode.core.QRCodeView
import cn.bingoogolapple.qrcode.zxing.ZXingView
import com.alibaba.dinggov.util.GDLogUtil
import com.alibaba.dinggov.util.ToastUtil
import com.alibaba.taurus.scan.ErrorDialogOption
import com.alibaba.taurus.scan.R
import com.alibaba.taurus.scan.ScanOptions
import com.alibaba.taurus.scan.TaurusScanActivity
import com.alibaba.taurus.scan.controller.ScanControllerImpl
import com.alibaba.taurus.scan.controller.ScanDialogOption
import com.alibaba.taurus.scan.controller.ScanResultController

/**
 * The camera scanner that TaurusScanActivity hosts: each decoded code pauses scanning and goes
 * through ScanResultController with the options from the activity's intent. The controller's
 * dialogs turn scanning back on when they are answered.
 */
class QrcodeFragment : Fragment(), QRCodeView.Delegate {

    companion object {
        const val TAG = "QrcodeFragment"
        const val logTag = "QrcodeFragment"
    }

    /**
     * Turns decoding of the camera preview on and off; the preview itself keeps running.
     */
    class ScanService(private val view: ZXingView) {
        fun setScanEnable(enable: Boolean) {
            if (enable) view.startSpotAndShowRect() else view.stopSpot()
        }
    }

    var scanService: ScanService? = null
    private var scanView: ZXingView? = null
    private val scanController = ScanControllerImpl()
    private lateinit var scanOptions: ScanOptions
    private var resultController: ScanResultController? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Without options in the arguments the defaults apply.
        scanOptions = arguments?.getSerializable(TaurusScanActivity.SCAN_OPTIONS_EXTRA) as? ScanOptions
            ?: ScanOptions.Builder().build()
        scanController.setFragment(this)
        resultController = ScanResultController(scanController, requireActivity() as AppCompatActivity, scanOptions, true,
            object : ScanResultController.QrCodeResultCallBack {
                override fun onError(e: Exception, option: ErrorDialogOption) {
                    scanController.showDialog(ScanDialogOption.Builder().withTitle(option.title)
                        .withContent(option.content).withConfirmText(option.confirmText.ifEmpty { getString(R.string.scan_confirm) })
                        .build())
                }
            })
        val view = ZXingView(inflater.context, null)
        view.setDelegate(this)
        scanView = view
        scanService = ScanService(view)
        return view
    }

    override fun onStart() {
        super.onStart()
        scanView?.startCamera()
        scanService?.setScanEnable(true)
    }

    override fun onStop() {
        scanView?.stopCamera()
        super.onStop()
    }

    override fun onDestroyView() {
        scanView?.onDestroy()
        scanController.release()
        resultController?.hideProgress()
        super.onDestroyView()
    }

    override fun onScanQRCodeSuccess(result: String) {
        GDLogUtil.info("TAURUS_SCAN", logTag, "scan success")
        scanService?.setScanEnable(false)
        resultController?.showProgress()
        resultController?.processResult(result, scanOptions)
    }

    override fun onCameraAmbientBrightnessChanged(isDark: Boolean) {
    }

    override fun onScanQRCodeOpenCameraError() {
        GDLogUtil.error("TAURUS_SCAN", logTag, "open camera failed")
        ToastUtil.show(activity, getString(R.string.camera_no_permission))
        activity?.finish()
    }
}
