/*
 * Wraps one shared ProximityController that is attached to the application context when the object
 * is first used. start and stop forward to enable and disable only if the gray switch is on; that
 * switch is read once at that moment and defaults to on.
 */
package com.alibaba.taurus.avmeeting.impl.operation

import com.alibaba.dinggov.DinggovAppContext
import com.alibaba.taurus.avmeeting.impl.utils.getBoolGrayConf

object ProximityManager {
    private val controller = ProximityController()
    private var enabled = true

    init {
        controller.attachContext(DinggovAppContext.getApplication())

        // 检查开关
        enabled = getBoolGrayConf(SWITCH_KEY, true)
    }

    fun start() {
        if (!enabled) {
            return
        }

        controller.enable()
    }

    fun stop() {
        if (!enabled) {
            return
        }

        controller.disable()
    }
}
