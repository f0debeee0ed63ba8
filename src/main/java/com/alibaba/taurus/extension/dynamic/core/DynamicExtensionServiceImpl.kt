/*
 * Implements DynamicExtensionService by bridging to DynamicExtensionManager for slot listeners,
 * BundleManager for extension codes, and FieldApi with FieldCacheManager for business fields. Both
 * write operations run on the IO pool. Each calls the server synchronously, picks the first
 * BusinessField whose extensionPointId matches, and writes it into FieldCacheManager, then reports
 * true or the error to the caller. getBusinessFields reads FieldCacheManager's cached configs
 * directly, so it returns whatever the last cache update stored.
 */
package com.alibaba.taurus.extension.dynamic.core

import com.alibaba.android.dingtalk.extension.action.EpAction
import com.alibaba.android.rimet.bundle.BundleManager
import com.alibaba.android.rimet.extension.dynamic.DynamicExtensionManager
import com.alibaba.android.rimet.extension.dynamic.OnExtensionChangedListener
import com.alibaba.dinggov.foundation.base.BaseErrorMessage
import com.alibaba.dinggov.foundation.base.BaseServiceCallBack
import com.alibaba.dinggov.util.ThreadPool
import com.alibaba.taurus.extension.dynamic.DynamicExtensionService
import com.alibaba.taurus.extension.dynamic.ExtensionPrototype
import com.alibaba.taurus.extension.dynamic.OnSlotChangedListener
import com.alibaba.taurus.extension.dynamic.core.field.FieldApi
import com.alibaba.taurus.extension.dynamic.core.field.FieldCacheManager
import com.alibaba.taurus.extension.dynamic.core.model.BusinessField
import com.alibaba.taurus.network.ServiceCallBack

class DynamicExtensionServiceImpl : DynamicExtensionService {
    override fun registerSlotChangedListener(
        containerId: String,
        slotId: String,
        listener: OnSlotChangedListener
    ) {
        // Wraps the caller's listener so the manager's change events reach it with the same slot
        // id. The registration is grouped under containerId so unregisterContainer can drop it.
        DynamicExtensionManager.instance.addExtensionListener(containerId, slotId,
            object : OnExtensionChangedListener {
                override fun onExtensionChanged(slotId: String) {
                    listener.onSlotChanged(slotId)
                }
            })
    }

    /**
     * Removal is per container only; there is no call here to remove a single slot's listener.
     */
    override fun unregisterContainer(containerId: String) {
        DynamicExtensionManager.instance.removeExtensionListeners(containerId)
    }

    override fun getExtensionCode(extension: EpAction): String {
        // Prototype-backed extensions carry their code directly; a null code becomes an empty
        // string.
        if (extension is ExtensionPrototype) {
            return extension.getCode().orEmpty()
        } else {
            // Other extensions resolve to the bundle id of the bundle registered for their class.
            // A missing bundle or an empty id falls through to the empty string below.
            val bundle = BundleManager.getInstance().getService(extension.javaClass)
            val bundleId = bundle?.bundleId ?: ""
            if (bundleId.isNotEmpty()) {
                return bundleId
            }
        }
        return ""
    }

    /**
     * Delegates to FieldCacheManager.injectByServer with true and reports its result as readiness.
     */
    override fun isFieldCacheReady(): Boolean {
        return FieldCacheManager.injectByServer(true)
    }

    override fun updateNavigationBusinessFields(
        extensionPointId: String,
        defaultNavigationItemIds: List<String>,
        extendNavigationItemIds: List<String>,
        callback: BaseServiceCallBack<Boolean>
    ) {
        // Work is moved to the IO pool because FieldApi returns its response synchronously. The
        // callback is therefore invoked off the caller's thread.
        ThreadPool.getInstance().ioPool.execute {
            // Sends both navigation id lists to the server. extensionPointId is used only
            // afterwards, to choose the matching field from the response.
            val response = FieldApi.saveNavigationBusinessFields(defaultNavigationItemIds, extendNavigationItemIds)
            if (response.isSuccess) {
                val businessFields = response.data?.businessFields
                // A successful response without a field list is reported as error "-1" with an
                // empty message.
                if (businessFields == null) {
                    DynamicExtensionLogger.logError(TAG, "updateNavigationBusinessFields businessFields is null!")
                    callback.onError(BaseErrorMessage("-1" ,""))
                    return@execute
                }
                var businessField: BusinessField? = null
                // Takes the first match and ignores later duplicates. For fields for points A, B,
                // B with extensionPointId B, the first B is selected.
                for (field in businessFields) {
                    if (field.extensionPointId == extensionPointId) {
                        businessField = field
                        break
                    }
                }
                if (businessField != null) {
                    // Only the matching field is written to the cache. The caller receives true on
                    // success whatever Boolean the cache passes back.
                    FieldCacheManager.updateCache(businessField, object : ServiceCallBack<Boolean>() {
                        override fun onSuccess(t: Boolean?) {
                            callback.onSuccess(true)
                        }

                        override fun onError(error: BaseErrorMessage) {
                            callback.onError(error)
                        }
                    })
                } else {
                    // A response that has no field for this extension point is also reported as
                    // error "-1".
                    DynamicExtensionLogger.logError(TAG, "updateNavigationBusinessFields businessField is null!")
                    callback.onError(BaseErrorMessage("-1" ,""))}
            } else {
                // A server failure forwards the response's own error unchanged.
                callback.onError(response.error)
            }
        }
    }

    override fun resetBusinessFields(
        extensionPointId: String,
        callback: BaseServiceCallBack<Boolean>
    ) {
        ThreadPool.getInstance().ioPool.execute {
            val response = FieldApi.recoverBusinessField(extensionPointId)
            if (response.isSuccess) {
                val businessFields = response.data.businessFields
                // Uses the same first-match rule as the loop in updateNavigationBusinessFields.
                val businessField = businessFields.firstOrNull { it.extensionPointId == extensionPointId }
                if (businessField != null) {
                    // A matching server field replaces the cache entry, and success is reported as
                    // true whatever the cache returns.
                    FieldCacheManager.updateCache(businessField, object : BaseServiceCallBack<Boolean> {
                        override fun onSuccess(result: Boolean?) {
                            callback.onSuccess(true)
                        }

                        override fun onError(error: BaseErrorMessage) {
                            callback.onError(error)
                        }
                    })
                } else {
                    // No matching field from the server: reset the local cache for this extension point
                    FieldCacheManager.resetCache(extensionPointId, object : BaseServiceCallBack<Boolean>{
                        override fun onSuccess(result: Boolean?) {
                            callback.onSuccess(true)
                        }

                        override fun onError(message: BaseErrorMessage?) {
                            callback.onError(message)
                        }

                    })
                }
            } else {
                callback.onError(response.error)
            }
        }
    }

    /**
     * An extension point with no cached config yields a new empty HashMap instead of null.
     */
    override fun getBusinessFields(extensionPointId: String): Map<String, String> {
        return FieldCacheManager.getExtensionPointConfigs()[extensionPointId] ?: HashMap()
    }

    companion object {

        private const val TAG = "DynamicExtensionServiceImpl"

    }
}
