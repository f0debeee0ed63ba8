/*
 * Defines the Gaea config API: boolean and string reads by GaeaConfigKey or by module and key,
 * pre-login reads, change and notify listener registration, read observers, mocking, polling and
 * writes. Every body here is a no-op or returns its default. Real behaviour therefore comes only
 * from a subclass that ConfigBaseManager finds through ClassPathConfig. When none is found,
 * getInstance returns a plain instance of this class. Listener methods pair a deprecated
 * ConfigChangeListener overload with a ConfigChangeListener2 one.
 */
package com.alibaba.android.dingtalk.config.base

import com.alibaba.android.dingtalk.config.base.constant.GaeaConfigKey
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin
import com.alibaba.dingtalk.gaea.config.ConfigChangeListener
import com.alibaba.dingtalk.gaea.config.ConfigChangeListener2
import com.alibaba.dingtalk.gaea.config.ConfigNotifyListener
import com.alibaba.dingtalk.gaea.config.ConfigUpdateResultListener

@RegisterPlugin("module_gaeaConfig")
open class GaeaConfigInterface {
    /**
     * Deprecated: use the method with ConfigChangeListener2 as param !
     */
    @Deprecated("Deprecated",ReplaceWith("registerConfigChangeListener(GaeaConfigKey,ConfigChangeListener2"))
    open fun addConfigChangeListener(
        gaeaConfigKey: GaeaConfigKey?,
        listener: ConfigChangeListener?
    ) {
    }

    open fun addConfigChangeListener(gaeaConfigKey: GaeaConfigKey?, listener: ConfigChangeListener2?) {
    }

    /**
     * Deprecated: use the method with ConfigChangeListener2 as param !
     */
    @Deprecated("Deprecated",ReplaceWith("registerConfigChangeListener(String,String,ConfigChangeListener2"))
    open fun addConfigChangeListener(
        module: String?,
        key: String?,
        listener: ConfigChangeListener?
    ) {
    }

    open fun addConfigChangeListener(module: String?, key: String?, listener: ConfigChangeListener2?) {
    }

    /**
     * The base keeps nothing passed here, so no ConfigGetObserver is called unless a subclass
     * stores and notifies it.
     */
    open fun addGetObserver(observer: ConfigGetObserver?) {}

    /**
     * Observer of reads: one onValueGet overload takes string values and one takes boolean values.
     * Each receives the module, key, an isNewGaea flag and a timeout that may be null.
     */
    interface ConfigGetObserver {
        fun isEnabled(): Boolean
        fun onValueGet(module: String?, key: String?, value: String?, isNewGaea: Boolean, timeout: Long?)
        fun onValueGet(module: String?, key: String?, value: Boolean, isNewGaea: Boolean, timeout: Long?)
    }

    open fun getBoolean(gaeaConfigKey: GaeaConfigKey, timeout: Long, defValue: Boolean): Boolean {
        return defValue
    }

    open fun getBoolean(gaeaConfigKey: GaeaConfigKey, defValue: Boolean): Boolean {
        return defValue
    }

    @JvmOverloads
    open fun getBooleanValue(
        module: String?,
        key: String?,
        timeout: Long,
        defValue: Boolean,
        isNewGaea: Boolean = false,
    ): Boolean {
        return defValue
    }

    /**
     * Unlike the other reads, this body ignores defValue and timeout and always answers false.
     */
    open fun getBoolean(module: String?, key: String?, timeout: Long?, defValue: Any): Boolean {
        return false
    }

    @JvmOverloads
    open fun getBooleanValue(module: String?, key: String?, defValue: Boolean, isNewGaea: Boolean = false): Boolean {
        return defValue
    }

    open fun getPreLoginBoolean(gaeaConfigKey: GaeaConfigKey, defValue: Boolean): Boolean {
        return defValue
    }

    /**
     * isConstant: the value, once read, is kept for the life of the process; orgId selects the
     * value of one organization. Without isConstant a read is not kept, as with a GaeaConfigKey.
     */
    @JvmOverloads
    open fun getBoolean(module: String?, key: String?, defValue: Boolean, isConstant: Boolean = false): Boolean {
        return defValue
    }

    /**
     * Like the overload above but scoped by orgId; the base ignores orgId and isConstant and
     * returns defValue.
     */
    @JvmOverloads
    open fun getBoolean(module: String?, key: String?, orgId: Long, defValue: Boolean, isConstant: Boolean = false): Boolean {
        return defValue
    }

    open fun getPreLoginBoolean(module: String?, key: String?, defValue: Boolean, isConstant: Boolean): Boolean {
        return defValue
    }

    @JvmOverloads
    open fun getString(module: String?, key: String?, defValue: String, isConstant: Boolean = false): String? {
        return defValue
    }

    @JvmOverloads
    open fun getString(module: String?, key: String?, orgId: Long, defValue: String, isConstant: Boolean = false): String? {
        return defValue
    }

    open fun getPreLoginString(module: String?, key: String?, defValue: String, isConstant: Boolean): String? {
        return defValue
    }

    /**
     * Pre-login reads have the same shape as the normal ones; in the base they too return only the
     * default.
     */
    @JvmOverloads
    open fun getPreLoginBooleanValue(module: String?, key: String?, defValue: Boolean, isNewGaea: Boolean = false): Boolean {
        return defValue
    }

    open fun getPreLoginString(gaeaConfigKey: GaeaConfigKey, defValue: String): String? {
        return defValue
    }

    @JvmOverloads
    open fun getPreLoginStringValue(module: String?, key: String?, defValue: String, isNewGaea: Boolean = false): String? {
        return defValue
    }

    open fun getString(gaeaConfigKey: GaeaConfigKey, timeout: Long, defValue: String): String? {
        return defValue
    }

    open fun getString(gaeaConfigKey: GaeaConfigKey, defValue: String): String? {
        return defValue
    }

    @JvmOverloads
    open fun getStringValue(module: String?, key: String?, timeout: Long, defValue: String, isNewGaea: Boolean = false): String? {
        return defValue
    }

    @JvmOverloads
    open fun getStringValue(module: String?, key: String?, defValue: String, isNewGaea: Boolean = false): String? {
        return defValue
    }

    /**
     * The base registers nothing and answers -1 for both key forms.
     */
    open fun registerNotifyListener(gaeaConfigKey: GaeaConfigKey, listener: ConfigNotifyListener?): Long {
        return -1
    }

    open fun registerNotifyListener(module: String, key: String, listener: ConfigNotifyListener?): Long {
        return -1
    }

    open fun reset() {
    }

    /**
     * Deprecated: use the method with ConfigChangeListener2 as param !
     */
    @Deprecated("Deprecated ",ReplaceWith("unregisterConfigChangeListener(GaeaConfigKey,ConfigChangeListener2"))
    open fun removeConfigChangeListener(gaeaConfigKey: GaeaConfigKey?, listener: ConfigChangeListener?) {
    }

    open fun removeConfigChangeListener(gaeaConfigKey: GaeaConfigKey?, listener: ConfigChangeListener2?) {
    }

    /**
     * Deprecated: use the method with ConfigChangeListener2 as param !
     */
    @Deprecated("Deprecated ",ReplaceWith("unregisterConfigChangeListener(String,String,ConfigChangeListener2"))
    open fun removeConfigChangeListener(module: String?, key: String?, listener: ConfigChangeListener?) {
    }

    open fun removeConfigChangeListener(module: String?, key: String?, listener: ConfigChangeListener2?) {
    }

    /**
     * The base accepts a MockConfig but does not store it, so its values are never consulted here.
     */
    open fun setMockConfig(mockConfig: MockConfig?) {
    }

    open fun setPollInterval(interval: Long) {
    }

    /**
     * The Boolean overload requires a non-null module, while the String overload allows null. The
     * base calls no ConfigUpdateResultListener, so a caller waiting on it gets no result.
     */
    open fun updateConfig(module: String, key: String?, value: Boolean?, listener: ConfigUpdateResultListener?) {
    }

    open fun updateConfig(module: String?, key: String?, value: String?, listener: ConfigUpdateResultListener?) {
    }

    open fun release() {
    }

    /**
     * Mock source of values with isEnabled plus boolean and string reads; getString may return
     * null even when a default is passed.
     */
    interface MockConfig {
        fun isEnabled(): Boolean
        fun getBoolean(module: String?, key: String?): Boolean
        fun getBoolean(module: String?, key: String?, defaultValue: Boolean): Boolean
        fun getString(module: String?, key: String?, defaultValue: String?): String?
    }

    companion object {

        /**
         * Goes through the manager's synchronized getter, so the first call may load the
         * class-path implementation; once that is set, repeated calls return the same object.
         */
        @JvmStatic
        fun getInstance(): GaeaConfigInterface {
            return ConfigBaseManager.instance.getGaeaConfigInterface()
        }
    }
}
