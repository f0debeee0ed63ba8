/*
 * Builds absolute paths for a TaurusSpace folder under the app's internal files, external files
 * and cache directories, and clears old downloads. All paths are computed once, when the object is
 * first used. The two external paths become empty strings when external storage is unavailable.
 * Initialization also creates the three cache folders. deleteOldLocalPreviewFile empties the
 * external download folder through deleteCacheDirectory.
 */
package com.alibaba.taurus.cdocuments.cache

import com.alibaba.dinggov.DinggovAppContext
import com.alibaba.dinggov.util.ThreadPool
import com.alibaba.taurus.cdocuments.api.utils.CDocumentLogger
import java.io.File

object SpaceCacheManager {

    private const val rootDirName = "TaurusSpace"
    private const val fakeSandboxDirName = "fake_sandbox"
    private const val downloadDirName = "download"
    private const val fileDirName = "file"
    private const val downloadCacheDirName = "download_cache"
    private const val remoteFileDownloadCacheDirName = "remote_file_download_cache"
    private const val remoteFileUploadCacheDirName = "remote_file_upload_cache"

    val fakeSandboxPath = StringBuilder()
        .append(DinggovAppContext.getApplication().filesDir.absolutePath)
        .append(File.separator)
        .append(rootDirName)
        .append(File.separator)
        .append(fakeSandboxDirName)
        .toString()

    // 外部存储中的下载路径，不可用时为空串
    val externalDownloadPath: String = DinggovAppContext.getApplication().getExternalFilesDir(null)?.let {
        StringBuilder()
            .append(it.absolutePath)
            .append(File.separator)
            .append(rootDirName)
            .append(File.separator)
            .append(downloadDirName)
            .toString()
    } ?: ""


    // 内部存储中的下载路径
    val internalDownloadPath = StringBuilder()
        .append(DinggovAppContext.getApplication().filesDir?.absolutePath)
        .append(File.separator)
        .append(rootDirName)
        .append(File.separator)
        .append(downloadDirName)
        .toString()

    /**
     * Holds the path of TaurusSpace/file under the external files directory, or null when
     * getExternalFilesDir returns null; externalFilePath turns null into an empty string on each
     * read.
     */
    private val externalFileDir =
        DinggovAppContext.getApplication().getExternalFilesDir(rootDirName + File.separator + fileDirName)?.path

    val externalFilePath: String
        // 外部存储中的文件路径，不可用时为空串
        get() = externalFileDir ?: ""


    /**
     * This path and the two below share cacheDir/TaurusSpace and differ only in their last folder;
     * init creates all three.
     */
    val downloadCachePath = StringBuilder()
        .append(DinggovAppContext.getApplication().cacheDir.absolutePath)
        .append(File.separator)
        .append(rootDirName)
        .append(File.separator)
        .append(downloadCacheDirName)
        .toString()


    val remoteFileDownloadCachePath = StringBuilder()
        .append(DinggovAppContext.getApplication().cacheDir.absolutePath)
        .append(File.separator)
        .append(rootDirName)
        .append(File.separator)
        .append(remoteFileDownloadCacheDirName)
        .toString()

    val remoteFileUploadCachePath = StringBuilder()
        .append(DinggovAppContext.getApplication().cacheDir.absolutePath)
        .append(File.separator)
        .append(rootDirName)
        .append(File.separator)
        .append(remoteFileUploadCacheDirName)
        .toString()


    /**
     * Kotlin runs initializers in source order, so this block only sees the path properties set
     * because it sits below them. The mkdirs result is not checked, so a failed create goes
     * unnoticed.
     */
    init {
        val dir: File = File(downloadCachePath)
        if (!dir.exists()) {
            dir.mkdirs()
        }
        val dir1: File = File(remoteFileDownloadCachePath)
        if (!dir1.exists()) {
            dir1.mkdirs()
        }
        val dir2: File = File(remoteFileUploadCachePath)
        if (!dir2.exists()) {
            dir2.mkdirs()
        }
    }

    fun deleteOldLocalPreviewFile() {
        try {
            // Only the external download folder is cleared; its contents go but the folder itself
            // stays.
            ThreadPool.executeOnIo { deleteCacheDirectory(externalDownloadPath) }
        } catch (e: Exception) {
            CDocumentLogger.logWithThrowable("SpaceCacheManager", "delete cache exception", e)
        }
    }


    // 递归删除目录下的内容，删除过子目录时返回 true
    private fun deleteCacheDirectory(path: String): Boolean {
        val file = File(path)
        if (!file.exists()) {
            return false
        }

        if (!file.isDirectory) {
            return false
        }

        // list() returns null on an I/O error as well as for a non-directory; both cases end here
        // with false.
        val files = file.list()
        if (files == null || files.size == 0) {
            // 文件列表为空，无需删除
            return false
        }

        var flag = false
        // Example: download holding a.pdf and sub/ deletes a.pdf, recurses into sub, removes the
        // emptied sub and returns true; with only files inside it returns false.
        for (i in files.indices) {
            // 删除子文件
            val childFile: File = if (path.endsWith(File.separator)) {
                File(path + files[i])
            } else {
                File(path + File.separator + files[i])
            }
            // 如果是文件则直接删除
            if (childFile.isFile) {
                childFile.delete()
            }
            if (childFile.isDirectory) {
                deleteCacheDirectory(path + File.separator + files[i])
                // A directory can be deleted only once it is empty, which is why the recursive
                // call comes first; the recursive result is not used.
                childFile.delete()
                flag = true
            }

        }
        return flag
    }


}
