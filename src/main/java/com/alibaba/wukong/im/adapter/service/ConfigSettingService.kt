package com.alibaba.wukong.im.adapter.service

/**
 * The app's configuration values that the engine reads, by key with a default; the app
 * registers its implementation with IMModule.
 */
interface ConfigSettingService {
    fun getString(key: String, defaultValue: String): String

    fun getBoolean(key: String, defaultValue: Boolean): Boolean

    fun getLong(key: String, defaultValue: Long): Long
}
