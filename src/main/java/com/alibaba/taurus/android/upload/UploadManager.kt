/*
 * Zips log files on the IO thread pool and uploads the archive either in chunks over HTTP or
 * through the IM media service, reporting to a FileUploadCallback. Each public entry point first
 * compresses into zipSavePath, calls onSuccess with that path, then hands over to
 * uploadZipFileByHttp or uploadZipFileByLWP. Both upload paths reject a missing or too-large
 * archive with code 8060, report the returned media id through onProgress, and report failures
 * through onError. The upload host and the size limit are process-wide settings that later uploads
 * read.
 */
package com.alibaba.taurus.android.upload

import android.text.TextUtils
import com.alibaba.dinggov.bundle.basic.BundlePlatform
import com.alibaba.dinggov.foundation.base.BaseErrorMessage
import com.alibaba.dinggov.util.ThreadPool
import com.alibaba.taurus.android.upload.callback.FileUploadCallback
import com.alibaba.taurus.android.upload.services.fileupload.HttpUploadApiManager
import com.alibaba.taurus.android.upload.services.fileupload.TaurusChunkUpload
import com.alibaba.taurus.android.upload.utils.UploadLogger
import com.alibaba.taurus.android.upload.utils.ZipUtils
import com.alibaba.taurus.im.base.IMMediaService
import com.alibaba.taurus.im.base.model.media.IMUploadListener
import com.alibaba.taurus.im.base.model.media.IMUploadParams
import java.io.File
import java.util.Locale

object UploadManager {

    const val TAG = "UploadManager"
    /**
     * Sent as the error code string when isFileOversized rejects the archive.
     */
    private const val ERROR_CODE_TOO_LARGE = 8060

    //文件限制大小，默认100M
    private var fileSizeLimit = 100 * 1024 * 1024

    /**
     * 设置上传的host
     */
    fun setUploadHost(host: String) {
        // An empty host is ignored, and initHost is not called.
        if (TextUtils.isEmpty(host)) {
            return
        }
        HttpUploadApiManager.initHost(host)
    }


    /**
     * 设置上传文件的大小上限
     */
    fun setFileSizeLimit(limit: Int) {
        // The value is not range-checked, so a negative limit makes isFileOversized reject every
        // archive.
        fileSizeLimit = limit
    }

    /**
     * 单文件上传-http方式
     *
     * @param targetFilePath 要上传文件的路径
     * @param zipSavePath 压缩后保存的路径（压缩的运行日志、错误日志）
     * @param callBack 上传回调
     */
    fun uploadFileByHttp(
        targetFilePath: String,
        zipSavePath: String,
        callBack: FileUploadCallback
    ) {

        // Zipping and the upload start run off the caller's thread. Here onSuccess only means the
        // archive was written; the upload result arrives later through onProgress or onError.
        ThreadPool.getInstance().ioPool.execute {
            try {
                //压缩文件
                ZipUtils.zipFile(targetFilePath, zipSavePath)
                callBack.onSuccess(zipSavePath)
                uploadZipFileByHttp(zipSavePath, callBack)

            } catch (e: Exception) {
                // Any exception thrown while zipping, by the callback, or by the upload start is
                // reported with code "-1" and the exception message.
                callBack.onError(BaseErrorMessage("-1", e.message))
                UploadLogger.error(TAG, "uploadFile single file->zip log fail :" + e.message)
            }
        }

    }


    /**
     * 单文件上传-lwp方式
     *
     * @param targetFilePath 要上传文件的路径
     * @param zipSavePath 压缩后保存的路径（压缩的运行日志、错误日志）
     * @param callBack 上传回调
     */
    fun uploadFileByLWP(
        targetFilePath: String,
        zipSavePath: String,
        fileType: String,
        callBack: FileUploadCallback
    ) {

        // Same flow as uploadFileByHttp, except that the archive goes through the IM media service
        // tagged with the caller's fileType.
        ThreadPool.getInstance().ioPool.execute {
            try {
                //压缩文件
                ZipUtils.zipFile(targetFilePath, zipSavePath)
                callBack.onSuccess(zipSavePath)
                uploadZipFileByLWP(zipSavePath, fileType, callBack)

            } catch (e: Exception) {
                callBack.onError(BaseErrorMessage("-1", e.message))
                UploadLogger.error(TAG, "uploadFile single file->zip log fail :" + e.message)
            }
        }
    }

    /**
     * 多文件上传-http方式
     *
     * @param filesDirPath 要上传文件或文件夹的父目录
     * @param zipSavePath 压缩后保存的路径（压缩的运行日志、错误日志）
     * @param callBack 上传回调
     */
    fun uploadFilesByHttp(
        filesDirPath: ArrayList<String>,
        zipSavePath: String,
        callBack: FileUploadCallback
    ) {

        ThreadPool.getInstance().ioPool.execute {
            // An empty list returns without any callback at all; uploadFilesByLwp behaves the same
            // way.
            if (filesDirPath.isNotEmpty()) {
                try {
                    ZipUtils.zipFiles(filesDirPath, zipSavePath)
                    callBack.onSuccess(zipSavePath)
                    uploadZipFileByHttp(zipSavePath, callBack)
                } catch (e: Exception) {
                    callBack.onError(BaseErrorMessage("-1", e.message))
                    UploadLogger.error(TAG, "uploadFiles2 -> zip log fail :" + e.message)
                }
            }
        }
    }

    /**
     * 多文件上传-lwp方式
     *
     * @param filesDirPath 要上传文件或文件夹的父目录
     * @param zipSavePath 压缩后保存的路径（压缩的运行日志、错误日志）
     * @param callBack 上传文件的回调
     */
    fun uploadFilesByLwp(
        filesDirPath: ArrayList<String>,
        zipSavePath: String,
        fileType: String,
        callBack: FileUploadCallback
    ) {

        ThreadPool.getInstance().ioPool.execute {
            if (filesDirPath.isNotEmpty()) {
                try {
                    ZipUtils.zipFiles(filesDirPath, zipSavePath)
                    callBack.onSuccess(zipSavePath)
                    uploadZipFileByLWP(zipSavePath, fileType, callBack)
                } catch (e: Exception) {
                    callBack.onError(BaseErrorMessage("-1", e.message))
                    UploadLogger.error(TAG, "uploadFiles2 -> zip log fail :" + e.message)
                }
            }
        }
    }

    /**
     * 上传压缩文件lwp方式
     *
     * @param zipSavePath 压缩后保存的路径（压缩的运行日志、错误日志）
     * @param callBack 上传文件的回调
     */
    fun uploadZipFileByLWP(
        zipSavePath: String,
        fileType: String,
        callBack: FileUploadCallback
    ) {
        // The size check runs before any service lookup. A missing or oversized archive gets one
        // onError and is not uploaded.
        if (isFileOversized(zipSavePath)) {
            UploadLogger.error(TAG, "file length limit: $fileSizeLimit")
            callBack.onError(
                BaseErrorMessage(
                    ERROR_CODE_TOO_LARGE.toString(),
                    "file length limit $fileSizeLimit"
                )
            )
            return
        }

        // If no IMMediaService is registered, the uploadMedia call at the end is skipped and the
        // callback never fires.
        val imMediaService = BundlePlatform.getService(IMMediaService::class.java)

        // The MIME type is derived from the path's extension, so a .zip archive maps to
        // normal/zip.
        val mimeType = getFileMimeType(zipSavePath)
        val imUploadParams = IMUploadParams.create(zipSavePath, fileType, mimeType)
        // Only failure and success are acted on; start, progress, key and cancel events are
        // ignored.
        val listener = object : IMUploadListener() {
            override fun onStart() {
            }

            override fun onProgress(current: Long, total: Long) {

            }

            override fun onUploadKey(uploadKey: String) {
            }

            override fun onCancel() {
            }

            override fun onFailure(uploadKey: String?, message: String?) {
                // Both outcomes are re-posted to the IO pool, so the callback runs there rather
                // than on the thread that delivers the listener event.
                ThreadPool.getInstance().ioPool.execute {
                    UploadLogger.error(TAG, "uploadFile zip log fail:$message")
                    callBack.onError(BaseErrorMessage("-1", "uploadFile zip log fail:$message"))
                }
            }

            override fun onSuccess(mediaId: String?) {
                ThreadPool.getInstance().ioPool.execute {
                    UploadLogger.error(TAG, "uploadFile zip log success: $mediaId")
                    // A null media id on success is turned into onError with code "-1".
                    if (mediaId != null) {
                        callBack.onProgress(mediaId)
                    } else {
                        UploadLogger.error(TAG, "uploadFile zip log fail")
                        callBack.onError(BaseErrorMessage("-1", "uploadFile zip log fail"))
                    }
                }
            }
        }
        imMediaService?.uploadMedia(imUploadParams, listener)
    }

    /**
     * 上传压缩文件http方式
     *
     * @param zipSavePath 压缩后保存的路径（压缩的运行日志、错误日志）
     * @param callBack 上传文件的回调
     */
    fun uploadZipFileByHttp(zipSavePath: String, callBack: FileUploadCallback) {
        // This is the same size gate as in uploadZipFileByLWP, and it returns before the chunk
        // upload is built.
        if (isFileOversized(zipSavePath)) {
            UploadLogger.error(TAG, "file length limit: $fileSizeLimit")
            callBack.onError(
                BaseErrorMessage(
                    ERROR_CODE_TOO_LARGE.toString(),
                    "file length limit $fileSizeLimit"
                )
            )
            return
        }
        // Builds a TaurusChunkUpload for the archive and starts it at once; no reference to it is
        // kept.
        TaurusChunkUpload
            .Builder()
            .setFilePath(zipSavePath)
            .setListener(object : TaurusChunkUpload.ChunkUploadListener {
                override fun onSuccess(mediaId: String?) {
                    UploadLogger.info(TAG, "uploadZipFileByHttp onSuccess:mediaId= $mediaId")
                    // An empty or null media id counts as failure and is reported with code "-1".
                    if (!TextUtils.isEmpty(mediaId)){
                        if (mediaId != null) {
                            callBack.onProgress(mediaId)
                        } else {throw NullPointerException()}
                    } else {
                        callBack.onError(BaseErrorMessage("-1", "mediaId is null"))
                    }
                }

                // The chunk uploader's error is passed through unchanged.
                override fun onError(error: BaseErrorMessage) {
                    UploadLogger.info(TAG, "onError: ${error.errorMsg}")
                    callBack.onError(error)
                }

            })
            .build()
            .start()
    }

    /**
     * 根据文件后缀获取文件类型
     *
     * @param string 文件名
     * @return 文件类型
     */
    private fun getFileMimeType(string: String): String {
        if (TextUtils.isEmpty(string)) {
            return "file/unknown"
        }
        // Takes the text after the last dot and lowercases it; for example, "/logs/a.ZIP" gives
        // "zip". With no dot, lastIndexOf returns -1, so the whole string is used.
        val type = string.substring(string.lastIndexOf(".") + 1)
        val mimeType = type.lowercase(Locale.getDefault())
        if (TextUtils.isEmpty(mimeType)) {
            return "file/unknown"
        }
        // Both jpg and jpeg map to image/jpg, and any extension not listed gives file/unknown.
        return when (mimeType) {
            "amr" -> "audio/amr"
            "mp3" -> "audio/mp3"
            "wav" -> "audio/wav"
            "ogg" -> "audio/ogg"
            "opus" -> "audio/opus"
            "docx" -> "office/docx"
            "xlsx" -> "office/xlsx"
            "pptx" -> "office/pptx"
            "avi" -> "video/avi"
            "mkv" -> "video/mkv"
            "mpg" -> "video/mpg"
            "mp4" -> "video/mp4"
            "wmv" -> "video/wmv"
            "rmvb" -> "video/rmvb"
            "rm" -> "video/rm"
            "doc" -> "office/doc"
            "xls" -> "office/xls"
            "ppt" -> "office/ppt"
            "ai" -> "normal/ai"
            "rar" -> "normal/rar"
            "zip" -> "normal/zip"
            "pdf" -> "normal/pdf"
            "psd" -> "normal/psd"
            "png" -> "image/png"
            "jpg", "jpeg" -> "image/jpg"
            "gif" -> "image/gif"
            "bmp" -> "image/bmp"
            "webp" -> "image/webp"
            "txt" -> "normal/txt"
            "vob" -> "video/vob"
            else -> "file/unknown"
        }
    }

    /**
     * 判断文件大小是否超过限制
     * @param path 文件路径
     * @return true-超过限制
     */
    private fun isFileOversized(path: String): Boolean {
        // An empty path counts as oversized, so callers report it with the too-large code.
        if (TextUtils.isEmpty(path)) {
            return true
        }
        val file = File(path)
        // True when the file is missing, is a directory, or is longer than fileSizeLimit bytes. A
        // file of exactly 104857600 bytes passes under the default limit.
        return !(file.exists() && file.isFile
                && file.length() <= fileSizeLimit)
    }
}
