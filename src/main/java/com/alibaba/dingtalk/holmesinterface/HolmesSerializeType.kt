package com.alibaba.dingtalk.holmesinterface

/**
 * How a subscription serializes its records.
 */
enum class HolmesSerializeType {
    HolmesSerializeJson,
    HolmesSerializeBinary
}
