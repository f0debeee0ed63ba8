package com.alibaba.dingtalk.holmesinterface

/**
 * Severity of a Holmes log or trace, lowest first.
 */
enum class HolmesLevel {
    HolmesLevelDebug,
    HolmesLevelInfo,
    HolmesLevelWarning,
    HolmesLevelError,
    HolmesLevelFatal
}
