/*
 * Mutable cache key; data-class equality and hashing use all four fields.
 */
package com.alibaba.dingtalk.gaea.config

data class ConfigCacheKey constructor(
    var module: String = "",
    var key: String = "",
    var defaultValue: Any = "",
    var orgId: Long? = null) {
}
