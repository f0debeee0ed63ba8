package com.alibaba.android.dingtalk.extension.service

/**
 * Service 定制化包装接口
 */
interface BundleServiceWrapper<T : IService> {

    /**
     * 判断是否为该 Service 的 wrapper
     */
    fun isWrapperOf(svrClass: Class<*>): Boolean

    /**
     * 获取 wrapped service
     */
    fun getService(bundleId: String, service: T): T?
}
