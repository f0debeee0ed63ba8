/*
 * When the bundle starts, three service implementations are registered with BundlePlatform, keyed
 * by interface class. When it stops, the same three interface keys are unregistered.
 * MpaasServiceProvider.init also creates a new instance and calls start directly.
 */
package com.alibaba.taurus.mpaas

import com.alibaba.dinggov.bundle.basic.BundlePlatform
import com.alibaba.dinggov.bundle.framework.BundleActivator
import com.alibaba.taurus.mpaas.service.MpaasInitService
import com.alibaba.taurus.mpaas.service.MpaasLogService
import com.alibaba.taurus.web.core.MpaasWebViewProxy
import com.alibaba.taurus.web.workbench.WebViewProxy

class MPLogBundleActivator : BundleActivator() {
    override fun start(param: Map<String, Any>?) {
        BundlePlatform.registerService(MpaasInitService::class.java, MpaasInitServiceImpl())
        BundlePlatform.registerService(MpaasLogService::class.java, MpaasLogServiceImpl())
        BundlePlatform.registerService(WebViewProxy::class.java, MpaasWebViewProxy())
    }

    override fun stop() {
        BundlePlatform.unregisterService(MpaasInitService::class.java)
        BundlePlatform.unregisterService(MpaasLogService::class.java)
        BundlePlatform.unregisterService(WebViewProxy::class.java)
    }

    /**
     * Nothing is deferred here, because all registration happens in start.
     */
    override fun lazyInit() {}

}
