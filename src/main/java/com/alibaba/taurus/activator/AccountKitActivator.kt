/*
 * Registers an AccountKitServiceImpl with BundlePlatform when the bundle starts and unregisters it
 * on stop, while lazyInit does nothing.
 */
package com.alibaba.taurus.activator

import com.alibaba.dinggov.bundle.account.AccountKitService
import com.alibaba.dinggov.bundle.basic.BundlePlatform
import com.alibaba.dinggov.bundle.framework.BundleActivator

class AccountKitActivator : BundleActivator() {
    override fun start(params: Map<String, Any>?) {
        BundlePlatform.registerService(AccountKitService::class.java, AccountKitServiceImpl())
    }

    override fun stop() {
        BundlePlatform.unregisterService(AccountKitService::class.java)
    }

    override fun lazyInit() {
    }
}
