/*
 * Uploads a local file, named by the request's "path" parameter, through the media service and
 * reports the server's mediaId back to the caller. handle checks that the path is present and that
 * the file exists, then derives a MIME type from the file extension using getFileExtension and
 * getMimeType. It uploads through IMMediaService, and the upload listener maps success, failure
 * and cancellation onto the callback. getApiName binds this handler to UPLOAD_METHOD.
 */
package com.alibaba.taurus.im.open.handler

import android.text.TextUtils
import android.webkit.MimeTypeMap
import com.alibaba.android.dingtalk.extension.api.ApiCallback
import com.alibaba.android.dingtalk.extension.api.ApiRequest
import com.alibaba.android.dingtalk.extension.api.ApiResponse
import com.alibaba.dinggov.bundle.basic.BundlePlatform
import com.alibaba.taurus.im.base.IMMediaService
import com.alibaba.taurus.im.base.model.media.IMUploadListener
import com.alibaba.taurus.im.base.model.media.IMUploadParams
import com.alibaba.taurus.im.open.OpenApiMethodHandler
import java.io.File

/**
 * 上传文件到文件服务器，返回服务器的mediaId
 * 无法识别文件的MIME-type时，默认上传"file/unknown"
 */
class FileServerHandler : OpenApiMethodHandler {

    companion object {
        const val UPLOAD_METHOD = "dingtalk.file.upload"

        private const val PATH_PARAM = "path"

        private const val BIZ_TYPE = "jsapi"

        private const val DEFAULT_MIME_TYPE = "file/unknown"
    }
    /**
     * @param callback 返回App回调：错误码2为参数错误,3为上传已取消,9为上传失败
     */
    override fun handle(bundleId: String, request: ApiRequest, callback: ApiCallback<ApiResponse>?) {
        val uri = request.getParam(PATH_PARAM)
        // Both a null and an empty path report code "2" and stop here, because TextUtils.isEmpty
        // treats them the same; that is why the else branch can assert non-null.
        val filePath = if (TextUtils.isEmpty(uri)) {
            callback?.onException("2", "path is empty!")
            return
        } else {
            uri!!
        }
        val file = File(filePath)
        if (!file.exists()) {
            callback?.onException("2", file.absolutePath + " is not exists!")
            return
        }

        // "doc/report.pdf" gives "pdf" and its mapped type; a name with no extension or an
        // unmapped one falls back to "file/unknown".
        val mimeType = getMimeType(filePath) ?: DEFAULT_MIME_TYPE

        // The upload only starts when the platform returns a media service.
        val mediaService = BundlePlatform.getService(IMMediaService::class.java)
        mediaService?.uploadMedia(IMUploadParams.create(filePath, BIZ_TYPE, mimeType), object : IMUploadListener() {
            override fun onUploadFailed(code: String?, message: String?) {
                // The service's own code and message are joined as "code:message" under the fixed
                // code "9".
                callback?.onException("9", "$code:$message")
            }

            override fun onUploadSuccess(mediaId: String?) {
                // A null mediaId is sent as an empty string, so the map never holds null.
                val data = mapOf("mediaId" to (mediaId ?: ""))
                callback?.onSuccess(ApiResponse(data))
            }

            override fun onUploadCanceled() {
                callback?.onException("3", "upload task is canceled.")
            }
        })
    }

    /**
     * MimeTypeMap returns null for an empty or unknown extension, and handle then replaces that
     * null with the default.
     */
    private fun getMimeType(uri: String): String? {
        val extension = getFileExtension(uri)
        val mime = MimeTypeMap.getSingleton()
        return mime.getMimeTypeFromExtension(extension)
    }

    private fun getFileExtension(uri: String): String {
        // The last dot is used, so "a.tar.gz" gives "gz"; "a." has its dot at the final index and
        // "a" has no dot, and both give "".
        val i = uri.lastIndexOf('.')
        return if (i > -1 && i < uri.length - 1) {
            uri.substring(i + 1)
        } else {
            ""
        }
    }

    override fun getApiName(): String {
       return UPLOAD_METHOD
    }
}
