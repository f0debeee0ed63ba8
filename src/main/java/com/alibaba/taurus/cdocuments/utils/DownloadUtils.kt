/*
 * Builds local file paths for downloaded content and checks or removes what is on disk. Each path
 * is a SpaceCacheManager root followed by MD5Util's digest of an id, so the id's own characters
 * never appear in the path. hasDownloaded treats the digest-named entry under the download cache
 * as a directory holding the file. It counts as downloaded when a file named after the id is
 * inside, or else when any entry without TEMP_SUFFIX is there. deleteFile removes a tree
 * depth-first, and isLocalFileExist checks a SpaceFileDo's stored path against a hash string.
 */
package com.alibaba.taurus.cdocuments.utils

import android.text.TextUtils

import com.alibaba.dinggov.util.MD5Util
import com.alibaba.taurus.cdocuments.api.model.SpaceFileDo
import com.alibaba.taurus.cdocuments.api.utils.CDocumentLogger
import com.alibaba.taurus.cdocuments.cache.SpaceCacheManager

import java.io.File

/**
 * 下载通用工具类.
 */
object DownloadUtils {

    private const val TAG = "DownloadUtils"

    /**
     * 下载临时文件后缀.
     */
    const val TEMP_SUFFIX = ".temp"

    /**
     * 获取文件存放路径.
     * @param mediaId String
     * @return String
     */
    @JvmStatic
    fun getMediaFilePath(mediaId: String): String {
        val rootPath = SpaceCacheManager.downloadCachePath
        // The root is downloadCachePath, the same directory that hasDownloaded scans.
        return "$rootPath${File.separator}${MD5Util.getStringMD5(mediaId)}"
    }

    /**
     * 构造目标路径.
     * @param rootPath String?
     * @param fileName String?
     * @return String
     */
    @JvmStatic
    fun buildTargetPath(rootPath: String?, fileName: String?): String {
        // Only null gives ""; an empty rootPath still yields a path such as "/name".
        if (null == rootPath) {
            return ""
        }
        // An empty name falls back to the current milliseconds, for example root "/a" at 12345
        // gives "/a/12345", so two calls in the same millisecond give the same path.
        return if (fileName == null || TextUtils.isEmpty(fileName)) {
            "$rootPath${File.separator}${System.currentTimeMillis()}"
        } else {
            "$rootPath${File.separator}$fileName"
        }
    }

    /**
     * 获取文件存放路径.
     * @param dentryId String
     * @return String
     */
    @JvmStatic
    fun getDentryFilePath(dentryId: String): String {
        // Uses the same digest scheme as getMediaFilePath but rooted at externalDownloadPath; the
        // next two methods differ only in their root.
        val rootPath = SpaceCacheManager.externalDownloadPath
        return "$rootPath${File.separator}${MD5Util.getStringMD5(dentryId)}"
    }

    /**
     * 获取文件存放IO路径.
     * @param dentryId String
     * @return String
     */
    @JvmStatic
    fun getDentryCachePath(dentryId: String): String {
        val rootPath = SpaceCacheManager.internalDownloadPath
        return "$rootPath${File.separator}${MD5Util.getStringMD5(dentryId)}"
    }

    /**
     * 获取文件存放路径.
     * @param dentryId String
     * @return String
     */
    @JvmStatic
    fun getDentryTempPath(dentryId: String): String {
        val rootPath = SpaceCacheManager.externalFilePath
        return "$rootPath${File.separator}${MD5Util.getStringMD5(dentryId)}"
    }

    /**
     * 合并路径.
     * @param dir String
     * @param name String
     * @return String
     */
    @JvmStatic
    fun joinPath(dir: String, name: String): String {
        // Does not normalize, so a dir that already ends in a separator gives a doubled separator.
        return "$dir${File.separator}$name"
    }

    /**
     * 文件删除，会递归删除.
     * @param path String.
     * @return Boolean.
     */
    @JvmStatic
    fun deleteFile(path: String): Boolean {
        // An empty path and a missing path both count as success, so callers get false only when a
        // delete was tried and failed.
        if (TextUtils.isEmpty(path)) {
            CDocumentLogger.error(TAG, "deleteFile path is empty")
            return true
        }
        val file = File(path)
        if (!file.exists()) {
            CDocumentLogger.error(TAG, "deleteFile path file/dir not exist")
            return true
        }

        if (file.isFile) {
            return file.delete()
        }

        if (file.isDirectory) {
            // Children are removed first because File.delete cannot remove a directory that still
            // has entries.
            val iterator = file.listFiles()
            for (tempFile in iterator) {
                tempFile ?: continue
                if (tempFile.isFile) {
                    // The results of child deletes, including the recursive call below, are not
                    // checked; any failure shows up only because the final delete of the non-empty
                    // directory returns false.
                    tempFile.delete()
                    continue
                }

                if (tempFile.isDirectory) {
                    val absolutePath = tempFile.absolutePath
                    deleteFile(absolutePath)
                }
            }
            return file.delete()
        }

        // Reached only for an entry that exists but is neither a regular file nor a directory.
        return false
    }

    /**
     * 检查是否已经下载过.
     * @param mediaId String?
     * @return Boolean
     */
    @JvmStatic
    fun hasDownloaded(mediaId: String?, fileName: String? = ""): Boolean {
        if (TextUtils.isEmpty(mediaId)) {
            return false
        }
        // destFilePath is the digest-named directory, and targetPath is that directory plus the
        // mediaId as the file name; since mediaId is non-empty here, the timestamp branch of
        // buildTargetPath is never taken.
        val destFilePath = getMediaFilePath(mediaId ?: "")
        val targetPath = buildTargetPath(destFilePath, mediaId)

        CDocumentLogger.warn(TAG, "checkHasDownload targetPath=$targetPath")

        val destFile = File(destFilePath)
        val targetFile = File(targetPath)
        // An existing target file returns true at once, without listing the directory.
        if (!targetFile.exists()) {
            //  本地目标文件不存在， 检查cache目录
            val files = destFile.listFiles()
            // listFiles returns null when destFilePath is missing or is not a directory.
            if (files == null) {
                CDocumentLogger.warn(TAG, "checkHasDownload destFile is not exist.")
                return false
            } else {
                val realFiles = mutableListOf<File>()
                files.forEach {
                    val path = it.name
                    // For example, a directory holding only "a.pdf.temp" gives false, while one
                    // holding "a.pdf" gives true.
                    if (!path.endsWith(TEMP_SUFFIX)) {
                        realFiles.add(it)
                    }
                }
                if (realFiles.isEmpty()) {
                    CDocumentLogger.warn(TAG, "checkHasDownload destFile is not exist.")
                    return false
                }
            }
        }
        CDocumentLogger.warn(TAG, "checkHasDownload destFile is exist, try reuse.")
        return true
    }

    /**
     * Check local file is exist.
     * @param sfd SpaceFileDo?
     * @param shareHash String?
     * @return Boolean
     */
    @JvmStatic
    fun isLocalFileExist(sfd: SpaceFileDo?, shareHash: String?): Boolean {
        // A null sfd or mediaId becomes "", and every string contains "", so only an empty
        // shareHash fails here in that case. For example, shareHash "abc123" with mediaId "c12"
        // passes.
        if (TextUtils.isEmpty(shareHash) || shareHash?.contains(sfd?.mediaId.orEmpty()) == false) {
            CDocumentLogger.error(
                TAG,
                "checkLocalExist false, latestMediaId $shareHash, mediaId ${sfd?.mediaId}"
            )
            return false
        }
        if (TextUtils.isEmpty(sfd?.path)) {
            return false
        }

        // Any exception from building the File or checking it is logged and turns into false.
        try {
            val file = File(sfd?.path ?: "")
            return file.exists()
        } catch (e: Exception) {
            CDocumentLogger.logWithThrowable(TAG, "checkLocalExist", e)
        }

        return false
    }
}
