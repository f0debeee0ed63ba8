/*
 * Registers the disk module's services and listeners with BundlePlatform when the bundle starts.
 * It registers the DiskService and DiskRouteService implementations, adds the JS API service to
 * the web service, and subscribes DiskLifecycleManager to WebAppStatusChangeMessage. lazyInit and
 * stop are empty, so nothing is undone on stop.
 */
package com.alibaba.taurus.disk.core

import com.alibaba.dinggov.bundle.basic.BundlePlatform
import com.alibaba.dinggov.bundle.framework.BundleActivator
import com.alibaba.taurus.disk.core.jsapi.DiskJsServiceImpl
import com.alibaba.taurus.disk.core.jsapi.DiskLifecycleManager
import com.alibaba.taurus.disk.interfaze.DiskRouteService
import com.alibaba.taurus.disk.interfaze.DiskService
import com.alibaba.taurus.web.message.WebAppStatusChangeMessage
import com.alibaba.taurus.web.service.WebService

/**
 * Disk模块的管理类，通过此类管理Disk模块生命周期，主要的初始化也在这里完成
 */
class DiskActivator : BundleActivator() {

    override fun lazyInit() {
    }

    /**
     * 外部接口的初始化
     */
    override fun start(param: Map<String, Any>?) {
        BundlePlatform.registerService(DiskService::class.java, DiskServiceImpl())
        BundlePlatform.registerService(DiskRouteService::class.java, DiskRouteServiceImpl())

        val webService = BundlePlatform.getService(WebService::class.java)
        // WebService must already be registered when start runs; a null lookup throws here, after
        // the two disk services are registered but before the receiver.
        webService!!.addJsApiService(DiskJsServiceImpl())

        BundlePlatform.registerReceiver(WebAppStatusChangeMessage::class.java, DiskLifecycleManager)
    }

    override fun stop() {
    }

}
