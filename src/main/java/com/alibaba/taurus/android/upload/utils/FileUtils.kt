package com.alibaba.taurus.android.upload.utils

import java.io.File

object FileUtils {
    /**
     * Deletes the file or directory (with its content) at the path; false when nothing was deleted.
     */
    @JvmStatic
    fun deleteFile(path: String?): Boolean {
        if (path.isNullOrEmpty()) {
            return false
        }
        val file = File(path)
        return file.exists() && file.deleteRecursively()
    }
}
