/*
 * Exposes one extension's key/value map through the raw-config interface: a key is enabled when
 * the map holds it, and getString returns its value. Every other typed getter returns null. The
 * name is the extension id, the version is the class name passed in, and the mode is the action
 * given at construction, or OVERRIDE when none is given.
 */
package com.alibaba.android.rimet.extension.dynamic

import com.alibaba.dingtalk.dingtalkframework.api.condition.ConditionFunctionCommander
import com.alibaba.dingtalk.dingtalkframework.api.config.ConfigAction

class RawExtensionPluginConfig : AbsRawConfig {
    private val className: String?
    private val model: ExtensionObject
    /**
     * Nullable only in its declared type; both constructors leave it set to a non-null action.
     */
    private var action: ConfigAction? = null

    constructor(className: String?, model: ExtensionObject) {
        action = ConfigAction.OVERRIDE
        this.className = className
        this.model = model
    }

    /**
     * The first assignment is overwritten by the parameter, so the mode ends up as the caller's
     * action.
     */
    constructor(className: String?, model: ExtensionObject, action: ConfigAction) {
        this.action = ConfigAction.OVERRIDE
        this.className = className
        this.model = model
        this.action = action
    }

    override fun getName(): String {
        return this.model.id
    }

    override fun getMode(): ConfigAction? {
        return this.action
    }

    override fun getVersion(): String? {
        return this.className
    }

    /**
     * This returns false for exactly the keys where getString returns null, since both read the
     * same map.
     */
    override fun isEnabled(slotId: String): Boolean {
        return this.model.values.containsKey(slotId)
    }

    /**
     * Unlike getMode, the per-slot action is OVERRIDE for every slot, whatever action was passed
     * in and even when isEnabled is false.
     */
    override fun getAction(slotId: String): ConfigAction? {
        return ConfigAction.OVERRIDE
    }

    /**
     * The commander is ignored, and the value is returned as stored in the map.
     */
    override fun getString(id: String, conditionFunctionCommander: ConditionFunctionCommander): String? {
        return this.model.values.get(id)
    }

    override fun getBoolean(key: String, conditionFunctionCommander: ConditionFunctionCommander): Boolean? {
        return null
    }

    override fun getBooleanList(key: String, conditionFunctionCommander: ConditionFunctionCommander): List<Boolean>? {
        return null
    }

    override fun getDouble(key: String, conditionFunctionCommander: ConditionFunctionCommander): Double? {
        return null
    }

    override fun getDoubleList(key: String, conditionFunctionCommander: ConditionFunctionCommander): List<Double>? {
        return null
    }

    override fun getInteger(key: String, conditionFunctionCommander: ConditionFunctionCommander): Int? {
        return null
    }

    override fun getIntegerList(key: String, conditionFunctionCommander: ConditionFunctionCommander): List<Int>? {
        return null
    }

    override fun getLong(key: String, conditionFunctionCommander: ConditionFunctionCommander): Long? {
        return null
    }

    override fun getLongList(key: String, conditionFunctionCommander: ConditionFunctionCommander): List<Long>? {
        return null
    }

    override fun getStringList(key: String, conditionFunctionCommander: ConditionFunctionCommander): List<String>? {
        return null
    }
}
