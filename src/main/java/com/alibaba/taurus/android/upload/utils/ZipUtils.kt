package com.alibaba.taurus.android.upload.utils

import java.io.File
import java.io.FileOutputStream
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

/**
 * Writes zip archives of log files; a directory is stored with its content under its own name.
 */
object ZipUtils {

    @JvmStatic
    fun zipFile(srcPath: String, zipPath: String) {
        zipFiles(listOf(srcPath), zipPath)
    }

    @JvmStatic
    fun zipFiles(srcPaths: List<String>, zipPath: String) {
        File(zipPath).parentFile?.mkdirs()
        ZipOutputStream(FileOutputStream(zipPath)).use { out ->
            for (path in srcPaths) {
                val src = File(path)
                if (!src.exists()) {
                    throw java.io.FileNotFoundException(path)
                }
                addEntry(out, src, src.name)
            }
        }
    }

    private fun addEntry(out: ZipOutputStream, file: File, name: String) {
        if (file.isDirectory) {
            out.putNextEntry(ZipEntry("$name/"))
            out.closeEntry()
            file.listFiles()?.forEach { addEntry(out, it, name + "/" + it.name) }
            return
        }
        out.putNextEntry(ZipEntry(name))
        file.inputStream().use { it.copyTo(out) }
        out.closeEntry()
    }
}
