/*
 * Cached value paired with a mutable valid flag that defaults to true.
 */
package com.alibaba.dingtalk.gaea.config

data class ConfigCacheObject constructor(var value: Any,
    var valid: Boolean = true) {
}
