package com.alibaba.health.memory.monitor.base

/**
 * 内存状态阈值
 *
 * @param critical 危急内存状态临界值
 * @param low 低内存状态临界值
 * @param moderate 中内存状态临界值
 */
data class MemStatusThreshold(
    val critical: Float,
    val low: Float,
    val moderate: Float
)
