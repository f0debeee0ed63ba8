package com.alibaba.dingtalk.holmesinterface

/**
 * Where a subscription keeps its records until they are submitted.
 */
enum class HolmesStorageType {
    HolmesStorageMemory,
    HolmesStorageFile
}
