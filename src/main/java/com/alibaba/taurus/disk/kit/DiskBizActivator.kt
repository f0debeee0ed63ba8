/*
 * Bundle lifecycle hook that, on start, registers a new DiskBizServiceImpl under the
 * DiskBizService interface with BundlePlatform; lazy init and stop do nothing.
 */
package com.alibaba.taurus.disk.kit

import com.alibaba.dinggov.bundle.basic.BundlePlatform
import com.alibaba.dinggov.bundle.framework.BundleActivator
import com.alibaba.taurus.disk.interfaze.DiskBizService

class DiskBizActivator : BundleActivator() {
    override fun lazyInit() {

    }

    override fun start(param: MutableMap<String, Any>?) {
        BundlePlatform.registerService(DiskBizService::class.java, DiskBizServiceImpl())
    }

    override fun stop() {

    }
}
