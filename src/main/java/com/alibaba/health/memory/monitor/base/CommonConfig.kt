/*
 * Holds the memory monitor's settings: loop interval, logger, low-memory thresholds and
 * per-resource status thresholds. Instances can only be created through Builder.build, which fills
 * each unset value with a default. The physical-memory default depends on DeviceRamLevel, so
 * building can trigger its one-time RAM probe.
 */
package com.alibaba.health.memory.monitor.base

import com.alibaba.health.memory.monitor.DeviceRamLevel

class CommonConfig private constructor(
    var looperInternal: Long,
    var logger: ILogger,
    var lowMemThreshold: LowMemThreshold,
    var javaHeapThreshold: MemStatusThreshold,
    var physicMemThreshold: MemStatusThreshold
) {

    class Builder {
        companion object {
            /**
             * The interval is in milliseconds; MemStatusMonitor treats data older than 1.5 times
             * this value as stale.
             */
            const val DEFAULT_LOOPER_INTERVAL = (15 * 1000).toLong()
        }

        private var looperInterval: Long = DEFAULT_LOOPER_INTERVAL
        private var logger: ILogger? = null
        private var javaHeapThreshold: MemStatusThreshold? = null
        private var physicMemThreshold: MemStatusThreshold? = null

        fun looperInterval(value: Long): Builder {
            this.looperInterval = value
            return this
        }

        fun logger(log: ILogger): Builder {
            this.logger = log
            return this
        }

        fun javaHeapThreshold(value: MemStatusThreshold): Builder {
            this.javaHeapThreshold = value
            return this
        }

        fun physicMemThreshold(value: MemStatusThreshold): Builder {
            this.physicMemThreshold = value
            return this
        }

        fun lowMemThreshold(lowMemThreshold: LowMemThreshold): Builder {
            return this
        }

        fun build(): CommonConfig {
            val inner = looperInterval
            // An anonymous ILogger keeps only the interface's default trace, so the config's
            // logger is never null.
            val log: ILogger = logger ?: object : ILogger {}
            val lowMem = LowMemThreshold(.25f, .15f, .25f, .15f)
            val javaHeap = javaHeapThreshold ?: MemStatusThreshold(.15f, .30f, .60f)
            // Lower-RAM devices get higher bounds. A LOW device's third bound is .45 against .35
            // on HIGH, so smaller devices reach warning levels at a larger free fraction.
            val physic = physicMemThreshold ?: when (DeviceRamLevel.getRamLevel()) {
                DeviceRamLevel.LOW -> MemStatusThreshold(.15f, .30f, .45f)
                DeviceRamLevel.MEDIUM -> MemStatusThreshold(.15f, .25f, .40f)
                DeviceRamLevel.HIGH -> MemStatusThreshold(.15f, .20f, .35f)
            }
            return CommonConfig(inner, log, lowMem, javaHeap, physic)
        }
    }

}
