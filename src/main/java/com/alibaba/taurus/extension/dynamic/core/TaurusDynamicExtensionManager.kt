/*
 * Feeds dynamic extension bindings into the shared DynamicExtensionManager. initialize registers
 * the DynamicExtensionService implementation once and passes this object as the injector to every
 * extension source in the source container. Sources then call inject with an ExtensionSourceModel.
 * Its bindings are grouped by the container prefix of each point id, placed on the point's slot,
 * and pushed to the manager in one batch tagged "taurus". resetExtensionPoint uses the same
 * prefix/suffix split to remove one slot.
 */
package com.alibaba.taurus.extension.dynamic.core

import com.alibaba.android.rimet.extension.dynamic.DynamicExtensionManager
import com.alibaba.android.rimet.extension.dynamic.ExtensionContainerObject
import com.alibaba.android.rimet.extension.dynamic.ExtensionObject
import com.alibaba.android.rimet.extension.dynamic.ExtensionPointObject
import com.alibaba.dinggov.bundle.basic.BundlePlatform
import com.alibaba.dinggov.util.ThreadPool
import com.alibaba.taurus.extension.dynamic.DynamicExtensionService
import com.alibaba.taurus.extension.dynamic.model.ExtensionSourceModel
import com.alibaba.taurus.extension.dynamic.model.TaurusExtensionBinding
import com.alibaba.taurus.extension.dynamic.source.ExtensionInjector
import com.alibaba.taurus.extension.dynamic.source.TaurusExtensionSource
import com.alibaba.taurus.extension.dynamic.source.TaurusExtensionSourceContainer

object TaurusDynamicExtensionManager : ExtensionInjector {

    /**
     * Volatile, so a thread that calls initialize sees a value already set by another thread.
     */
    @Volatile
    private var initialized = false
    private var sourceContainer: TaurusExtensionSourceContainer = TaurusExtensionSourceContainer()

    fun initialize() {
        if (initialized) {
            return
        }
        // The flag is set before registration and source attachment, so a nested call to
        // initialize made during those steps returns at once.
        initialized = true
        BundlePlatform.registerService(DynamicExtensionService::class.java, DynamicExtensionServiceImpl())
        // A null source list skips attachment. Each source must be a TaurusExtensionSource, or the
        // cast throws.
        sourceContainer.extensionSources?.forEach { source ->
            (source as TaurusExtensionSource).attachInjector(this)
        }
    }

    /**
     * Runs injectBindings on the main thread. If the caller is already on it, the injection
     * finishes before inject returns; otherwise it is posted and runs later.
     */
    override fun inject(model: ExtensionSourceModel) {
        if (ThreadPool.isMainThread()) {
            injectBindings(model)
            return
        }
        ThreadPool.getInstance().runOnMainThread { injectBindings(model) }
    }

    fun resetExtensionPoint(extensionPointId: String) {
        val containerId = DynamicExtensionUtils.getExtensionPointPrefix(extensionPointId)
        val slotId = DynamicExtensionUtils.getExtensionPointSuffix(extensionPointId)
        DynamicExtensionManager.instance.removeSlot(containerId, slotId)
    }

    /**
     * Bindings for point ids with the same container prefix land in one ExtensionContainerObject.
     * Each affected point's extension list is replaced, not merged.
     */
    private fun injectBindings(model: ExtensionSourceModel) {
        val pointBindings = model.bindingsByPointId
        // Holds the containers touched in this call, so a container is fetched or created once and
        // appears once in the injected list.
        val mnObjects = ArrayList<ExtensionContainerObject>()
        pointBindings.forEach { (pointId, bindingList) ->
            val bindings = bindingList ?: arrayListOf()
            val containerId = DynamicExtensionUtils.getExtensionPointPrefix(pointId)
            val slotId = DynamicExtensionUtils.getExtensionPointSuffix(pointId)

            // 获取Container
            var container = mnObjects.firstOrNull { it.containerId == containerId }
            if (container == null) {
                // A container the manager already knows is reused. Its other slots therefore keep
                // their existing points.
                container = DynamicExtensionManager.instance.getContainer(containerId)
                if (container != null) {
                    mnObjects.add(container)
                }
            }

            if (container == null) {
                container = ExtensionContainerObject(containerId)
                mnObjects.add(container)
            }

            // 获取Point
            var point = container.extensionPoints[slotId]
            if (point == null) {
                // A slot with no point gets a new one, stored in the container so the lines below
                // fill it.
                point = ExtensionPointObject(slotId, "")
                container.extensionPoints[slotId] = point
            }

            // bindings -> extension list
            val formatToNewExtension = bindings.mapNotNull { toExtensionObject(it) }
            (point.extensions as ArrayList<ExtensionObject>).clear()
            (point.extensions as ArrayList<ExtensionObject>).addAll(formatToNewExtension)
        }
        // All touched containers, new and reused, go to the manager in a single call.
        DynamicExtensionManager.instance.injectContainers("taurus", mnObjects)
    }

    private fun toExtensionObject(binding: TaurusExtensionBinding): ExtensionObject? {
        val key = DynamicExtensionUtils.buildExtensionKey(binding)
        // Without a key the binding is skipped. mapNotNull in injectBindings filters out the null.
        if (key.isEmpty()) {
            return null
        }
        val virtualExtension = ExtensionObject(binding.extensionId, key)

        // Copies the binding's fields into the extension's value map under fixed
        // taurus_prototype_* keys.
        virtualExtension.values.let { map ->
            map["taurus_prototype_code"] = binding.extensionCode
            map["taurus_prototype_extension_id"] = binding.extensionId
            map["taurus_prototype_extension_type"] = binding.extensionType
            map["taurus_prototype_payloads"] = binding.payloads
            map["taurus_prototype_constraints"] = binding.constraints
            map["taurus_prototype_launch_params"] = binding.launchParams
        }
        return virtualExtension
    }

}
