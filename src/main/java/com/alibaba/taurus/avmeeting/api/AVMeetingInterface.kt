/*
 * Contract for the meeting module resolved through BundlePlatform, where getService may return
 * null. isEnabled is a plain process-wide flag separate from that lookup.
 */
package com.alibaba.taurus.avmeeting.api

import com.alibaba.dinggov.bundle.basic.BundlePlatform

interface AVMeetingInterface {
    fun start()
    fun stop()
    fun isMeetingOn():Boolean

    companion object {
        @JvmStatic
        var isEnabled = false

        @JvmStatic
        fun getService(): AVMeetingInterface? {
            return BundlePlatform.getService(AVMeetingInterface::class.java)
        }
    }
}
