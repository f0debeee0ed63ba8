/*
 * Deprecated adapter over ScanInterceptor for implementations that need no ScanController:
 * intercept drops the controller and forwards the result and callback to
 * interceptWithoutController, which implementers must supply.
 */
package com.alibaba.taurus.scan.interceptor

import com.alibaba.taurus.scan.controller.ScanController

/**
 * adapt interceptor
 *
 * description: 一个扫描拦截器应该实现的标准接口
 */
@Deprecated(message = "this class is deprecated, see ScanInterceptor instead.", replaceWith = ReplaceWith(expression = "ScanInterceptor", imports = ["com.alibaba.taurus.scan.interceptor.ScanInterceptor"]))
interface Interceptor : ScanInterceptor {

    /** {@inheritDoc }  */
    override fun intercept(result: String, callback: InterceptorCallback, controller: ScanController) {
        interceptWithoutController(result, callback)
    }

    fun interceptWithoutController(result: String, callback: InterceptorCallback)

}
