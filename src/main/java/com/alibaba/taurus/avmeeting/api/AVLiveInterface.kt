/*
 * Contract for a live-streaming module resolved through BundlePlatform. getInstance may return
 * null, and isEnabled is a plain process-wide flag kept apart from the service lookup.
 */
package com.alibaba.taurus.avmeeting.api

import com.alibaba.dinggov.bundle.basic.BundlePlatform

/**
 * AVLive API
 *
 */
interface AVLiveInterface {
    fun start()
    fun stop()
    val isLiveOn: Boolean

    companion object {
        @JvmStatic
        var isEnabled = false

        @JvmStatic
        fun getInstance(): AVLiveInterface? {
            return BundlePlatform.getService(AVLiveInterface::class.java)
        }
    }
}
