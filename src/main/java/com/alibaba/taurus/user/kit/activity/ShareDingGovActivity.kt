/*
 * Shows a share screen with a QR code image for the app's share URL, a button to save that image
 * to the gallery, and a SharePanel given the same URL. onCreate shows a progress dialog and, after
 * layout, starts an RxJava chain. The chain resolves the URL from ConfigService on the io
 * scheduler, renders a QR bitmap with TaurusScan, and composes it with two caption lines onto a
 * white canvas the size of the ImageView. The result arrives on the main thread, where it is
 * stored in qrBitmap and displayed. The disposable lets onDestroy stop the chain, and onResume and
 * onPause toggle DingguardBizService debug mode while the screen is in front.
 */
package com.alibaba.taurus.user.kit.activity

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.alibaba.dinggov.bundle.basic.BundlePlatform
import com.alibaba.dinggov.ui.BaseActionBarActivity
import com.alibaba.dinggov.ui.mvp.IPresenter
import com.alibaba.dinggov.util.AndroidUtil
import com.alibaba.dinggov.util.AppUtil
import com.alibaba.dinggov.util.FlavorConfigUtils
import com.alibaba.dinggov.util.GDLogUtil
import com.alibaba.dinggov.util.ToastUtil
import com.alibaba.taurus.config.ConfigService
import com.alibaba.taurus.dingguard.api.DingguardBizService
import com.alibaba.taurus.media.image.GalleryManager
import com.alibaba.taurus.scan.TaurusScan
import com.alibaba.taurus.scan.qr.QrCodeCreateOptions
import com.alibaba.taurus.user.kit.R
import com.alibaba.taurus.user.kit.share.SharePanel
import com.alibaba.taurus.utils.ProgressHelper
import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.disposables.Disposable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class ShareDingGovActivity : BaseActionBarActivity<IPresenter>() {
    companion object {
        private const val tag = "ShareDingGovActivity"
        //二维码大小， dp
        private const val qrSizeDp: Float = 180f
    }

    /**
     * Passed as the fallback to getStringConfigWithFallback and never reassigned in this class.
     */
    private var shareUrlDefault = ""
    private var disposable: Disposable? = null
    /**
     * Stays null until the chain succeeds; until then the save button does nothing.
     */
    private var qrBitmap: Bitmap? = null

    private val progressHelper = ProgressHelper()
    private val progressOption = ProgressHelper.ProgressOption()

    private lateinit var qrCodeView: ImageView
    private lateinit var saveView: TextView
    private lateinit var sharePanel: SharePanel

    override fun getLayoutId(): Int {
        return R.layout.activity_share_ding_gov
    }

    @SuppressLint("CheckResult")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        qrCodeView = findViewById(R.id.iv_qrcode)
        saveView = findViewById(R.id.tv_save)
        sharePanel = findViewById(R.id.share_panel)

        // 分享区域是否可见由本地 flavor 配置决定
        val shareAllow = FlavorConfigUtils.getBooleanConfig(R.string.share_panel_visible, true)
        // INVISIBLE keeps the panel's layout space, unlike GONE, so hiding it does not shift the
        // rest of the screen.
        if (shareAllow) {
            sharePanel.visibility = View.VISIBLE
        } else {
            sharePanel.visibility = View.INVISIBLE
        }

        saveView.setOnClickListener {
            // Before the image is ready, or after generation failed, a tap on save is silently
            // ignored.
            qrBitmap?.let { bitmap ->
                GalleryManager.saveBitmapWithCallback(bitmap, object : GalleryManager.Callback {
                    override fun onSuccess(path: String) {
                        ToastUtil.show(this@ShareDingGovActivity, getString(R.string.save_success))
                    }

                    override fun onError(throwable: Throwable?) {
                        ToastUtil.show(this@ShareDingGovActivity, getString(R.string.save_error))
                    }

                })
            }
        }

        val title = getString(R.string.user_share)
        setTitle(title)
        // Both subscribe callbacks dismiss this dialog, so either outcome closes it.
        progressHelper.show(this, progressOption)

        // 等控件布局完成、拿到宽高后再生成分享图
        qrCodeView.post {
            // Each stage emits a single onNext and no onComplete, and flatMap forwards that one
            // item. An exception thrown inside create, such as the !! in resolveShareUrl, is
            // routed to onError and so reaches the failure callback.
            disposable = Observable.create(ObservableOnSubscribe<String> {
                //分享路径获取
                it.onNext(resolveShareUrl())
            }).subscribeOn(Schedulers.io())
                .flatMap{
                    //生成二维码
                    r ->
                    Observable.create(ObservableOnSubscribe<Bitmap> { t ->
                        val size = AndroidUtil.dpToPx(this, qrSizeDp)
                        val options = QrCodeCreateOptions.Builder(r, size).build()
                        val qrCodeBitmap : Bitmap? = TaurusScan.instance.createQrCode(options)
                        // A null bitmap is turned into an error, so the user sees the failure
                        // toast instead of an empty image.
                        if (qrCodeBitmap == null) {
                            t.onError(IllegalStateException("create qrcode failed"))
                        } else {
                            t.onNext(qrCodeBitmap)
                        }
                    })
                }.flatMap{
                    //绘制
                    qrcode ->
                    Observable.create(ObservableOnSubscribe<Bitmap>{ s ->
                        try {
                            val width = qrCodeView.width
                            // 生成图
                            val bitmap =
                                Bitmap.createBitmap(width, qrCodeView.height, Bitmap.Config.RGB_565)
                            val canvas = Canvas(bitmap)

                            val size = AndroidUtil.dpToPx(this, qrSizeDp) // 二维码大小
                            val divY = AndroidUtil.dpToPx(this, 48f) // y轴分隔
                            // The QR code is centred horizontally and sits 48dp from the top. With
                            // a width of 1080 px, a size of 540 and density 3.0, offsetX is 270
                            // and offsetY is 144.
                            val offsetX: Float = (width - size) / 2f
                            val offsetY = divY.toFloat()

                            // 白色背景
                            canvas.drawColor(Color.WHITE)
                            // 绘制二维码
                            canvas.drawBitmap(
                                qrcode, Rect(0, 0, size.toInt(), size.toInt()),
                                RectF(offsetX, offsetY, offsetX + size, offsetY + size), Paint()
                            )

                            //绘制应用名
                            val guideline = AndroidUtil.dpToPx(this, 38f)
                            val textLine2Gap = AndroidUtil.dpToPx(this, 20f)
                            val textStr1 = getString(R.string.user_scan_for_download)
                            val textStr2Tmp = resources.getString(R.string.user_ding_gov)
                            // The string resource is a format pattern, and the app name is
                            // substituted into it.
                            val textStr2 = String.format(textStr2Tmp, AppUtil.getAppName(this@ShareDingGovActivity))

                            val textPaint = Paint()
                            textPaint.textSize = AndroidUtil.spToPx(this@ShareDingGovActivity, 16f).toFloat()
                            textPaint.color = Color.BLACK
                            textPaint.isAntiAlias = true
                            val textLen1 = textPaint.measureText(textStr1)
                            val textLen2 = textPaint.measureText(textStr2)
                            // textY is a text baseline: the QR bottom plus 38dp. In the example
                            // above it is 144 + 540 + 114 = 798, and the second line sits 60 px
                            // lower at 858. Each line is centred by its measured width.
                            val textY = offsetY + size + guideline
                            canvas.drawText(textStr1, (width -textLen1)/2f, textY, textPaint)
                            canvas.drawText(textStr2, (width - textLen2)/2f, textY + textLine2Gap, textPaint)
                            s.onNext(bitmap)
                        } catch (e : Exception) {
                            s.onError(e)
                        }
                    })
                }.observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    progressHelper.dismiss()
                    qrBitmap = it
                    qrCodeView.setImageBitmap(it)
                }, {
                    progressHelper.dismiss()
                    GDLogUtil.errorWithThrowable("User", tag, "生成二维码失败", it)
                    ToastUtil.show(this, getString(R.string.user_generate_qr_failed))
                })
        }

        // A second lookup runs on the main thread and feeds the panel directly, whether or not QR
        // generation later succeeds.
        sharePanel.shareUrl = resolveShareUrl()
    }

    override fun onResume() {
        super.onResume()
        // The service may be absent, in which case the safe call skips it; debug mode is on only
        // between onResume and onPause.
        BundlePlatform.getService(DingguardBizService::class.java)?.setDebug(true)
    }

    override fun onPause() {
        super.onPause()
        BundlePlatform.getService(DingguardBizService::class.java)?.setDebug(false)
    }
    override fun onDestroy() {
        super.onDestroy()
        // Disposing stops the result from being delivered after destroy, so the callbacks never
        // touch the views of a finished screen.
        disposable?.dispose()
    }

    private fun resolveShareUrl() : String {
        // If the service is missing or returns null, !! throws NullPointerException. Inside the
        // chain this becomes onError; at the direct call in onCreate it propagates from onCreate.
        return BundlePlatform.getService(ConfigService::class.java)
            ?.getStringConfigWithFallback("tenant_config", "android_app_share_url", shareUrlDefault)!!
    }
}
