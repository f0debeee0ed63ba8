/*
 * Bridges the web page's upload and cancel calls to InternalUploadManager, and sends upload events
 * back to the page. handleApi routes uploadToDisk to startUpload. startUpload decodes the path
 * when config enables it and checks that the file exists. It then answers the caller at once with
 * an identifier and file metadata, and either reports an over-size failure or starts the upload.
 * The shared uploadListener is registered with InternalUploadManager in init. It sends each start,
 * progress, failure and success as a DINGGOV_DISK_UPLOAD_PROGRESS_UPDATE event keyed by that
 * identifier. cancelUploadToDisk stops one upload, and webAppStatusListener stops all of them.
 */
package com.alibaba.taurus.disk.core.upload

import android.text.TextUtils
import com.alibaba.dinggov.DinggovAppContext
import com.alibaba.dinggov.bundle.basic.BundlePlatform
import com.alibaba.dinggov.util.FlavorConfigUtils
import com.alibaba.dinggov.util.MD5Util
import com.alibaba.taurus.config.ConfigService
import com.alibaba.taurus.dingsecret.api.model.EncryptMeta
import com.alibaba.taurus.disk.core.DiskLogger
import com.alibaba.taurus.disk.core.R
import com.alibaba.taurus.disk.core.Utils
import com.alibaba.taurus.disk.core.exp.TaurusNetException
import com.alibaba.taurus.disk.core.jsapi.DiskLifecycleManager
import com.alibaba.taurus.disk.core.jsapi.JsMethodHandler
import com.alibaba.taurus.disk.core.jsapi.bean.JsFailedResponse
import com.alibaba.taurus.disk.core.jsapi.bean.JsSuccessResponse
import com.alibaba.taurus.disk.core.jsapi.bean.UploadData
import com.alibaba.taurus.disk.core.jsapi.bean.UploadProgressData
import com.alibaba.taurus.uikit.util.TaurusTextFormatter
import com.alibaba.taurus.web.jsapi.JsApiCallBack
import com.alibaba.taurus.web.jsapi.JsApiContext
import com.alibaba.taurus.web.service.WebService
import java.io.File
import java.io.UnsupportedEncodingException
import java.net.URLDecoder

class UploadMethodHandler : JsMethodHandler {
    companion object {
        private const val TAG = "UploadMethodHandler"
        private const val UPLOAD_TO_DISK_ACTION = "uploadToDisk"
        private const val CANCEL_UPLOAD_ACTION = "cancelUploadToDisk"
        private const val PROGRESS_UPDATE_EVENT = "DINGGOV_DISK_UPLOAD_PROGRESS_UPDATE"
        private const val DECODE_NATIVE_URL_KEY = "disk_is_decode_native_url"
    }

    /**
     * Filled in init; getApiNames hands out this same list rather than a copy.
     */
    private val supportedNames = ArrayList<String>()

    /**
     * Set only by the first onStart, and only while still empty, so later starts never overwrite
     * it.
     */
    private var appId = ""

    /**
     * One listener serves every upload; each callback sends to its own appId argument, not to the
     * field, so events go to the app passed in for that upload.
     */
    private val uploadListener = object : UploadCallback {
        override fun onStart(identifier: String, appId: String) {
            // The appId parameter shadows the field, so the qualified this@ form is needed to
            // reach the field.
            if (TextUtils.isEmpty(this@UploadMethodHandler.appId)) {
                this@UploadMethodHandler.appId = appId
            }
            DiskLogger.logWarning(TAG, "WebService.sendToWebApp onStart")
            val webService = BundlePlatform.getService(WebService::class.java)
            // If building or sending the 0% start event throws, the page gets a 50001 failure for
            // the same identifier and the upload is canceled.
            try {
                val uploadData =
                    JsSuccessResponse(UploadProgressData(identifier, UploadProgressData.Status(0, false)))
                webService!!.sendUrlEvent(appId, PROGRESS_UPDATE_EVENT, uploadData.toJson(), null)
            } catch (e: Exception) {
                val msg = "upload failed " + (if (TextUtils.isEmpty(e.message)) "" else e.message)
                val errorCb = JsFailedResponse(
                    "50001",
                    msg,
                    UploadProgressData(identifier, UploadProgressData.Status(0, false))
                )
                webService!!.sendUrlEvent(appId, PROGRESS_UPDATE_EVENT, errorCb.toJson(), null)
                InternalUploadManager.cancelUpload(identifier)
            }
        }

        override fun onProgress(identifier: String, appId: String, progress: Long, total: Long) {
            val webService = BundlePlatform.getService(WebService::class.java)
            // The percentage is truncated: 512 of 2048 bytes gives 25, and 1 of 3 gives 33. A
            // total of zero reports 100 rather than dividing by zero.
            val p = if (total != 0L) (progress.toDouble() / total * 100).toInt() else 100
            val uploadData = UploadProgressData(identifier, UploadProgressData.Status(p, false))
            webService!!.sendUrlEvent(
                appId,
                PROGRESS_UPDATE_EVENT,
                JsSuccessResponse(uploadData).toJson(),
                null
            )
        }

        override fun onFailure(identifier: String, appId: String, e: Throwable) {
            DiskLogger.logWarning(TAG, "WebService.sendToWebApp onFailed")
            val webService = BundlePlatform.getService(WebService::class.java)
            // Only a TaurusNetException passes its own code and message to the page; any other
            // throwable becomes code 3 with a generic message.
            val isException = e is TaurusNetException
            val errorMsg = if (isException) (e as TaurusNetException).errorMsg else "upload failed."
            val errorCode = if (isException) (e as TaurusNetException).errorCode else "3"
            // The second Status flag is false on start and progress but true here and in
            // onSuccess.
            val uploadData = UploadProgressData(identifier, UploadProgressData.Status(0, true))
            val jsonError = JsFailedResponse(errorCode, errorMsg, uploadData).toJson()
            webService!!.sendUrlEvent(appId, PROGRESS_UPDATE_EVENT, jsonError, null)
        }

        override fun onSuccess(
            identifier: String,
            appId: String,
            mediaId: String,
            encryptExt: EncryptMeta,
            fileSize: Long
        ) {
            DiskLogger.logWarning(TAG, "WebService.sendToWebApp onSuccess")
            val webService = BundlePlatform.getService(WebService::class.java)
            // Success carries the media id, the encryption metadata and the size along with 100
            // percent.
            val uploadData = UploadProgressData(
                identifier,
                UploadProgressData.Status(100, true, mediaId, encryptExt, fileSize)
            )
            val jsonSuccess = JsSuccessResponse(uploadData).toJson()
            webService!!.sendUrlEvent(appId, PROGRESS_UPDATE_EVENT, jsonSuccess, null)
        }
    }

    /**
     * Names other than the two registered actions are ignored, and back is never called for them.
     */
    override fun handleApi(name: String, context: JsApiContext, back: JsApiCallBack?) {
        if (name == UPLOAD_TO_DISK_ACTION) {
            startUpload(context, back)
        } else if (name == CANCEL_UPLOAD_ACTION) {
            cancelUpload(context, back)
        }
    }

    private fun startUpload(context: JsApiContext, back: JsApiCallBack?) {
        // The cast runs before the try, so a missing or non-String path throws out of handleApi
        // instead of reaching back.onError.
        var fileUrl: String = context.params["path"] as String
        // The identifier is the MD5 of the raw path plus the current time, so the same path
        // uploaded twice normally gets a different identifier.
        var identifierWonderful = MD5Util.getStringMD5(fileUrl + System.currentTimeMillis())
        try {
            val decodeFileUrl = decodeNativeUrl(fileUrl)
            val file = File(decodeFileUrl)
            if (!file.exists()) {
                back?.onError("50001", "file not exist")
                DiskLogger.logVerbose("UploadMethodHandler", "file not exist")
                return
            }
            val loadFile = UploadData.UploadLoadFile(
                file.name,
                file.length(),
                System.currentTimeMillis()
            )
            val uploadData = UploadData(identifierWonderful, loadFile).toJson()
            // The caller gets the identifier before the size check, so it can match later progress
            // events. An over-size file therefore still gets onSuccess here, followed by a failure
            // event.
            back?.onSuccess(uploadData)
            // Files above the configured limit are reported to the disk web app as a failed upload
            if (file.length() > Utils.getDiskMaxUploadSize()) {
                val errorMsg = DinggovAppContext.getApplication().getString(
                    R.string.disk_max_upload_tips,
                    TaurusTextFormatter.formatSize(Utils.getDiskMaxUploadSize())
                )
                // This failure goes straight through uploadListener, so the page receives it as a
                // progress event and not through back.
                uploadListener.onFailure(
                    identifierWonderful,
                    "1000000000000004",
                    TaurusNetException("300019", errorMsg)
                )
            } else {
                // The upload uses the decoded path and the caller's context.appId.
                InternalUploadManager.upload(context.appId, identifierWonderful, decodeFileUrl)
            }
        } catch (e: Exception) {
            // Errors from decoding, file access or starting the upload all reach the caller as
            // 50001 with the exception message appended.
            val msg = "upload failed " + (if (TextUtils.isEmpty(e.message)) "" else e.message)
            back?.onError("50001", msg)
            DiskLogger.logInfo("UploadMethodHandler", "upload failed", e)
        }
    }

    private fun cancelUpload(context: JsApiContext, back: JsApiCallBack?) {
        // A missing identifier throws before any cancel; success is then sent without checking
        // that the identifier matched a task.
        val identifier = context.params["identifier"] as String
        InternalUploadManager.cancelUpload(identifier)
        back?.onSuccessObject("")
    }

    override fun canHandle(name: String): Boolean = supportedNames.contains(name)

    override fun getApiNames(): MutableList<String> = supportedNames

    /**
     * Kotlin runs property initializers and init blocks in textual order, so uploadListener
     * already exists here. Each new handler adds its own listener to InternalUploadManager.
     */
    init {
        supportedNames.add(UPLOAD_TO_DISK_ACTION)
        supportedNames.add(CANCEL_UPLOAD_ACTION)
        InternalUploadManager.addCallback(uploadListener)
    }

    /**
     * Once registered with DiskLifecycleManager, closing the web app cancels every upload in
     * InternalUploadManager, not only this handler's.
     */
    val webAppStatusListener: DiskLifecycleManager.Receiver =
        object : DiskLifecycleManager.Receiver {
            override fun onWebAppClose() {
                DiskLogger.logWarning(
                    TAG,
                    "page 1000000000000004 is closed!"
                )
                InternalUploadManager.cancelAllUploads()
            }
        }


    /**
     * Percent-escapes are decoded only when the app_config switch reads "true", with any letter
     * case. Any other value, or a missing ConfigService, returns the URL unchanged. For example,
     * "a%20b.pdf" becomes "a b.pdf", and URLDecoder also turns '+' into a space.
     */
    @Throws(UnsupportedEncodingException::class)
    fun decodeNativeUrl(fileUrl: String): String {
        val configService = BundlePlatform.getService(ConfigService::class.java)
        val defaultValue = FlavorConfigUtils.getStringConfig(R.string.disk_is_decode_native_url)
        if (configService == null) {
            return fileUrl
        }
        val isDecode =
            configService.getStringConfigWithFallback("app_config", DECODE_NATIVE_URL_KEY, defaultValue)!!
        return if (isDecode.toBoolean()) {
            var decodedUrl = URLDecoder.decode(fileUrl, "UTF-8")
            DiskLogger.logWarning(TAG, "decodeNativePqth result:$decodedUrl")
            decodedUrl
        } else fileUrl
    }
}
