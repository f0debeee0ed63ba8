/*
 * Pairs a key with a value and records, once at construction, an integer code for the value's
 * runtime type.
 */
package com.alibaba.dingtalk.holmesinterface

/**
 * 为Holmes告警功能提供携带数据信息的Object
 *
 */
/**
 * 构造函数
 *
 * @param key   键
 * @param value 值
 */
open class HolmesKeyValuePair(val key: String, val value: Any) {
    val holmesValueType: Int

    init {
        if (value is String) {
            this.holmesValueType = HolmesValueType.HolmesValueTypeString.getValue()
        } else if (value is Long) {
            // Only Long maps to Int64; an Int such as 5 falls through to the unknown code.
            this.holmesValueType = HolmesValueType.HolmesValueTypeInt64.getValue()
        } else if (value is Double) {
            this.holmesValueType = HolmesValueType.HolmesValueTypeDouble.getValue()
        } else {
            this.holmesValueType = HolmesValueType.HolmesValueTypeUnknown.getValue()
        }
    }
}
