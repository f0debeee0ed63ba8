/*
 * Whitelist filter that passes a result only when it parses as a URI whose scheme is in the shared
 * scheme set and whose host or path is in the matching set. The sets live in the companion object,
 * so every instance reads and fills the same sets, and paths starts out empty.
 */
package com.alibaba.taurus.scan.whitelist

import android.net.Uri
import com.alibaba.dinggov.DinggovAppContext
import com.alibaba.dinggov.util.GDLogUtil
import java.util.HashSet

class UriWhitelistFilter : WhitelistFilter {

    companion object {
        private const val tag = "UriWhitelistFilter"
        val schemes = HashSet<String>()
        val hosts = HashSet<String>()
        val paths = HashSet<String>()
    }

    /**
     * This runs for each new instance, and the HashSet keeps the repeated adds from creating
     * duplicates.
     */
    init {
        schemes.add("http")
        schemes.add("https")
        val appScheme = DinggovAppContext.getAppScheme()
        // The app's own scheme is added only when it is not blank.
        if (appScheme.isNotBlank()) {
            schemes.add(appScheme)
        }
        schemes.add("taurus")
        schemes.add("dinggov")
        schemes.add("mpaas")

        hosts.add("guard.example")
        hosts.add("build.example")
    }

    override fun matches(result: String): Boolean {
        return try {
            val uri = Uri.parse(result)
            val scheme = uri.scheme
            val host = uri.host
            val path = uri.path
            if (schemes.contains(scheme)) {
                if (hosts.contains(host) || paths.contains(path)) {
                    return true
                }
            }
            false
        } catch (e: Exception) {
            GDLogUtil.errorWithThrowable("TAURUS_SCAN", tag, "not support scan result: $result", e)
            false
        }

    }
}
