/*
 * Classifies the device's total physical memory as LOW, MEDIUM or HIGH on the first call and
 * caches the result in a companion field. Later calls return the cached level without reading
 * SystemInfo again.
 */
package com.alibaba.health.memory.monitor

import com.alibaba.health.memory.monitor.base.Logger
import com.alibaba.health.memory.monitor.base.SystemInfo

enum class DeviceRamLevel {
    LOW, MEDIUM, HIGH;

    companion object {
        private var mRamLevel: DeviceRamLevel? = null
        /**
         * Both bounds are compared with physicalMemory.total and are inclusive, so 4194304 maps to
         * LOW, 4194305 to MEDIUM, and anything above 6291456 to HIGH.
         */
        private const val MEM_LOW_KB = 4 * 1024 * 1024
        private const val MEM_MEDIUM_KB = 6 * 1024 * 1024
        fun getRamLevel(): DeviceRamLevel {
            if (mRamLevel != null) {
                return mRamLevel!!
            }
            if (SystemInfo.getInstance().physicalMemory.total <= 0) {
                SystemInfo.getInstance().refresh()
            }
            val maxMemory = SystemInfo.getInstance().physicalMemory.total
            // If total is still 0 after the refresh, MEDIUM is cached as the fallback. A negative
            // total skips this branch, and the when below classifies it as LOW.
            if (maxMemory == 0) {
                mRamLevel = MEDIUM
                return mRamLevel!!
            }

            mRamLevel = when {
                maxMemory <= MEM_LOW_KB -> LOW
                maxMemory <= MEM_MEDIUM_KB -> MEDIUM
                else -> HIGH
            }
            Logger.logDebug("DeviceRamLevel", "init DeviceRamLevel $mRamLevel")
            return mRamLevel!!
        }
    }
}
