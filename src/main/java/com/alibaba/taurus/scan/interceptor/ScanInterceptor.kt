package com.alibaba.taurus.scan.interceptor

import com.alibaba.taurus.scan.controller.ScanController

/**
 * description: 一个扫描拦截器应该实现的标准接口
 */
interface ScanInterceptor {
    /**
     * 拦截行为. 请在此方法中自行实现逻辑，或者延迟执行.
     *
     * @param result   扫描结果
     * @param callback 执行结果处理的回调.
     * @param controller 扫描控制器.
     */
    fun intercept(result: String, callback: InterceptorCallback, controller: ScanController)

    /**
     * @param result 扫描结果
     * @return 当且仅当结果匹配规则时 - true
     * @see PathScanInterceptor
     */
    fun accepts(result: String): Boolean

    /**
     * @return 优先级. 0 (最高) - Integer.MAX_VALUE (最低)
     */
    val priority: Int

    val strategy: String

    /**
     * @return 拦截器的模式.
     */
    val mode: Int
}
