/*
 * Holds constant strings for logging and tracing: an app name passed as a log tag, and names for
 * disk events.
 */
package com.alibaba.taurus.disk.core.enhance

/**
 * Trace 相关
 *
 */
object Trace {

    const val APP_NAME = "TaurusDisk"

    object Event {

        const val SAVE_FILE_TO_DISK = "SaveFileToDisk"

        const val COPY_FILE = "CopyFile"

        const val SAVE_FOLDER_TO_DISK = "SaveFolderToDisk"

        const val COPY_FOLDER = "CopyFolder"

        const val UPLOAD_FILE_TO_DISK = "UploadFileToDisk"
    }
}
