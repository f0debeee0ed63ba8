/*
 * Helpers that split an extension point id at its first "$" and map an extension binding to its
 * lookup key. Android_Native extensions use their own id, web-style types use the prototype prefix
 * plus the slot id, and other types get an empty string.
 */
package com.alibaba.taurus.extension.dynamic.core

import com.alibaba.taurus.extension.dynamic.ExtensionPrototype
import com.alibaba.taurus.extension.dynamic.model.TaurusExtensionBinding

object DynamicExtensionUtils {


    /**
     * 获取扩展点的前缀。
     */
    fun getExtensionPointPrefix(extensionPointId: String): String {
        // 获取$
        val index = extensionPointId.indexOf("$")
        // If there is no "$", indexOf gives -1 and substring throws
        // StringIndexOutOfBoundsException. For "a$b$c" the result is "a".
        return extensionPointId.substring(0, index)
    }

    /**
     * 获取扩展点的后缀。
     */
    fun getExtensionPointSuffix(extensionPointId: String): String {
        // 获取$
        val index = extensionPointId.indexOf("$")
        // If there is no "$", index + 1 is 0 and the whole id is returned. For "a$b$c" the result
        // is "b$c".
        return extensionPointId.substring(index + 1)
    }

    /**
     * 获取扩展标识。
     *
     * @param binding taurus侧建模的extension
     */
    fun buildExtensionKey(binding: TaurusExtensionBinding): String {
        return resolveExtensionKey(binding.extensionType, binding.slotId,
            binding.extensionId)
    }

    fun resolveExtensionKey(type: String, slotId: String, extensionId: String): String {
        // For an H5 binding in slot "s1" the key is "prototype_s1"; types not listed map to an
        // empty string.
        when (type) {
            "Android_Native" -> return extensionId
            "Mobile_H5", "H5", "JS", "LightApp" -> return ExtensionPrototype.PREFIX + slotId
            else -> return ""
        }
    }
}
