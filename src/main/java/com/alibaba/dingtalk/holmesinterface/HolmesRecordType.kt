package com.alibaba.dingtalk.holmesinterface

/**
 * Kind of a raw record handed to holmesWrite.
 */
enum class HolmesRecordType {
    HolmesRecordEvent
}
