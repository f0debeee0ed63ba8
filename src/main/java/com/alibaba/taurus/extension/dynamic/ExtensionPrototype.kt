/*
 * Describes an extension prototype whose six optional string attributes are each bound through
 * @Slot to a key in the companion object. PREFIX is a separate constant. It is not part of those
 * keys: DynamicExtensionUtils.resolveExtensionKey puts it in front of a slot id to form keys for
 * web-style extensions.
 */
package com.alibaba.taurus.extension.dynamic

import com.alibaba.dingtalk.dingtalkframework.api.slot.Slot

interface ExtensionPrototype {
    @Slot(EXTENSION_ID_KEY)
    fun getExtensionId(): String?

    @Slot(CODE_KEY)
    fun getCode(): String?

    @Slot(EXTENSION_TYPE_KEY)
    fun getExtensionType(): String?

    @Slot(PAYLOADS_KEY)
    fun getPayloads(): String?

    @Slot(CONSTRAINTS_KEY)
    fun getConstraints(): String?

    @Slot(LAUNCH_PARAMS_KEY)
    fun getLaunchParams(): String?

    companion object {
        // "prototype_" plus a slot id forms the key for Mobile_H5, H5, JS and LightApp extensions.
        const val PREFIX = "prototype_"

        const val CODE_KEY = "taurus_prototype_code"
        const val EXTENSION_ID_KEY = "taurus_prototype_extension_id"
        const val EXTENSION_TYPE_KEY = "taurus_prototype_extension_type"
        const val PAYLOADS_KEY = "taurus_prototype_payloads"
        const val CONSTRAINTS_KEY = "taurus_prototype_constraints"
        const val LAUNCH_PARAMS_KEY = "taurus_prototype_launch_params"
    }
}
