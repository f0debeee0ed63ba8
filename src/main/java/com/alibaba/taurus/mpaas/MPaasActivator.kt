/*
 * Bundle entry point whose start only runs PushBinder.init, while stop and lazyInit do nothing.
 * MpaasInitServiceImpl.init builds one of these and calls start with a null map.
 */
package com.alibaba.taurus.mpaas

import com.alibaba.dinggov.bundle.framework.BundleActivator
import com.alibaba.taurus.mpaas.push.PushBinder

class MPaasActivator : BundleActivator() {
    companion object {
        const val TAG = "MpaasActivator"
    }

    override fun start(param: Map<String, Any>?) {
        PushBinder.init()
    }

    override fun stop() {
    }

    override fun lazyInit() {
    }
}
