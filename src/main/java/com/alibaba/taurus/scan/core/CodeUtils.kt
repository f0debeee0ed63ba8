/*
 * Reads QR codes from images and draws QR codes and one-dimensional barcodes into bitmaps.
 * Decoding always goes through MaPictureEngineServiceImpl.processMultiMa. scanUri decodes a
 * content URI into a Bitmap and passes it to scanBitmap, which sends each QR text to the callback.
 * analyzeBitmap walks the same results but does it synchronously and returns a QrCodeModel. On the
 * generating side, every QR overload leads to the six-argument createQrCodeWithLogoAndColor, and
 * every barcode helper leads to encodeBarcode. Both of those delegate to CodeBuilder, and the
 * object keeps no state between calls.
 */
package com.alibaba.taurus.scan.core

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.net.Uri
import android.os.Looper
import android.text.TextPaint
import android.text.TextUtils
import com.alibaba.dinggov.util.GDLogUtil
import com.alibaba.dinggov.util.ThreadPool
import com.alibaba.taurus.scan.CodeAynalysisCallBack
import com.alibaba.taurus.scan.R
import com.alibaba.taurus.scan.qr.QrcodeFragment
import com.alipay.android.phone.wallet.CodeBuilder
import com.alipay.android.phone.wallet.minizxing.BarcodeFormat
import com.alipay.android.phone.wallet.minizxing.EncodeHintType
import com.alipay.android.phone.wallet.minizxing.ErrorCorrectionLevel
import com.alipay.android.phone.wallet.minizxing.WriterException
import com.alipay.mobile.bqcscanservice.MPaasLogger
import com.alipay.mobile.mascanengine.MaPictureEngineService
import com.alipay.mobile.mascanengine.MaScanResult
import com.alipay.mobile.mascanengine.MaScanType
import com.alipay.mobile.mascanengine.MultiMaScanResult
import com.alipay.mobile.mascanengine.impl.MaPictureEngineServiceImpl
import java.io.IOException
import java.io.InputStream
import java.util.concurrent.Semaphore
import java.util.concurrent.TimeUnit

/**
 * Tool of bar code,
 * Support to generate and scan bar code images
 */
object CodeUtils {



    /**
     * Parsing a local picture
     *
     * @param src   Picture uri
     */
    @Throws(IOException::class)
    fun scanUri(context: Context, src: Uri, callback: CodeAynalysisCallBack) {
        var `is`: InputStream? = null
        try {
            // openInputStream may return null, and then nothing is decoded and the callback is
            // never called.
            `is` = context.contentResolver.openInputStream(src)
            if (`is` != null) {
                // BitmapFactory.decodeStream returns null for data it cannot decode; scanBitmap's
                // non-null parameter then throws NullPointerException, which the catch below logs
                // and reports through onCodeError.
                val bitmap = BitmapFactory.decodeStream(`is`)
                scanBitmap(context, bitmap, callback)
            }
        } catch (e: Exception) {
            // Any failure inside the try is logged and reported once through onCodeError with the
            // no-QR message. This includes an exception thrown by the engine inside scanBitmap.
            GDLogUtil.e(
                "TAURUS_SCAN",
                "CodeUtils",
                e.message
            )
            callback.onCodeError(context.getString(R.string.scan_has_no_qrcode_error))
        } finally {
            // Closing runs whether or not decoding succeeded. An IOException from close reaches
            // the caller, because the catch above covers only the try body.
            `is`?.close()
        }

    }

    /**
     * Parsing a Bitmap picture
     *
     * @param bitmap   Picture bitmap
     */
    fun scanBitmap(context: Context, bitmap: Bitmap, callback: CodeAynalysisCallBack) {
        val service: MaPictureEngineService = MaPictureEngineServiceImpl()
        // processMultiMa is not wrapped in a try here, so an engine exception goes up to the
        // caller, where scanUri catches it. A null result, or one with no entries, produces no
        // callback at all.
        val result: MultiMaScanResult? = service.processMultiMa(bitmap, 4, false)

            if (result?.maScanResults != null) {
                // Each QR entry triggers its own onCodeResult, so an image with several codes
                // gives several callbacks. Entries that are not QR are skipped silently. Only an
                // entry that is neither result type reports onCodeError.
                for (scanResult in result.maScanResults) {
                    try {
                        if (scanResult is MultiMaScanResult) {
                            for (scanResult1 in scanResult.maScanResults) {
                                if (scanResult1.type == MaScanType.QR) {
                                    callback.onCodeResult(scanResult1.text)
                                }
                            }
                        } else if (scanResult is MaScanResult) {
                            if (scanResult.type == MaScanType.QR) {
                                callback.onCodeResult(scanResult.text)

                            }
                        } else {
                            callback.onCodeError(context.getString(R.string.scan_has_no_qrcode_error))
                        }
                    } catch (e: Exception) {
                        // A failure on one entry, including one thrown by the callback, is logged
                        // and the loop moves on to the next entry.
                        MPaasLogger.e(QrcodeFragment.TAG, e.message)
                    }

                }
            }

    }

    /**
     * 同步方法用于解析Bitmap图片
     *
     * @param bitmap Bitmap图片
     */
    fun analyzeBitmap(context: Context, bitmap: Bitmap): QrCodeModel {
        // Works as a one-shot latch. It starts with no permits, each branch releases once in its
        // finally, and the tryAcquire below waits for that release.
        val countDownLatch = Semaphore(0)
        // This default is returned when no QR entry is found and nothing throws. It has the error
        // flag set and an empty message.
        var qrCodeModel = QrCodeModel("", true, "")
        // On the main thread the decode moves to the IO pool, and this thread blocks in tryAcquire
        // for up to 15 seconds. On any other thread the decode runs inline.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            ThreadPool.getInstance().ioPool.execute(Runnable {

            var errorMsg = ""
            try {
                val service: MaPictureEngineService = MaPictureEngineServiceImpl()
                val result: MultiMaScanResult? = service.processMultiMa(bitmap, 4, false)
                if (result?.maScanResults != null) {
                    // Entries are taken in order, and each QR hit replaces qrCodeModel, so the
                    // last one wins. For example, entries [QR "a", QR "b"] give url "b". An entry
                    // of neither type resets the model to an error, even after an earlier hit.
                    for (scanResult in result.maScanResults) {
                        try {
                            if (scanResult is MultiMaScanResult) {
                                for (scanResult1 in scanResult.maScanResults) {
                                    if (scanResult1.type == MaScanType.QR) {
                                        val urlText = scanResult1.text

                                        qrCodeModel = QrCodeModel(urlText)
                                    }
                                }
                            } else if (scanResult is MaScanResult) {

                                if (scanResult.type == MaScanType.QR) {
                                    val urlText = scanResult.text
                                    qrCodeModel = QrCodeModel(urlText)
                                }
                            } else {
                                errorMsg = context.getString(R.string.scan_has_no_qrcode_error)
                                qrCodeModel = QrCodeModel("", true, errorMsg)
                                GDLogUtil.e("TAURUS_SCAN","${QrcodeFragment.TAG}", "result == null")
                            }
                        } catch (e: Exception) {
                            MPaasLogger.e(QrcodeFragment.TAG, e.message)
                        }

                    }
                }
            } catch (e: Exception) {
                // An exception from the engine call replaces any model built so far with the no-QR
                // error.
                errorMsg = context.getString(R.string.scan_has_no_qrcode_error)
                qrCodeModel = QrCodeModel("", true, errorMsg)
                GDLogUtil.e("TAURUS_SCAN","${QrcodeFragment.TAG}", "Exception"+e.message)
            } finally {
                // Released in finally so the waiting thread wakes even when decoding throws.
                countDownLatch.release()
            }

            })

        } else {
            var errorMsg = ""
            try {
                val service: MaPictureEngineService = MaPictureEngineServiceImpl()
                val result: MultiMaScanResult? = service.processMultiMa(bitmap, 4, false)
                if (result?.maScanResults != null) {
                    // This is the same walk as the pooled branch, with the same rule that the last
                    // entry wins, but it runs on the caller's thread.
                    for (scanResult in result.maScanResults) {
                        try {
                            if (scanResult is MultiMaScanResult) {
                                for (scanResult1 in scanResult.maScanResults) {
                                    if (scanResult1.type == MaScanType.QR) {
                                        val urlText = scanResult1.text

                                        qrCodeModel = QrCodeModel(urlText)
                                    }
                                }
                            } else if (scanResult is MaScanResult) {

                                if (scanResult.type == MaScanType.QR) {
                                    val urlText = scanResult.text
                                    qrCodeModel = QrCodeModel(urlText)
                                }
                            } else {
                                errorMsg = context.getString(R.string.scan_has_no_qrcode_error)
                                qrCodeModel = QrCodeModel("", true, errorMsg)
                                GDLogUtil.e("TAURUS_SCAN","${QrcodeFragment.TAG}", "result == null")
                            }
                        } catch (e: Exception) {
                            MPaasLogger.e(QrcodeFragment.TAG, e.message)
                        }

                    }
                }
            } catch (e: Exception) {
                errorMsg = context.getString(R.string.scan_has_no_qrcode_error)
                qrCodeModel = QrCodeModel("", true, errorMsg)
                GDLogUtil.e("TAURUS_SCAN","${QrcodeFragment.TAG}", "Exception"+e.message)
            } finally {
                // The release happens before tryAcquire, so on this path the wait below returns at
                // once.
                countDownLatch.release()
            }
        }

        // This returns false only when no permit arrives within 15 seconds. Only the main-thread
        // path can reach that, since the inline branch has already released.
        val requestStatus = countDownLatch.tryAcquire(15, TimeUnit.SECONDS)
        if (!requestStatus) {

            // On timeout, the timeout message replaces whatever model the pooled task has written
            // so far.
            val errorMsg = context.getString(R.string.im_request_timeout)
            qrCodeModel = QrCodeModel("", true, errorMsg)
            GDLogUtil.e("TAURUS_SCAN","${QrcodeFragment.TAG}", "request  is timeout!")
        }
        return qrCodeModel
    }

    /**
     * Generation Bar code - convenience method to use default parameters (black QR codes)
     */
    @JvmOverloads
    fun createStyledQrCode(
        content: String,
        desiredWidth: Int,
        logo: Bitmap? = null,
        qrColor: Int = Color.BLACK
    ): Bitmap? = createQrCodeWithLogoAndColor(content, desiredWidth, logo, 0.2f, qrColor)

    /**
     * Generation Bar code - convenience method without logo
     */
    fun createQrCode(content: String, desiredWidth: Int, qrColor: Int): Bitmap? =
        createStyledQrCode(content, desiredWidth, null, qrColor)

    /**
     * 绘制带有logo的二维码
     *
     * @param content
     * @param desiredWidth
     * @param logo
     * @param cutLogoProportion
     * @return
     */
    fun createQrCodeWithLogo(
        content: String,
        desiredWidth: Int,
        logo: Bitmap,
        cutLogoProportion: Float
    ): Bitmap? {
        // These hints are fixed for this overload: UTF-8 content, error-correction level H and
        // margin 1. Callers who need other hints use the overload that takes a hints map.
        val hints: MutableMap<EncodeHintType, Any?> = HashMap()
        hints[EncodeHintType.CHARACTER_SET] = "utf-8"
        hints[EncodeHintType.ERROR_CORRECTION] =
            ErrorCorrectionLevel.H
        hints[EncodeHintType.MARGIN] = 1
        return createQrCodeWithLogo(
            content,
            desiredWidth,
            logo,
            cutLogoProportion,
            hints
        )
    }

    /**
     * Builds the same fixed hints as createQrCodeWithLogo. createStyledQrCode and createQrCode
     * reach this method with a logo proportion of 0.2.
     */
    fun createQrCodeWithLogoAndColor(
        content: String,
        desiredWidth: Int,
        logo: Bitmap?,
        cutLogoProportion: Float,
        qrColor: Int
    ): Bitmap? {
        val hints: MutableMap<EncodeHintType, Any?> = HashMap()
        hints[EncodeHintType.CHARACTER_SET] = "utf-8"
        hints[EncodeHintType.ERROR_CORRECTION] =
            ErrorCorrectionLevel.H
        hints[EncodeHintType.MARGIN] = 1
        return createQrCodeWithLogoAndColor(
            content,
            desiredWidth,
            logo,
            cutLogoProportion,
            hints,
            qrColor
        )
    }

    /**
     * Black variant of the six-argument method. Unlike that method, it requires a non-null logo.
     */
    fun createQrCodeWithLogo(
        content: String,
        desiredWidth: Int,
        logo: Bitmap,
        cutLogoProportion: Float,
        hints: Map<EncodeHintType, Any?>
    ): Bitmap? = createQrCodeWithLogoAndColor(
        content,
        desiredWidth,
        logo,
        cutLogoProportion,
        hints,
        Color.BLACK
    )

    /**
     * Core method for generating a QR code image with logo.
     * The logo is set as the code's avatar; proportion, hints and color are not applied.
     */
    fun createQrCodeWithLogoAndColor(
        content: String,
        desiredWidth: Int,
        logo: Bitmap?,
        cutLogoProportion: Float,
        hints: Map<EncodeHintType, Any?>,
        qrColor: Int
    ): Bitmap? {
        try {
            val builder = CodeBuilder(content, BarcodeFormat.QR_CODE)
            // A null logo gives a plain code with no avatar.
            if (logo != null) {
                builder.setAvatar(logo)
            }
            // desiredWidth is passed for both sides, so the image is always square.
            return builder.createBitmap(desiredWidth, desiredWidth)
        } catch (e: WriterException) {
            e.printStackTrace()
            // Only WriterException is caught, and it becomes null. Any other exception from the
            // builder goes to the caller.
            return null
        }
    }

    /**
     * Draws the logo, scaled relative to the source width, in the center of the source.
     * No anti-aliasing or smooth scaling is configured.
     */
    private fun overlayLogo(src: Bitmap?, logo: Bitmap?, cutProportion: Float): Bitmap? {
        // A missing or zero-sized source gives null. A missing or zero-sized logo returns the
        // source itself unchanged.
        if (src == null) {
            return null
        }
        if (logo == null) {
            return src
        }
        val srcWidth = src.width
        val srcHeight = src.height
        val logoWidth = logo.width
        val logoHeight = logo.height
        if (srcWidth == 0 || srcHeight == 0) {
            return null
        }
        if (logoWidth == 0 || logoHeight == 0) {
            return src
        }
        // The scale makes the logo's drawn width cutProportion of the source width. For example, a
        // 400 px source, proportion 0.2 and a 100 px logo give scale 0.8, so the logo is drawn 80
        // px wide.
        val logoScale = srcWidth * cutProportion / logoWidth
        var bitmap: Bitmap? = Bitmap.createBitmap(srcWidth, srcHeight, Bitmap.Config.ARGB_8888)
        try {
            val canvas = Canvas(bitmap!!)
            canvas.drawBitmap(src, 0f, 0f, null)
            // Scaling about the center keeps the logo centered. Continuing the example, the logo
            // is placed at 150 in unscaled coordinates, which maps to 200 + (150 − 200) × 0.8 =
            // 160, so it covers 160 to 240.
            canvas.scale(logoScale, logoScale, (srcWidth / 2).toFloat(), (srcHeight / 2).toFloat())
            canvas.drawBitmap(
                logo,
                ((srcWidth - logoWidth) / 2).toFloat(),
                ((srcHeight - logoHeight) / 2).toFloat(),
                null
            )
            canvas.save()
            canvas.restore()
        } catch (e: Exception) {
            // If drawing fails, the partly drawn bitmap is dropped and null is returned.
            bitmap = null
            e.printStackTrace()
        }
        return bitmap
    }



    /**
     * Production bar code - CODE128 bar code type
     */
    fun createCode128(
        content: String,
        desiredWidth: Int,
        barHeight: Int
    ): Bitmap? {
        // Passes null for hints by position. displayCode and the remaining parameters keep their
        // defaults.
        return encodeBarcode(content, BarcodeFormat.CODE_128, desiredWidth, barHeight, null)
    }

    /**
     * Generation bar code - through this method can customize the size of the bar code
     */
    fun createBarcode(
        content: String,
        desiredWidth: Int,
        barHeight: Int,
        displayCode: Boolean
    ): Bitmap? {
        // Named arguments skip the hints parameter, so displayCode is the only value that differs
        // from the defaults.
        return encodeBarcode(
            content, BarcodeFormat.CODE_128, desiredWidth, barHeight, displayCode = displayCode
        )
    }

    /**
     * Generation bar code - through this method can customize the size of the bar code
     */
    fun createBarcodeWithColor(
        content: String,
        desiredWidth: Int,
        barHeight: Int,
        displayCode: Boolean,
        qrColor: Int
    ): Bitmap? {
        return encodeBarcode(
            content,
            BarcodeFormat.CODE_128,
            desiredWidth,
            barHeight,
            displayCode = displayCode,
            foregroundColor = qrColor
        )
    }

    /**
     * The only helper here that lets the caller pick the symbology instead of CODE_128.
     */
    fun createBarcodeWithFormat(
        content: String,
        format: BarcodeFormat,
        desiredWidth: Int,
        barHeight: Int,
        displayCode: Boolean,
        qrColor: Int
    ): Bitmap? {
        return encodeBarcode(
            content,
            format,
            desiredWidth,
            barHeight,
            displayCode = displayCode,
            foregroundColor = qrColor
        )
    }

    /**
     * Encodes in the given format; the hints, text and color options are not applied.
     */
    @JvmOverloads
    fun encodeBarcode(
        content: String,
        format: BarcodeFormat,
        desiredWidth: Int,
        desiredHeight: Int,
        hints: Map<EncodeHintType, Any?>? = null,
        displayCode: Boolean = false,
        textSize: Int = 40,
        foregroundColor: Int = Color.BLACK,
        backgroundColor: Int = Color.BLACK
    ): Bitmap? {

        // Empty content returns null before any builder is created.
        if (TextUtils.isEmpty(content)) {
            return null
        }
        try {

            val qrCodeBits = CodeBuilder(content,format).createBitmap(desiredWidth,desiredHeight)
            return qrCodeBits
        } catch (e: WriterException) {
            e.printStackTrace()
            return null
        }
    }

    /**
     * 打印内容在图片下方
     *
     * @param src bar code bitmap
     * @param text barcode text
     * @param textSize font size
     * @param textColor font color
     * @param offset text offset
     * @return new barcode bitmap with text
     */
    private fun drawTextBelow(
        src: Bitmap,
        text: String,
        textSize: Int,
        textColor: Int,
        offset: Int
    ): Bitmap? {
        // Empty text returns the same src object, not a copy.
        if (TextUtils.isEmpty(text)) {
            return src
        }
        val srcWidth = src.width
        val srcHeight = src.height
        if (srcWidth <= 0 || srcHeight <= 0) {
            return null
        }
        // The new height adds the text size plus the offset above and below. For example, a
        // 300×100 source with textSize 40 and offset 10 gives 300×160.
        val bitmap = Bitmap.createBitmap(
            srcWidth,
            srcHeight + textSize + offset * 2,
            Bitmap.Config.ARGB_8888
        )
        try {
            val canvas = Canvas(bitmap)
            canvas.drawBitmap(src, 0f, 0f, null)
            val textPaint = TextPaint()
            textPaint.textSize = textSize.toFloat()
            textPaint.color = textColor
            textPaint.textAlign = Paint.Align.CENTER
            // The text is centered horizontally, with its baseline at srcHeight + textSize/2 +
            // offset. In the example that is 100 + 20 + 10 = 130.
            canvas.drawText(
                text,
                (srcWidth / 2).toFloat(),
                (srcHeight + (textSize / 2).toFloat()) + offset,
                textPaint
            )
            canvas.save()
            canvas.restore()
        } catch (e: Exception) {
            // On a drawing failure the new bitmap is still returned, possibly only partly drawn.
            // overlayLogo returns null in the same case.
            e.printStackTrace()
        }
        return bitmap
    }
}
