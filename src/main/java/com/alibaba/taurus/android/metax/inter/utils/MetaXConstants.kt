/*
 * Shared string constants; const val inside a companion makes them compile-time constants that
 * Java also sees as static fields.
 */
package com.alibaba.taurus.android.metax.inter.utils

class MetaXConstants {
    companion object {
        const val UPLOAD_LOG_INIT_FINISH = "UploadLogInitFinish"
        const val LOG_PROVIDER_PATH = "/log/logProvider"
        const val CRASH_PROVIDER_PATH = "/crash/crashProvider"
    }
}
