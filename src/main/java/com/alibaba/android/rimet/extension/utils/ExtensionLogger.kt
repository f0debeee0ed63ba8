/*
 * Sends concatenated log messages to the LogService that BundleServiceManager provides for
 * host-side calls. The service is fetched lazily on first use, and while none is registered every
 * message is dropped without error. Each method joins its strings with no separator. logException
 * adds the exception type and message, so ("a","b") with an IOException whose message is "x" gives
 * "ab IOException@x".
 */
package com.alibaba.android.rimet.extension.utils

import com.alibaba.android.dingtalk.extension.service.LogService
import com.alibaba.android.rimet.extension.service.BundleServiceManager

object ExtensionLogger {
    private var logService : LogService? = null
        get() {
            // A null result is not cached, so the lookup runs again on the next log call until a
            // LogService is registered.
            if (field == null) {
                field = BundleServiceManager.instance.getService(LogService::class.java)
            }

            return field
        }

    fun logDebug(vararg info: String) {
        val sb = StringBuilder()
        info.forEach { sb.append(it) }
        logService?.error("", sb.toString())
    }

    fun logException(e: Throwable, vararg info: String){
        val sb = StringBuilder()
        info.forEach { sb.append(it) }
        sb.append(" ").append(e.javaClass.simpleName).append("@").append(e.message)
        logService?.error("", sb.toString())
    }

    fun logWarning(vararg info: String) {
        val sb = StringBuilder()
        info.forEach { sb.append(it) }
        logService?.warning("", sb.toString())
    }

    fun logInfo(vararg info: String) {
        val sb = StringBuilder()
        info.forEach { sb.append(it) }
        logService?.info("", sb.toString())
    }
}
