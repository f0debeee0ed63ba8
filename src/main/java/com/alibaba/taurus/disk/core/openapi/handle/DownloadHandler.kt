/*
 * Downloads a dentry into the app cache directory and returns its local path. handle checks the
 * params and, on the IO pool, fetches file info through DiskApi to name the target file. It
 * rejects a path that resolves outside the cache folder, then fetches permissions. On the UI
 * thread it checks DOWNLOAD and calls download, which hands the job to DiskService.downloadFile
 * and forwards the listener's result to the callback. cachePath, fixed in init, is the base both
 * for naming the file and for the containment check.
 */
package com.alibaba.taurus.disk.core.openapi.handle

import android.text.TextUtils
import com.alibaba.android.dingtalk.extension.api.ApiCallback
import com.alibaba.android.dingtalk.extension.api.ApiRequest
import com.alibaba.android.dingtalk.extension.api.ApiResponse
import com.alibaba.dinggov.DinggovAppContext
import com.alibaba.dinggov.bundle.basic.BundlePlatform
import com.alibaba.dinggov.foundation.base.BaseErrorMessage
import com.alibaba.dinggov.util.ThreadPool
import com.alibaba.fastjson.JSON
import com.alibaba.taurus.android.disk.openapi.external.model.DownloadObject
import com.alibaba.taurus.disk.core.DiskLogger
import com.alibaba.taurus.disk.core.api.DiskApi
import com.alibaba.taurus.disk.core.openapi.OpenApiMethodHandler
import com.alibaba.taurus.disk.interfaze.DiskService
import com.alibaba.taurus.disk.interfaze.model.DentryPermission
import com.alibaba.taurus.disk.interfaze.model.DiskFile
import com.alibaba.taurus.disk.interfaze.model.DownloadFileModel
import com.alibaba.taurus.task.util.ThreadUtil
import java.io.File

/**
 * 文件下载到本地
 */
class DownloadHandler : OpenApiMethodHandler {
    private val spaceIdKey = "spaceId"
    private val dentryIdKey = "dentryId"
    /**
     * Resolves to <app cacheDir>/TaurusDisk/open_file_download_cache, computed once per handler
     * instance.
     */
    private val cachePath: String

    init {
        val application = DinggovAppContext.getApplication()
        val cacheDir = application.cacheDir
        cachePath = (cacheDir.absolutePath + File.separator + "TaurusDisk"
                + File.separator + "open_file_download_cache")
    }

    override fun handle(bundleId: String, request: ApiRequest, callback: ApiCallback<ApiResponse>?) {
        val spaceId = request.params[spaceIdKey]
        val dentryId = request.params[dentryIdKey]

        // Null and "" both fail here with code "2", which also makes the !! below hold.
        if (TextUtils.isEmpty(spaceId) || TextUtils.isEmpty(dentryId)) {
            callback?.onException("2", "spaceId or dentryId is empty!")
            return
        }

        ThreadPool.getInstance().ioPool.execute(Runnable {
            val service = BundlePlatform.getService(DiskService::class.java)
            val response = DiskApi.getDentryFile(spaceId!!, dentryId!!, bundleId)

            // Safe-cast read: the model may be null, and the lookup's success flag is not checked,
            // so a failed lookup still goes on with the fallback name.
            val diskFile = response.model as DiskFile?
            var path: String
            // Fallback name when no file name is known, e.g. spaceId "s1" and dentryId "d9" give
            // <cachePath>/s1_d9.data.
            if (TextUtils.isEmpty(diskFile?.name)) {
                DiskLogger.logError("DownloadHandler", "getFileInfo fail:" + JSON.toJSONString(response))
                path = cachePath + File.separator + spaceId + "_" + dentryId +
                        ".data"
            } else {
                // The name from the file info is appended as is, so it can contain separators or
                // ".."; the containment check below decides whether it is used.
                path = cachePath + File.separator + (response.model as DiskFile).name
            }
            // Example: a name of "../x" resolves to .../TaurusDisk/x, which does not start with
            // the cache base, so the request ends with code "2" and no permission lookup is made.
            if (!isInsideCachePath(path)) {
                DiskLogger.logError("DownloadHandler", "invalid download path:$path")
                ThreadUtil.runOnUiThread(Runnable {
                    callback?.onException("2", "invalid download path")
                })
                return@Runnable
            }
            // spaceId and dentryId are already smart-cast to non-null by the !! above.
            val response2 = service!!.getDentryPermissions(
                spaceId,
                dentryId,
                bundleId
            )

            ThreadUtil.runOnUiThread(Runnable {

                // Logs the error, then passes its code and message to the caller.
                if (!response2.isSuccess) {
                    DiskLogger.logError("DownloadHandler", "getDentryPermissions fail:" + (response2.error as BaseErrorMessage).errorCode +
                            (response2.error as BaseErrorMessage).errorMsg)
                    callback?.onException(
                        (response2.error as BaseErrorMessage).errorCode,
                        (response2.error as BaseErrorMessage).errorMsg
                    )
                    return@Runnable
                }

                @Suppress("UNCHECKED_CAST")
                val permissions = response2.model as List<DentryPermission>
                val canDownload = permissions.contains(DentryPermission.DOWNLOAD)
                // download is started from this UI-thread task.
                if (canDownload) {
                    download(bundleId, spaceId, dentryId, path, callback)
                } else {
                    // Code "7" marks a missing DOWNLOAD permission, as distinct from code "2" for
                    // bad input or path.
                    callback?.onException("7", "no permission download")
                }
            })
        })
    }

    /**
     * canonicalPath resolves "." and ".." segments and symbolic links before comparing. Requiring
     * base plus a separator rejects the base folder itself and siblings such as
     * open_file_download_cache2.
     */
    private fun isInsideCachePath(path: String): Boolean {
        val base = File(cachePath).canonicalPath
        val target = File(path).canonicalPath
        return target.startsWith(base + File.separator)
    }

    /**
     * When DiskService is unavailable, no download starts and the callback is not invoked. A null
     * bundleId is sent as an empty string.
     */
    private fun download(
        bundleId: String?,
        spaceId: String,
        dentryId: String,
        path: String,
        callback: ApiCallback<ApiResponse>?
    ) {
        val service = BundlePlatform.getService(DiskService::class.java)
        if (service != null) {
            service.downloadFile(DownloadFileModel.Builder(spaceId, dentryId)
                .withPath(path).withBundleId(bundleId ?: "").build(),
                object : DiskService.DownloadListener {
                    // Start and progress events are ignored; only the final outcome reaches the
                    // callback.
                    override fun onStart(identifier: String) {}

                    override fun onSuccess(diskFile: DiskFile, path: String) {
                        // 设置返回
                        val downloadObject = DownloadObject()
                        // This path is the listener's parameter, which shadows the outer path
                        // argument, so the caller receives whatever location the service reports.
                        downloadObject.path = path
                        callback?.onSuccess(ApiResponse(downloadObject))
                    }
                    override fun onProgress(current: Long, total: Long) {}
                    override fun onError(errorCode: String, errorMsg: String) {
                        callback?.onException(errorCode, errorMsg)
                    }
                })
        }
    }

    override fun getApi(): String {
        return "dingtalk.disk.download"
    }
}
