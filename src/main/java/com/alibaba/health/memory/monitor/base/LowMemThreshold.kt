package com.alibaba.health.memory.monitor.base

/**
 * 低内存监控阈值
 *
 * @param javaHeapLow java堆大小不足阈值
 * @param javaHeapVeryLow java堆大小极低阈值
 *
 * @param physicLow 物理剩余内存不足阈值
 * @param physicVeryLow 物理剩余内存极低阈值
 */
data class LowMemThreshold(
        val javaHeapLow: Float,
        val javaHeapVeryLow: Float,

        val physicLow: Float,
        val physicVeryLow: Float
)
