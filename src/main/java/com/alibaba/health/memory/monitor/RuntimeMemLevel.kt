/*
 * Memory pressure levels, declared from least severe (NORMAL) to most severe (CRITICAL).
 */
package com.alibaba.health.memory.monitor

enum class RuntimeMemLevel {
    NORMAL,
    MODERATE,
    LOW,
    CRITICAL
}
