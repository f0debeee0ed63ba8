/*
 * Singleton file cache for payload images, stored in "payload_img_cache" under the application
 * cache directory, with one file per media id named by MD5Util.getStringMD5. getCacheFile gives
 * the path for an id and creates the directory if needed. downloadImage fetches the media through
 * IMMediaService on the IO pool into that path plus ".img", and onDownloadSuccess renames the
 * finished file to the plain name. The object itself is the listener for every download it starts.
 */
package com.alibaba.taurus.extension.dynamic.core.parser

import com.alibaba.dinggov.DinggovAppContext
import com.alibaba.dinggov.bundle.basic.BundlePlatform
import com.alibaba.dinggov.util.MD5Util
import com.alibaba.dinggov.util.ThreadPool
import com.alibaba.taurus.im.base.IMMediaService
import com.alibaba.taurus.im.base.model.media.IMDownloadListener
import com.alibaba.taurus.im.base.model.media.IMDownloadParams
import java.io.File

object ImagePayloadManager : IMDownloadListener() {

    /**
     * Evaluated when the object is first used; CACHE_DIR_NAME is a compile-time constant, so it is
     * already set even though it is declared below.
     */
    private val cacheDirPath =
        DinggovAppContext.getApplication().cacheDir.absolutePath + File.separator + CACHE_DIR_NAME
    private const val CACHE_DIR_NAME = "payload_img_cache"
    private const val IMG_SUFFIX = ".img"

    fun getCacheFile(mediaId: String): File {
        val cacheDir = File(cacheDirPath)
        if (!cacheDir.exists()) {
            cacheDir.mkdirs()
        }
        // The returned file may not exist yet, so callers must check exists().
        return File(cacheDir, getFileName(mediaId))
    }

    fun downloadImage(mediaId: String) {
        val cacheDir = File(cacheDirPath)
        if (!cacheDir.exists()) {
            cacheDir.mkdirs()
        }
        val cacheFile = getCacheFile(mediaId)
        val mediaService = BundlePlatform.getService(IMMediaService::class.java)
        if (mediaService != null) {
            // The download runs on the IO pool, so this method returns before it completes.
            ThreadPool.getInstance().ioPool.execute {
                // download into a temporary ".img" file, renamed back once the download succeeds
                val newFile = File(cacheFile.absolutePath + IMG_SUFFIX)
                cacheFile.renameTo(newFile)
                val imgSimpleUrl = ""
                mediaService.downloadMedia(
                    IMDownloadParams.create(
                        mediaId, newFile.absolutePath, imgSimpleUrl
                    ), this
                )
            }
        }
    }

    override fun onDownloadSuccess(path: String?) {
        val file = File(path)
        if (file.exists()) {
            // Removing IMG_SUFFIX gives back the path that getCacheFile returns for the same media
            // id.
            val cacheFile = File(file.absolutePath.replace(IMG_SUFFIX, ""))
            file.renameTo(cacheFile)
        }
        super.onDownloadSuccess(path)
    }

    override fun onDownloadFailed(errorCode: String?, errorMsg: String?) {
        super.onDownloadFailed(errorCode, errorMsg)
    }

    override fun onDownloadCanceled() {
        super.onDownloadCanceled()
    }

    private fun getFileName(mediaId: String): String {
        return MD5Util.getStringMD5(mediaId)
    }
}
