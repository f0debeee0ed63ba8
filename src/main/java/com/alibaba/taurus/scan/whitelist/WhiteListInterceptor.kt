/*
 * Scan interceptor that checks each scan result against a shared list of whitelist filters. A
 * result that any filter passes is reported with false and goes on. A result that no filter
 * passes, or an empty one, is reported with true and also opens NotSupportQrActivity.
 */
package com.alibaba.taurus.scan.whitelist

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import com.alibaba.dinggov.util.GDLogUtil
import com.alibaba.taurus.scan.controller.ScanController
import com.alibaba.taurus.scan.interceptor.InterceptorCallback
import com.alibaba.taurus.scan.interceptor.ScanInterceptor
import com.alibaba.taurus.scan.qr.NotSupportQrActivity
import java.util.ArrayList

class WhiteListInterceptor(private val context: Context) : ScanInterceptor {

    companion object {
        /**
         * Static list: each filter type is added once and shared by every interceptor.
         */
        val filters = ArrayList<WhitelistFilter>()
    }

    /**
     * Each new interceptor adds a filter type only if the shared list lacks it, so the list holds
     * at most one of each, regex before URI.
     */
    init {
        if (filters.none { it is RegexWhitelistFilter }) filters.add(RegexWhitelistFilter())
        if (filters.none { it is UriWhitelistFilter }) filters.add(UriWhitelistFilter())
    }

    override val strategy: String
        get() = "WhiteListInterceptor"

    /**
     * Int.MAX_VALUE is the highest value this property can hold.
     */
    override val priority: Int
        get() = Int.MAX_VALUE

    override val mode: Int
        get() = 3

    override fun intercept(result: String, callback: InterceptorCallback, controller: ScanController) {
        if (!TextUtils.isEmpty(result)) {
            // Filters are tried in list order, and the first match reports false and returns at
            // once.
            filters.forEach {
                if (it.matches(result)) {
                    callback.onResult(false, result)
                    return
                }
            }
            // This is reached only when no filter passed the result. The callback is told before
            // the not-supported screen is launched.
            callback.onResult(true, result)
            GDLogUtil.error("TAURUS_SCAN", strategy, "not support scan result: $result")
            context.startActivity(
                Intent(
                    context, NotSupportQrActivity::class.java
                ))
        } else {
            // An empty result is blocked the same way as a result no filter passes.
            GDLogUtil.warn("TAURUS_SCAN", strategy, "Scan result is empty, so intercept it.")
            callback.onResult(true, result)
            context.startActivity(
                Intent(
                    context, NotSupportQrActivity::class.java
                ))
        }
    }

    /**
     * Returning true makes this interceptor apply to every result, empty ones included.
     */
    override fun accepts(result: String): Boolean {
        return true
    }
}
