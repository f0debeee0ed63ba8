package com.alibaba.taurus.scan.interceptor

import android.net.Uri
import android.text.TextUtils
import com.alibaba.dinggov.util.GDLogUtil

/**
 * adapt interceptor
 *
 * description: These interceptors are only functional on the described paths.
 * you can choose any path which you want to setup with this Interceptor, just using
 * `PathScanInterceptor(ArrayList<String>)` or `PathScanInterceptor(String)` to construct this
 * Interceptor.
 */
abstract class PathScanInterceptor : ScanInterceptor {
    val paths: ArrayList<String>

    constructor(path: String) : this(ArrayList()) {
        this.paths.add(path)
    }

    constructor(paths: ArrayList<String>) {
        this.paths = ArrayList(paths)
    }

    final override fun accepts(result: String): Boolean {
        if (!TextUtils.isEmpty(result)) {
            try {
                val uri = Uri.parse(result)
                for (s in paths) {
                    if (s == uri.path) {
                        return true
                    }
                }
            } catch (e: Exception) {
                GDLogUtil.errorWithThrowable("TAURUS_SCAN", TAG, "", e)
                return false
            }

        }
        return false
    }

    /** {@inheritDoc }  */
    override val mode: Int
        get() = 1

    companion object {
        const val TAG = "PathScanInterceptor"
    }
}
