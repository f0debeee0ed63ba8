/*
 * Holds one mutable config entry, identified by module, namespace and key, with its value and md5.
 */
package com.alibaba.taurus.android.database.config.model

/**
 * 全局配置：以[module]模块[namespace]命名空间key为维度的配置
 */
class ConfigEntity(
    var module: String,

    var namespace: String,

    var key: String,

    var value: String,

    var md5: String
) {
    /**
     * The module is left out of this text.
     */
    override fun toString(): String {
        return "ConfigEntity(namespace='$namespace', key='$key', value='$value', md5='$md5')"
    }
}
