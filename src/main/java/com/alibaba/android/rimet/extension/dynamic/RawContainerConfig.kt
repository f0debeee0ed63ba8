/*
 * Adapts a container model to the raw-config interface so that its extension points act as slots.
 * A slot counts as enabled and overriding only when the container holds an extension point under
 * that id. That slot's string list is the ids of the point's extensions, in list order. Name and
 * version both report the container id, and every other typed getter returns null, so only
 * string-list lookups carry data.
 */
package com.alibaba.android.rimet.extension.dynamic

import com.alibaba.dingtalk.dingtalkframework.api.condition.ConditionFunctionCommander
import com.alibaba.dingtalk.dingtalkframework.api.config.ConfigAction

class RawContainerConfig
(private val model: ExtensionContainerObject) : AbsRawConfig() {

    override fun getName(): String {
        return model.containerId
    }

    override fun getMode(): ConfigAction? {
        return null
    }

    override fun getVersion(): String {
        return model.containerId
    }

    override fun isEnabled(slotId: String): Boolean {
        return model.extensionPoints.containsKey(slotId)
    }

    // The action follows isEnabled: OVERRIDE for a known slot and null for an unknown one.
    override fun getAction(slotId: String): ConfigAction? {
        return if (model.extensionPoints.containsKey(slotId)) ConfigAction.OVERRIDE else null
    }

    // Builds a new list on each call and ignores the commander. A point with extensions "a" and
    // "b" gives ["a", "b"] and a point with none gives an empty list. Null comes back only when
    // the slot is absent, so callers can tell "no extensions" from "no such slot".
    override fun getStringList(slotId: String, conditionFunctionCommander: ConditionFunctionCommander): List<String>? {
        val point = model.extensionPoints.get(slotId)
        if (point != null) {
            val extentions = ArrayList<String>()
            for (object_ in point.extensions) {
                extentions.add(object_.id)
            }
            return extentions
        }
        return null
    }

    override fun getBooleanList(key: String, conditionFunctionCommander: ConditionFunctionCommander): List<Boolean>? {
        return null
    }

    override fun getString(key: String, conditionFunctionCommander: ConditionFunctionCommander): String? {
        return null
    }

    override fun getBoolean(key: String, conditionFunctionCommander: ConditionFunctionCommander): Boolean? {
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
}
