/*
 * Turns content into QR or CODE_128 bitmaps, decodes codes from images, opens the scanning screen,
 * and edits the shared whitelist and interceptor registries. Generation and decoding are passed
 * straight to CodeUtils. Each launch builds or forwards a ScanOptions to TaurusScanActivity.start,
 * which chooses startActivity or startActivityForResult from the options' result strategy. The
 * whitelist sets in UriWhitelistFilter and RegexWhitelistFilter and the lists in Interceptors are
 * shared state that this object changes only on the main thread. Calls from other threads post the
 * same work to the main handler and return at once, so the change lands later.
 */
package com.alibaba.taurus.scan

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import com.alibaba.dinggov.util.GDLogUtil
import com.alibaba.dinggov.util.ThreadPool
import com.alibaba.taurus.scan.barcode.BarCodeCreateOptions
import com.alibaba.taurus.scan.core.CodeUtils
import com.alibaba.taurus.scan.core.QrCodeModel
import com.alibaba.taurus.scan.interceptor.Interceptor
import com.alibaba.taurus.scan.interceptor.Interceptors
import com.alibaba.taurus.scan.interceptor.PathInterceptor
import com.alibaba.taurus.scan.interceptor.PathScanInterceptor
import com.alibaba.taurus.scan.interceptor.ScanInterceptor
import com.alibaba.taurus.scan.qr.QrCodeCreateOptions
import com.alibaba.taurus.scan.qr.ScanResultTransitionActivity
import com.alibaba.taurus.scan.utils.ScanUtils
import com.alibaba.taurus.scan.whitelist.RegexWhitelistFilter
import com.alibaba.taurus.scan.whitelist.UriWhitelistFilter
import com.alipay.android.phone.wallet.minizxing.BarcodeFormat
import com.alipay.android.phone.wallet.minizxing.EncodeHintType
import com.alipay.android.phone.wallet.minizxing.ErrorCorrectionLevel
import java.io.IOException

object TaurusScan {
    /** The callers' name for this object. */
    @JvmField
    val instance: TaurusScan = this

    /**
     *
     * 生成二维码
     */
    fun createQrCode(options: QrCodeCreateOptions): Bitmap {
        // The encoder gets three hints: UTF-8 so that non-ASCII content such as Chinese encodes
        // correctly, error correction level H so that the code still reads when a logo covers part
        // of it, and a one-module margin.
        val map = HashMap<EncodeHintType, Any>()
        map[EncodeHintType.CHARACTER_SET] = "utf-8"
        //容错级别
        map[EncodeHintType.ERROR_CORRECTION] = ErrorCorrectionLevel.H
        map[EncodeHintType.MARGIN] = 1
        // The !! turns a null bitmap from CodeUtils into a NullPointerException, so callers get
        // either a non-null Bitmap or an exception.
        return CodeUtils.createQrCodeWithLogoAndColor(
            options.content,
            options.height, options.logo, options.logoScale, map, options.color
        )!!
    }

    /*
    * 生成条形码（CODE_128）
    * */
    fun createBarCode(options: BarCodeCreateOptions): Bitmap {
        // Width and height come straight from the options, and the same !! rule as createQrCode
        // applies to a null result.
        return CodeUtils.encodeBarcode(
            options.content,
            BarcodeFormat.CODE_128,
            options.width,
            options.height,
            null,
            foregroundColor = options.color
        )!!
    }

    /*
    * 解析本地二维码图片
    * @param context
    * @param uri
    * @param callback
    * */
    @Throws(IOException::class)
    fun analyzeUri(
        context: Context,
        uri: Uri,
        callback: CodeAynalysisCallBack
    ) {
        // Decoding happens inside CodeUtils and the outcome arrives through the callback; @Throws
        // lets Java callers catch an IOException from CodeUtils.scanUri.
        CodeUtils.scanUri(context, uri, callback)
    }

    fun analyzeBitmap(
        context: Context, bitmap: Bitmap, callback:
        CodeAynalysisCallBack
    ) {
        // Works like analyzeUri, but on a bitmap already in memory; the result also comes through
        // the callback.
        CodeUtils.scanBitmap(context, bitmap, callback)
    }

    /*
    * 解析二维码图片并返回解析结果model
    * @param context
    * @param bitmap
    * @return
    */
    fun recognizeBitmap(context: Context, bitmap: Bitmap): QrCodeModel {
        // Unlike analyzeBitmap, this returns the decoded QrCodeModel directly instead of through a
        // callback.
        return CodeUtils.analyzeBitmap(context, bitmap)
    }




    /*
    * 启动扫码
    * @param context
    * */
    fun startScan(context: Context) {
        // Uses every ScanOptions default, so the result strategy and the whitelist and interceptor
        // behaviour are whatever the builder sets when nothing is configured.
        TaurusScanActivity.start(
            context,
            ScanOptions.Builder().build()
        )
    }


    /*
       * 启动扫码，可指定是否启用白名单
       * @param context
       * */
    @Deprecated(
        "this function is deprecated!",
        ReplaceWith("gotoScan(context: Context, options: ScanOptions)", "com.alibaba.taurus.scan.TaurusScan")
    )
    /**
     * Only the whitelist flag differs from the defaults used by startScan(context).
     */
    fun startScan(context: Context, whiteListEnable: Boolean) {
        TaurusScanActivity.start(
            context,
            ScanOptions.Builder()
                .setWhiteListEnable(whiteListEnable)
                .build()
        )
    }

    /*
   * 启动扫码并返回结果，不启用白名单和拦截器
   * @param context
   * */
    fun startScanForResult(context: Activity, requestCode: Int, responseKey: String) {
        // With RETURN_RESULT, TaurusScanActivity.start calls startActivityForResult with
        // requestCode, so the result returns to this Activity's onActivityResult; responseKey
        // travels inside the options, and the whitelist and interceptors are turned off.
        TaurusScanActivity.start(
            context,
            ScanOptions.Builder()
                .setResultStrategy(ResultStrategy.RETURN_RESULT)
                .setRequestCode(requestCode)
                .setResponseKey(responseKey)
                .setWhiteListEnable(false)
                .setInterceptorEnable(false)
                .build()
        )
    }

    /**
     * Same as the overload above, with scanType also set in the options.
     */
    fun startScanForResult(
            context: Activity,
            scanType: Int,
            requestCode: Int,
            responseKey: String
    ) {
        TaurusScanActivity.start(
                context,
                ScanOptions.Builder()
                        .setScanType(scanType)
                        .setWhiteListEnable(false)
                        .setInterceptorEnable(false)
                        .setResultStrategy(ResultStrategy.RETURN_RESULT)
                        .setRequestCode(requestCode)
                        .setResponseKey(responseKey)
                        .build()
        )
    }

    /*
         * 启动扫码，根据options来定制白名单和拦截器策略
         * @param context
         * @param scanOptions
         * */
    fun startScan(context: Context, scanOptions: ScanOptions) {
        // The options pass through unchanged; a non-Activity context throws
        // IllegalArgumentException for the AUTO_REDIRECT and RETURN_RESULT strategies.
        TaurusScanActivity.start(context, scanOptions)
    }

    /**
     * 向白名单里添加地址
     * @param path
     */
    @Deprecated(
        "this function is deprecated!",
        ReplaceWith("addPathWhiteList(path)", "com.alibaba.taurus.scan.TaurusScan")
    )
    fun addWhiteList(path: String) {
        if (!ScanUtils.isMainThread()) {
            // Off the main thread the add is posted and runs later, so a scan started right after
            // this call may not yet see the path.
            ThreadPool.getMainHandler().post { UriWhitelistFilter.paths.add(path) }
            return
        }
        UriWhitelistFilter.paths.add(path)
    }

    /**
     * Same main-thread rule as addWhiteList, applied to the scheme set.
     */
    fun addSchemeWhiteList(scheme: String) {
        if (ScanUtils.isMainThread()) {
            UriWhitelistFilter.schemes.add(scheme)
        } else {
            ThreadPool.getMainHandler().post { UriWhitelistFilter.schemes.add(scheme) }
        }
    }

    /**
     * 添加域名白名单
     * @param host
     */
    fun addHostWhiteList(host: String) {
        if (ScanUtils.isMainThread()) {
            UriWhitelistFilter.hosts.add(host)
        } else {
            ThreadPool.getMainHandler().post { UriWhitelistFilter.hosts.add(host) }
        }
    }

    /**
     * Same behaviour as addWhiteList; both write into UriWhitelistFilter.paths.
     */
    fun addPathWhiteList(path: String) {
        if (!ScanUtils.isMainThread()) {
            ThreadPool.getMainHandler().post { UriWhitelistFilter.paths.add(path) }
            return
        }
        UriWhitelistFilter.paths.add(path)
    }

    /**
     * All patterns in the list are appended in one step on the main thread.
     */
    fun addRegexWhiteList(regex: List<String>) {
        if (ScanUtils.isMainThread()) {
            RegexWhitelistFilter.patterns.addAll(regex)
        } else {
            ThreadPool.getMainHandler().post { RegexWhitelistFilter.patterns.addAll(regex) }
        }
    }

    /**
     * Clears and adds posted from the same background thread go through the same main handler
     * queue, so they still run in the order they were called.
     */
    fun clearRegexWhiteList() {
        if (ScanUtils.isMainThread()) {
            RegexWhitelistFilter.patterns.clear()
        } else {
            ThreadPool.getMainHandler().post { RegexWhitelistFilter.patterns.clear() }
        }
    }

    /**
     * 注册拦截器
     * @param interceptor
     */
    @Deprecated("this function is deprecated, see TaurusScan.register(interceptor: PathScanInterceptor) instead.")
    fun register(interceptor: PathInterceptor) {
        // Names are unique. The first interceptor registered under a name is kept; later ones with
        // the same name are logged and dropped. registeredNames and interceptors are always
        // updated together.
        if (!ScanUtils.isMainThread()) {
            ThreadPool.getMainHandler().post { register(interceptor) }
            return
        }
        if (Interceptors.registeredNames.contains(interceptor.strategy)) {
            GDLogUtil.d(
                "TAURUS_SCAN",
                "TaurusScan",
                "Interceptor " + interceptor.strategy + " has been registered."
            )
            return
        }
        Interceptors.registeredNames.add(interceptor.strategy)
        Interceptors.interceptors.add(interceptor)
    }

    @Deprecated(
        "this function is deprecated, see TaurusScan.register(interceptor: ScanInterceptor) instead.",
        ReplaceWith(
            "register(ScanInterceptor)",
            "com.alibaba.taurus.scan.TaurusScan.register",
            "com.alibaba.taurus.scan.interceptor.ScanInterceptor"
        )
    )
    /**
     * The cast sends the call to the register(ScanInterceptor) overload. An Interceptor that is
     * not a ScanInterceptor fails with ClassCastException, and on the posted path that failure
     * happens on the main thread rather than in the caller.
     */
    fun register(interceptor: Interceptor) {
        if (ScanUtils.isMainThread()) {
            this.register(interceptor as ScanInterceptor)
        } else {
            ThreadPool.getMainHandler()
                .post { this.register(interceptor as ScanInterceptor) }
        }
    }

    /**
     * 注册拦截器
     * @param interceptor
     */
    fun register(interceptor: PathScanInterceptor) {
        // Posting re-enters this method on the main thread, where the duplicate check and both
        // list updates run without interleaving with other registrations.
        if (!ScanUtils.isMainThread()) {
            ThreadPool.getMainHandler().post { register(interceptor) }
            return
        }
        if (Interceptors.registeredNames.contains(interceptor.strategy)) {
            GDLogUtil.d(
                "TAURUS_SCAN",
                "TaurusScan",
                "Interceptor " + interceptor.strategy + " has been registered."
            )
            return
        }
        Interceptors.registeredNames.add(interceptor.strategy)
        Interceptors.interceptors.add(interceptor)
    }

    /**
     * Unregisters the path interceptors that handle this path, so the path can be registered
     * again.
     */
    fun removeInterceptor(path: String) {
        if (!ScanUtils.isMainThread()) {
            ThreadPool.getMainHandler().post { removeInterceptor(path) }
            return
        }
        // Only PathInterceptor instances are matched, and a match is removed whole. For example,
        // an interceptor whose paths are "a" and "b" is dropped by removeInterceptor("a"), so path
        // "b" loses it too.
        val removed = Interceptors.interceptors.filter { it is PathInterceptor && path in it.paths }
        Interceptors.interceptors.removeAll(removed.toSet())
        // Freeing the strategy names lets an interceptor with the same strategy register again.
        removed.forEach { Interceptors.registeredNames.remove(it.strategy) }
    }

    /**
     * Interceptors run in priority order, which is the order registrations reach the main
     * thread.
     */
    fun register(interceptor: ScanInterceptor) {
        if (!ScanUtils.isMainThread()) {
            ThreadPool.getMainHandler().post { register(interceptor) }
            return
        }
        // Duplicates are detected by strategy name alone, so a different instance with a name
        // already in use is ignored and only a debug log is written.
        if (Interceptors.registeredNames
                .contains(interceptor.strategy)
        ) {
            GDLogUtil.d(
                "TAURUS_SCAN",
                "TaurusScan",
                "Interceptor " + interceptor.strategy + " has been registered."
            )
            return
        }
        Interceptors.registeredNames.add(interceptor.strategy)
        Interceptors.interceptors.add(interceptor)
    }

    fun startResultActivity(activity: Activity, scanOptions: ScanOptions, result: String) {
        // This is started with startActivity, not for a result, so nothing returns to the calling
        // activity; the options key string is the same as TaurusScanActivity.SCAN_OPTIONS_EXTRA.
        val intent = Intent(activity, ScanResultTransitionActivity::class.java)
        intent.putExtra("EXTRA_SCAN_OPTIONS", scanOptions)
        intent.putExtra("EXTRA_SCAN_RESULT", result)
        activity.startActivity(intent)
    }

    const val SCAN_RESULT_KEY = "DATA_SCAN_RESULT"
}
