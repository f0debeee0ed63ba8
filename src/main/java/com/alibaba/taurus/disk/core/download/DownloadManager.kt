/*
 * Exposes a shared ".download" suffix constant and an MD5 string helper that delegates to MD5Util.
 */
package com.alibaba.taurus.disk.core.download

import com.alibaba.dinggov.util.MD5Util

class DownloadManager {
    companion object {
        const val DOWNLOAD_SUFFIX = ".download"

        fun md5(salt: String): String {
            return MD5Util.getStringMD5(salt)
        }
    }
}
