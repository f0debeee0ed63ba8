package com.alibaba.dingtalk.holmesinterface

/**
 * Type tag of a HolmesKeyValuePair's value, as the number the log engine reads.
 */
enum class HolmesValueType(private val value: Int) {
    HolmesValueTypeUnknown(0),
    HolmesValueTypeString(1),
    HolmesValueTypeInt64(2),
    HolmesValueTypeDouble(3);

    fun getValue(): Int {
        return value
    }
}
