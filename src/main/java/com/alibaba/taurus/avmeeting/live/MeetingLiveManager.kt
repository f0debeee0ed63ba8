/*
 * Registers an AVLiveImpl instance with BundlePlatform as the AVLiveInterface service, so other
 * modules can look it up.
 */
package com.alibaba.taurus.avmeeting.live

import com.alibaba.dinggov.bundle.basic.BundlePlatform
import com.alibaba.taurus.avmeeting.api.AVLiveInterface

object MeetingLiveManager {
    fun register() {
        BundlePlatform.registerService(
            AVLiveInterface::class.java,
            AVLiveImpl()
        )
    }
}
