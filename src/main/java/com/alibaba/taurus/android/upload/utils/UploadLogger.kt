package com.alibaba.taurus.android.upload.utils

import com.alibaba.dinggov.util.GDLogUtil

/**
 * Log lines of the upload module, under one module tag like the other loggers of this bundle.
 */
object UploadLogger {
    private const val MODULE = "TaurusUpload"

    @JvmStatic
    fun info(tag: String, message: String?) {
        GDLogUtil.info(MODULE, tag, message)
    }

    @JvmStatic
    fun error(tag: String, message: String?) {
        GDLogUtil.error(MODULE, tag, message)
    }

    @JvmStatic
    fun e(tag: String, message: String?) {
        error(tag, message)
    }
}
