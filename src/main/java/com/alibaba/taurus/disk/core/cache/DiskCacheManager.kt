/*
 * Builds the fixed storage directory paths under the app's files and cache directories, all under
 * one shared root folder, and creates each directory the first time the object is used. Kotlin
 * runs the property initializers in the order written, before the init block, so every path is
 * already set when the directories are created. The other part is a lifecycle receiver. When a web
 * app closes, it empties the fake sandbox directory on the IO thread pool.
 */
package com.alibaba.taurus.disk.core.cache

import android.os.Build
import com.alibaba.dinggov.DinggovAppContext
import com.alibaba.dinggov.util.ThreadPool
import com.alibaba.taurus.disk.core.jsapi.DiskLifecycleManager
import java.io.File

object DiskCacheManager {

    /**
     * The shared parent folder name, used under both filesDir and cacheDir, so each area gets its
     * own root folder.
     */
    private const val rootDirName = "TaurusDisk"

    private const val sandboxDirName = "sandbox"
    private const val fakeSandboxDirName = "fake_sandbox"

    private const val downloadCacheDirName = "download_cache"//下载文件
    private const val uploadCacheDirName = "upload_cache"

    private const val remoteFileDownloadCacheDirName = "remote_file_download_cache"//下载文件
    private const val remoteFileUploadCacheDirName = "remote_file_upload_cache"

    private const val bizFileDownloadCacheDirName = "biz_file_download_cache"//下载文件

    /**
     * Private and read only by the init block. Callers are given no path to this directory, only
     * to the fake sandbox.
     */
    private val sandboxPath =
        DinggovAppContext.getApplication().filesDir!!.absolutePath + File.separator +
                rootDirName + File.separator + sandboxDirName

    /**
     * Kept under filesDir like the real sandbox, while the five transfer caches below are under
     * cacheDir, which Android may clear when storage runs low.
     */
    val fakeSandboxPath =
        DinggovAppContext.getApplication().filesDir!!.absolutePath + File.separator +
                rootDirName + File.separator + fakeSandboxDirName

    val downloadCachePath =
        DinggovAppContext.getApplication().cacheDir!!.absolutePath + File.separator +
                rootDirName + File.separator + downloadCacheDirName

    val uploadCachePath =
        DinggovAppContext.getApplication().cacheDir.absolutePath + File.separator +
                rootDirName + File.separator + uploadCacheDirName

    val remoteFileDownloadCachePath =
        DinggovAppContext.getApplication().cacheDir.absolutePath + File.separator +
                rootDirName + File.separator + remoteFileDownloadCacheDirName

    val remoteFileUploadCachePath =
        DinggovAppContext.getApplication().cacheDir.absolutePath + File.separator +
                rootDirName + File.separator + remoteFileUploadCacheDirName

    val bizFileDownloadCachePath =
        DinggovAppContext.getApplication().cacheDir.absolutePath + File.separator +
                rootDirName + File.separator + bizFileDownloadCacheDirName

    init {
        // The sandbox directory is only created on Android M and above
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // mkdirs also creates the missing root folder. Its result is ignored, so a failed
            // creation goes unnoticed here.
            File(sandboxPath).let {
                if (!it.exists()) {
                    it.mkdirs()
                }
            }

        }

        File(fakeSandboxPath).let {
            if (!it.exists()) {
                it.mkdirs()
            }
        }

        File(downloadCachePath).let {
            if (!it.exists()) {
                it.mkdirs()
            }
        }

        File(uploadCachePath).let {
            if (!it.exists()) {
                it.mkdirs()
            }
        }

        File(remoteFileDownloadCachePath).let {
            if (!it.exists()) {
                it.mkdirs()
            }
        }

        File(remoteFileUploadCachePath).let {
            if (!it.exists()) {
                it.mkdirs()
            }
        }

        File(bizFileDownloadCachePath).let {
            if (!it.exists()) {
                it.mkdirs()
            }
        }
    }


    /**
     * Empties the directory at path but leaves the directory itself. It returns false if the path
     * is missing or is not a directory. It returns true only if at least one subdirectory was
     * found and handled. For example, a folder holding two plain files has both files deleted and
     * still returns false.
     */
    private fun clearDirectory(path: String): Boolean {
        var isDel = false
        val file = File(path)
        if (!file.exists()) {
            return false
        } else {
            if (!file.isDirectory) {
                return false
            } else {
                val tempList = file.list()!!
                var temp: File

                for (i in tempList.indices) {
                    // Joins the entry name to path, adding a separator only when path does not
                    // already end with one.
                    temp = if (path.endsWith(File.separator)) {
                        File(path + tempList[i])
                    } else {
                        File(path + File.separator + tempList[i])
                    }
                    if (temp.isFile) {
                        temp.delete()
                    }
                    if (temp.isDirectory) {
                        // The recursive result is ignored. The subdirectory must be emptied first,
                        // because File.delete removes only empty directories.
                        clearDirectory(path + File.separator + tempList[i])//先删除文件夹里面的文件
                        temp.delete()//再删除空文件夹
                        isDel = true
                    }
                }
            }
        }
        return isDel
    }

    /**
     * Register this receiver with the lifecycle manager. No cleanup happens without it.
     */
    val webAppStatusListener: DiskLifecycleManager.Receiver =
        object : DiskLifecycleManager.Receiver {
            override fun onWebAppClose() {
                // Clearing runs on the IO pool so the close callback does not wait on disk work.
                // The fake sandbox folder stays in place for the next run.
                ThreadPool.getInstance().getIoPool().execute {
                    clearDirectory(fakeSandboxPath)
                }
            }

            // Has nothing of its own to do on start and only runs the interface's default.
            override fun onWebAppStart() {
                super.onWebAppStart()
            }
        }
}
