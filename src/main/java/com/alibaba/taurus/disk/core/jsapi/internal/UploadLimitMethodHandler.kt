/*
 * Answers the page's "canUploadFileToDisk" call by comparing the sizes of local files with
 * Utils.getDiskMaxUploadSize(). A missing or empty path list gets the string "2". When every file
 * passes, the reply is true. When any existing file is too large, the reply is error "300019" with
 * the formatted limit. Any exception gets error "50001".
 */
package com.alibaba.taurus.disk.core.jsapi.internal

import com.alibaba.dinggov.DinggovAppContext
import com.alibaba.taurus.disk.core.DiskLogger
import com.alibaba.taurus.disk.core.R
import com.alibaba.taurus.disk.core.Utils
import com.alibaba.taurus.disk.core.jsapi.JsMethodHandler
import com.alibaba.taurus.uikit.util.TaurusTextFormatter
import com.alibaba.taurus.web.jsapi.JsApiCallBack
import com.alibaba.taurus.web.jsapi.JsApiContext
import java.io.File

class UploadLimitMethodHandler : JsMethodHandler {
    companion object {
        private const val TAG = "UploadLimitMethodHandler"
        private const val uploadCheckMethodName = "canUploadFileToDisk"
    }

    override fun getApiNames(): MutableList<String> {
        // A new list is built on each call, and canHandle calls this again for each check.
        return mutableListOf(uploadCheckMethodName)
    }

    override fun canHandle(name: String): Boolean {
        return getApiNames().contains(name)
    }

    override fun handleApi(name: String, context: JsApiContext, back: JsApiCallBack?) {
        if (name == uploadCheckMethodName) {
            checkUploadLimit(context, back)
        }else{
            DiskLogger.logVerbose(TAG, "UploadLimitMethodHandler could not handle js method $name!")
        }
    }

    private fun checkUploadLimit(context: JsApiContext, back: JsApiCallBack?) {
        try {
            // The ?. turns a missing "paths" key into an empty list rather than an exception.
            val paths = context.params.getJSONArray("paths")?.toJavaList(String::class.java).orEmpty()
            if (paths.isEmpty()) {
                // An empty list gets the string "2", while a passing check gets the Boolean true,
                // so the page sees different types for the two cases.
                back!!.onSuccessString("2")
                return
            }
            // all stops at the first oversized file. Paths that do not exist pass, so only
            // existing files larger than Utils.getDiskMaxUploadSize() block the upload.
            val canUpload = paths.all {
                val file = File(it)
                if (file.exists()) {
                    file.length() <= Utils.getDiskMaxUploadSize()
                }else {
                    true
                }
            }
            if (canUpload) {
                back?.onSuccessObject(true)
            }else {
                // The limit is made readable by TaurusTextFormatter.formatSize and placed into the
                // disk_max_upload_tips string.
                back?.onError("300019",
                    DinggovAppContext.getApplication().getString(R.string.disk_max_upload_tips,
                        TaurusTextFormatter.formatSize(Utils.getDiskMaxUploadSize())));
            }
        }catch (e: Exception) {
            // The error sent to the page is a generic message; the exception goes only to the log,
            // with an empty message text.
            back?.onError("50001", DinggovAppContext.getApplication().getString(R.string.disk_unknown_error))
            DiskLogger.logInfo(TAG, "", e)
        }
    }

}
