/*
 * Declares a Gaea config contract for multi-process use. It repeats most of GaeaConfigInterface's
 * reads, listeners and settings, but takes non-null module and key strings and returns non-null
 * strings. It reuses GaeaConfigInterface's ConfigGetObserver and MockConfig types and accepts only
 * the older ConfigChangeListener. Only hasKey and the two updateConfig methods have default
 * bodies, so an implementer must supply all the rest.
 */
package com.alibaba.android.dingtalk.config.base

import com.alibaba.android.dingtalk.config.base.constant.GaeaConfigKey
import com.alibaba.dingtalk.gaea.config.ConfigChangeListener
import com.alibaba.dingtalk.gaea.config.ConfigNotifyListener
import com.alibaba.dingtalk.gaea.config.ConfigUpdateResultListener

/**
 * Gaea配置的多进程Interface
 */
interface IGaeaConfigMultiproc {

    /**
     * Takes the same observer type as GaeaConfigInterface.addGetObserver.
     */
    fun addGetObserver(observer: GaeaConfigInterface.ConfigGetObserver?)

    fun addConfigChangeListener(key: GaeaConfigKey?, listener: ConfigChangeListener?)

    fun addConfigChangeListener(module: String, key: String, listener: ConfigChangeListener?)

    fun removeConfigChangeListener(key: GaeaConfigKey?, listener: ConfigChangeListener?)

    fun removeConfigChangeListener(module: String, key: String, listener: ConfigChangeListener?)

    fun getBoolean(gaeaConfigKey: GaeaConfigKey, defValue: Boolean): Boolean

    /**
     * orgId selects the value of one organization.
     */
    fun getBoolean(gaeaConfigKey: GaeaConfigKey, orgId: Long, defValue: Boolean): Boolean

    /**
     * isConstant: the value, once read, is kept for the life of the process (until reset).
     */
    fun getBoolean(module: String, key: String, defValue: Boolean, isConstant: Boolean): Boolean

    fun getBoolean(module: String, key: String, orgId: Long, defValue: Boolean, isConstant: Boolean): Boolean

    /**
     * Whether a constant read of this module and key (with this default, and org when given) has
     * been kept. The default body answers false.
     */
    fun hasKey(module: String, key: String, orgId: Long?, defValue: Any): Boolean {
        return false
    }

    fun getPreLoginBoolean(gaeaConfigKey: GaeaConfigKey, defValue: Boolean): Boolean

    fun getPreLoginBoolean(module: String, key: String, defValue: Boolean, isConstant: Boolean): Boolean

    /**
     * Unlike GaeaConfigInterface, string reads here return String, so an implementation must fall
     * back to defValue or another non-null value rather than null.
     */
    fun getString(gaeaConfigKey: GaeaConfigKey, defValue: String): String

    fun getString(gaeaConfigKey: GaeaConfigKey, orgId: Long, defValue: String): String

    fun getString(module: String, key: String, defValue: String, isConstant: Boolean): String

    fun getString(module: String, key: String, orgId: Long, defValue: String, isConstant: Boolean): String

    fun getPreLoginString(gaeaConfigKey: GaeaConfigKey, defValue: String): String

    fun getPreLoginString(module: String, key: String, defValue: String, isConstant: Boolean): String

    /**
     * Registration returns a Long whose meaning is left to the implementer; GaeaConfigInterface's
     * base answers -1 for the same call.
     */
    fun registerNotifyListener(module: String, key: String, listener: ConfigNotifyListener?): Long

    fun registerNotifyListener(gaeaConfigKey: GaeaConfigKey, listener: ConfigNotifyListener?): Long

    fun reset()

    fun setMockConfig(config: GaeaConfigInterface.MockConfig?)

    fun setPollInterval(poll: Long)

    /**
     * The default body does nothing and never calls the listener, so an implementation that does
     * not override it leaves writes unapplied and unreported.
     */
    fun updateConfig(
        moduleName: String?,
        configName: String?,
        value: String?,
        listener: ConfigUpdateResultListener?,
        ) {}

    fun updateConfig(
        moduleName: String?,
        configName: String?,
        value: Boolean?,
        listener: ConfigUpdateResultListener?,
        ) {}
}
