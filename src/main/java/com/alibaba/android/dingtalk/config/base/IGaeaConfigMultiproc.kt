package com.alibaba.android.dingtalk.config.base

import com.alibaba.android.dingtalk.config.base.constant.GaeaConfigKey
import com.alibaba.dingtalk.gaea.config.ConfigChangeListener
import com.alibaba.dingtalk.gaea.config.ConfigNotifyListener
import com.alibaba.dingtalk.gaea.config.ConfigUpdateResultListener

/**
 * Gaea配置的多进程Interface
 */
interface IGaeaConfigMultiproc {

    fun addGetObserver(observer: GaeaConfigInterface.ConfigGetObserver?)

    /**
     * Only the older ConfigChangeListener type is accepted. Module and key must be non-null here,
     * while the remove counterparts accept null.
     */
    fun addConfigChangeListener(module: String, key: String, listener: ConfigChangeListener)

    fun addConfigChangeListener(gaeaConfigKey: GaeaConfigKey, listener: ConfigChangeListener)

    fun removeConfigChangeListener(module: String?, key: String?, listener: ConfigChangeListener?)

    fun removeConfigChangeListener(gaeaConfigKey: GaeaConfigKey?, listener: ConfigChangeListener?)

    fun getBooleanValue(
        module: String?, key: String?, timeout: Long, defaultValue: Boolean, isNewGaea: Boolean = false,
        ): Boolean

    fun getBooleanValue(
        module: String?,
        key: String?,
        defaultValue: Boolean,
        isNewGaea: Boolean = false,
    ): Boolean

    /**
     * The default body returns false whatever defaultValue holds, unless an implementation
     * overrides it.
     */
    fun getBoolean(
        module: String,
        key: String,
        timeout: Long?,
        defaultValue: Any
    ): Boolean {
        return false
    }

    fun getBoolean(gaeaConfigKey: GaeaConfigKey, timeout: Long, def: Boolean): Boolean

    fun getBoolean(gaeaConfigKey: GaeaConfigKey, def: Boolean): Boolean

    fun getPreLoginBooleanValue(
        module: String?,
        key: String?,
        defaultValue: Boolean,
        isNewGaea: Boolean = false,
    ): Boolean

    fun getPreLoginBoolean(gaeaConfigKey: GaeaConfigKey?, defaultValue: Boolean): Boolean

    fun getPreLoginStringValue(
        module: String?,
        key: String?,
        defaultValue: String?,
        isNewGaea: Boolean = false,
    ): String?

    fun getPreLoginString(gaeaConfigKey: GaeaConfigKey?, defaultValue: String?): String?

    fun getStringValue(
        module: String?,
        key: String?,
        timeout: Long,
        defaultValue: String?,
        isNewGaea: Boolean = false,
    ): String?

    fun getStringValue(
        module: String?,
        key: String?,
        defaultValue: String?,
        isNewGaea: Boolean = false,
    ): String?

    fun getString(gaeaConfigKey: GaeaConfigKey, timeout: Long, defValue: String?): String?

    fun getString(gaeaConfigKey: GaeaConfigKey, defValue: String?): String?

    fun registerNotifyListener(
        module: String?,
        key: String?,
        listener: ConfigNotifyListener?,
    ): Long

    /**
     * The key is nullable here, unlike registerNotifyListener in GaeaConfigInterface, which
     * requires non-null arguments.
     */
    fun registerNotifyListener(
        param: GaeaConfigKey?,
        listener: ConfigNotifyListener?,
    ): Long

    fun reset()

    fun setMockConfig(config: GaeaConfigInterface.MockConfig?)

    fun setPollInterval(poll: Long)

    /**
     * The default bodies do nothing and never invoke the listener unless an implementation
     * overrides them.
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
