/*
 * Immutable snapshot of a memory pool's total, free amount and free rate, read through getters
 * over private properties.
 */
package com.alibaba.health.memory.monitor.base

data class AvailableMem(
    private val maxKb: Long,
    private val availKb: Long,
    private val availRate: Float
) {

    fun getTotalKb(): Long {
        return maxKb
    }

    fun getFreeKb(): Long {
        return availKb
    }

    fun getRate(): Float {
        return availRate
    }
}
