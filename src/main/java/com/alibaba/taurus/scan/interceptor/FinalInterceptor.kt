/*
 * Base for the interceptor that ends a scan: it accepts every result and has fixed priority 0. Its
 * intercept runs the subclass's handleResult and then reports success to the callback with the
 * unchanged result.
 */
package com.alibaba.taurus.scan.interceptor

import android.content.Context
import com.alibaba.taurus.scan.controller.ScanController

/**
 * description: 最底层的拦截器行为模板类.
 */
abstract class FinalInterceptor(protected val context: Context) : ScanInterceptor {

    /**
     * 处理扫描结果
     * @param result 扫描结果
     */
    abstract fun handleResult(result: String)

    /** {@inheritDoc }  */
    override fun intercept(result: String, callback: InterceptorCallback, controller: ScanController) {
        handleResult(result)
        callback.onResult(true, result)
    }

    /** {@inheritDoc }  */
    final override fun accepts(result: String): Boolean {
        return true
    }

    /** {@inheritDoc }  */
    final override val priority: Int
        get() = 0

}
