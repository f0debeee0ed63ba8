/*
 * Declares what a dynamic extension service offers: listening for slot changes per container,
 * resolving an extension's code, and reading, saving or resetting the business fields of an
 * extension point. The save and reset operations report through a callback.
 */
package com.alibaba.taurus.extension.dynamic

import com.alibaba.android.dingtalk.extension.action.EpAction
import com.alibaba.dinggov.foundation.base.BaseServiceCallBack

interface DynamicExtensionService {
    fun registerSlotChangedListener(containerId: String, slotId: String, listener: OnSlotChangedListener)

    fun unregisterContainer(containerId: String)

    fun getExtensionCode(extension: EpAction): String

    fun isFieldCacheReady(): Boolean

    fun updateNavigationBusinessFields(
        extensionPointId: String,
        defaultNavigationItemIds: List<String>,
        extendNavigationItemIds: List<String>,
        callback: BaseServiceCallBack<Boolean>
    )

    fun resetBusinessFields(extensionPointId: String, callback: BaseServiceCallBack<Boolean>)

    fun getBusinessFields(extensionPointId: String): Map<String, String>
}
