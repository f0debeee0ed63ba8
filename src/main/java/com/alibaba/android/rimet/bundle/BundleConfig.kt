/*
 * Holds process-wide bundle flags in one lazily created, mutable instance whose creation is
 * synchronized, so concurrent first reads get the same object.
 */
package com.alibaba.android.rimet.bundle

import kotlin.LazyThreadSafetyMode

class BundleConfig {

    var enabled = true
    /**
     * This is a read-only view of enabled and follows every later change to that flag.
     */
    val isEnabledAlias: Boolean get() = enabled
    var autoLoad = true
    var skipVerify = false
    var forceUpdate = false
    var logEnabled = false

    companion object
    {
        @JvmStatic
        val instance by lazy (LazyThreadSafetyMode.SYNCHRONIZED) { BundleConfig()}
    }
}
