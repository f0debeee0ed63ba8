/*
 * Keeps, in one process-wide instance, the dynamically injected extension containers, the raw
 * configs built from them, per-container change listeners and per-bizType group statuses.
 * injectContainers stores containers, turns each extension into a raw config keyed by its id that
 * getRawConfig serves to the config interceptor, then tells listeners which slots changed.
 * applyGroupStatus records one bizType's group flags, loads or unloads the plugin of each changed
 * group, notifies group listeners and persists all statuses, which restoreGroupStatus reads back.
 * Container and config changes lock on the instance; listener lists lock on their own maps.
 */
package com.alibaba.android.rimet.extension.dynamic

import com.alibaba.android.rimet.extension.datasource.PreferenceStorage
import com.alibaba.android.rimet.extension.monitor.BundleMonitorManager
import com.alibaba.android.rimet.extension.utils.ExtensionLogger
import com.alibaba.dingtalk.dingtalkframework.api.config.ConfigAction
import com.alibaba.dingtalk.dingtalkframework.api.config.RawConfig
import com.alibaba.dingtalk.dingtalkframework.api.plugin.PluginManager
import java.util.concurrent.ConcurrentHashMap
import kotlin.jvm.JvmStatic

class DynamicExtensionManager {

    /**
     * Container id to container; a later injection with the same id replaces the entry.
     */
    private val containerMap: ConcurrentHashMap<String, ExtensionContainerObject> = ConcurrentHashMap()

    /**
     * Container configs (keyed by container id) and extension configs (keyed by extension id)
     * share this one key space, so equal ids replace each other.
     */
    private val rawConfigMap: ConcurrentHashMap<String, AbsRawConfig> = ConcurrentHashMap()

    private val listenerMap: ConcurrentHashMap<String, MutableList<ExtensionChangedListenerWrapper>> = ConcurrentHashMap()

    private val groups: ExtensionGroups = ExtensionGroups()

    private val groupListenerMap: ConcurrentHashMap<String, MutableList<OnGroupChangedListener>> = ConcurrentHashMap()

    fun getContainer(containerId: String?): ExtensionContainerObject? {
        if (containerId.isNullOrEmpty()) {
            return null
        }
        try {
            return containerMap[containerId]
        } catch (e: Exception) {
            // ignore
        }
        return null
    }

    fun getExtensionPoint(containerId: String?, slotId: String?): ExtensionPointObject? {
        if (slotId.isNullOrEmpty() || containerId.isNullOrEmpty()) {
            return null
        }
        try {
            return containerMap[containerId]?.let { it.extensionPoints[slotId] }
        } catch (e: Exception) {
            // ignore
        }
        return null
    }

    /**
     * Scans the slot's extensions in order and returns the first whose id matches; returns null
     * when any id is missing or nothing matches.
     */
    fun getExtension(containerId: String?, slotId: String?, id: String?): ExtensionObject? {
        if (slotId.isNullOrEmpty() || containerId.isNullOrEmpty() || id.isNullOrEmpty()) {
            return null
        }
        try {
            containerMap[containerId]?.let { c ->
                c.extensionPoints[slotId]?.let { p ->
                    for (e in p.extensions) {
                        if (e.id == id) {
                            return e
                        }
                    }
                }
            }
        } catch (e: Exception) {
            // ignore
        }
        return null
    }

    /**
     * No duplicate check: adding the same listener twice makes it fire twice per change. A null or
     * empty slotId makes it fire for every slot of the container.
     */
    fun addExtensionListener(containerId: String, slotId: String?, listener: OnExtensionChangedListener) {
        synchronized(listenerMap) {
            var l = listenerMap[containerId]
            if (l == null) {
                l = ArrayList()
                listenerMap[containerId] = l
            }
            l.add(ExtensionChangedListenerWrapper(slotId, listener))
        }
    }

    fun removeExtensionListeners(containerId: String) {
        synchronized(listenerMap) {
            listenerMap.remove(containerId)
        }
    }

    /**
     * Only the first wrapper holding this listener is removed; the break right after remove is
     * needed because continuing the for-each over the ArrayList could throw
     * ConcurrentModificationException.
     */
    fun removeExtensionListener(containerId: String, listener: OnExtensionChangedListener) {
        synchronized(listenerMap) {
            listenerMap[containerId]?.let {
                for (l in it) {
                    if (l.listener == listener) {
                        it.remove(l)
                        break
                    }
                }
            }
        }
    }

    /**
     * Returns a snapshot so listeners run outside this lock and may add or remove listeners while
     * being notified.
     */
    private fun copyListeners(containerId: String): Collection<ExtensionChangedListenerWrapper>? {
        synchronized(listenerMap) {
            val listeners = listenerMap[containerId]
            return if (listeners == null) null else ArrayList(listeners)
        }
    }

    /**
     * Drops containers and configs only; listeners and group statuses stay.
     */
    @Synchronized
    fun clearAll() {
        containerMap.clear()
        rawConfigMap.clear()
    }

    /**
     * Removes every container injected under this bizType and every config whose extensionId
     * equals it; listeners are not notified.
     */
    fun removeBizType(from: String) {
        synchronized(this) {
            synchronized(this) {
                val itCont = containerMap.values.iterator()
                while (itCont.hasNext()) {
                    val next = itCont.next()
                    if (next.bizType == from) {
                        itCont.remove()
                    }
                }

                val itRaw = rawConfigMap.values.iterator()
                while (itRaw.hasNext()) {
                    val next = itRaw.next()
                    if (next.extensionId == from) {
                        itRaw.remove()
                    }
                }
            }
        }
    }

    @Synchronized
    fun removeSlot(containerId: String, slotId: String) {
        val container = containerMap[containerId]
        if (container != null) {
            container.extensionPoints.remove(slotId)
        }
    }

    /**
     * Each container gets bizType = from and replaces any stored container with the same id before
     * its configs are built. Example: containers a and b report a containers value of "a,b,".
     * Nothing is reported for an empty collection.
     */
    @Synchronized
    fun injectContainers(from: String, containers: Collection<ExtensionContainerObject>?) {
        containers ?: return
        val params: MutableMap<String, String> = LinkedHashMap()

        params["biz_type"] = from
        val sb = StringBuilder()
        for (container in containers) {
            container.bizType = from
            containerMap[container.containerId] = container
            injectContainer(from, container)
            ExtensionLogger.logInfo("$from inject container ${container.containerId}")
            sb.append(container.containerId).append(",")
        }
        if (containers.isNotEmpty()) {
            params["containers"] = sb.toString()
            BundleMonitorManager.instance.getMonitor()?.reportEvent("dynamic_extensions", params)
        }
    }

    private fun injectContainer(from: String, container: ExtensionContainerObject?) {
        container ?: return

        val containerConfig = RawContainerConfig(container)
        containerConfig.extensionId = from
        rawConfigMap[container.containerId] = containerConfig

        val listenerWrappers = copyListeners(container.containerId)
        for (entry in container.extensionPoints) {
            val point = entry.value
            for (extension in point.extensions) {
                // Extensions without values get no config, so whatever was stored under that id
                // before stays.
                if (extension.values.isEmpty()) {
                    continue
                }
                val prototypeId = extension.prototypeId
                // Example: a prototypeId "p1" wins over the slot's prototype; a null or empty
                // prototypeId falls back to point.prototype.
                val name = if (prototypeId.isNullOrEmpty()) point.prototype else prototypeId
                // A disabled extension gets a config with no name and ConfigAction.MERGE instead
                // of one named after its prototype.
                val raw = if (extension.enabled) RawExtensionPluginConfig(name, extension) else RawExtensionPluginConfig(null, extension, ConfigAction.MERGE)
                raw.extensionId = from
                rawConfigMap[extension.id] = raw
            }
            // 回调
            if (listenerWrappers != null) {
                // Listeners fire once per extension point, after that point's configs are stored,
                // so a listener calling getRawConfig sees the new values; listeners added after
                // the snapshot are skipped.
                for (l in listenerWrappers) {
                    l.dispatch(point.id)
                }
            }
        }
    }

    /**
     * Replaces this bizType's group flags and handles only groups whose flag differs from the
     * previous map, taking names from both old and new maps. Because the enabled check spans all
     * bizTypes, a changed group may still end up disabled.
     */
    fun applyGroupStatus(bizType: String, groupMap: Map<String, Boolean>) {
        val oldGroups = groups.resetGroupStatus(bizType, groupMap)

        val groupNames: MutableSet<String> = LinkedHashSet()
        groupNames.addAll(groupMap.keys)
        oldGroups?.let {
            groupNames.addAll(it.keys)
        }

        val params = LinkedHashMap<String, String>()
        val disableList = StringBuilder()
        for (groupName in groupNames) {
            // null and null count as equal. Example: old {g:true} and new {} compare true with
            // null, so g is handled.
            if (oldGroups?.get(groupName) == groupMap[groupName]) {
                continue
            }
            // An enabled group has its plugin unloaded and a disabled one has it loaded, each
            // followed by a notification carrying the resulting state.
            if (isGroupEnabled(groupName)) {
                PluginManager.getInstance().unloadPlugin(groupName)
                notifyGroupChanged(groupName, true)
                ExtensionLogger.logInfo("$bizType enable group $groupName")
            } else {
                disableList.append(groupName).append(",")
                PluginManager.getInstance().loadPlugin(groupName)
                notifyGroupChanged(groupName, false)
                ExtensionLogger.logInfo("$bizType disable group $groupName")
            }
        }

        // All bizTypes' statuses are written on every call, even when no group changed, so
        // restoreGroupStatus can rebuild them.
        PreferenceStorage.putString2(GROUP_STATUS_KEY, ExtensionGroups.toString(groups))
        // disable_groups ends with a comma, e.g. "g1,g2,", and is empty when nothing was disabled.
        if (groupMap.isNotEmpty()) {
            params["biz_type"] = bizType
            params["disable_groups"] = disableList.toString()
            BundleMonitorManager.instance.getMonitor()?.reportEvent("dynamic_groups", params)
        }
    }

    /**
     * Loads the plugin and notifies false for every group that any restored bizType disables;
     * groups enabled everywhere are left alone.
     */
    private fun disableUnusedGroups() {
        synchronized(groups) {
            val groupNames: MutableSet<String> = LinkedHashSet()
            for (status in groups.statusMap.values) {
                groupNames.addAll(status.groups.keys)
            }

            for (groupName in groupNames) {
                if (!isGroupEnabled(groupName)) {
                    PluginManager.getInstance().loadPlugin(groupName)
                    notifyGroupChanged(groupName, false)
                    ExtensionLogger.logInfo("flat group: disable $groupName")
                }
            }
        }
    }

    /**
     * A group counts as enabled unless some bizType maps it to false; missing entries count as
     * enabled. Example: A {g:false} and B {g:true} give false.
     */
    private fun isGroupEnabled(groupName: String): Boolean {
        synchronized(groups) {
            for (status in groups.statusMap.values) {
                if (status.groups[groupName] == false) {
                    return false
                }
            }
            return true
        }
    }

    /**
     * Merges the stored statuses into the in-memory ones, replacing entries with the same key,
     * then applies the disables. Returns early when nothing is stored or no application is set for
     * preferences; parse or plugin errors are logged and swallowed.
     */
    fun restoreGroupStatus() {
        val json = PreferenceStorage.getString(GROUP_STATUS_KEY)
        if (json.isNullOrEmpty()) {
            return
        }
        try {
            val groups = ExtensionGroups.from(json)
            groups?.let {
                this@DynamicExtensionManager.groups.statusMap.putAll(it.statusMap)
            }
            disableUnusedGroups()
        } catch (e: Throwable) {
            e.printStackTrace()
            ExtensionLogger.logException(e, "dynamic extension init exception ")
        }
    }

    /**
     * Ignores the call when either argument is null; otherwise it replaces any config under the
     * key.
     */
    fun putRawConfig(key: String?, config: AbsRawConfig?) {
        if (key != null && config != null) {
            rawConfigMap[key] = config
        }
    }

    fun getRawConfig(key: String?): RawConfig? {
        if (key == null) {
            return null
        }
        return rawConfigMap[key]
    }

    /**
     * Unlike extension listeners, a listener already registered for the group is not added again.
     */
    fun addGroupListener(group: String, listener: OnGroupChangedListener) {
        synchronized(groupListenerMap) {
            var l = groupListenerMap[group]
            if (l == null) {
                l = ArrayList()
                groupListenerMap[group] = l
            }
            if (!l.contains(listener)) {
                l.add(listener)
            }
        }
    }

    fun removeGroupListener(group: String, listener: OnGroupChangedListener) {
        synchronized(groupListenerMap) {
            groupListenerMap[group]?.let {
                for (l in it) {
                    if (l == listener) {
                        it.remove(l)
                        break
                    }
                }
            }
        }
    }

    /**
     * Iterates a copy so a listener may unregister itself during the callback.
     */
    private fun notifyGroupChanged(name: String, status: Boolean) {
        val l = groupListenerMap[name] ?: return
        for (listener in ArrayList(l)) {
            listener.onGroupChanged(name, status)
        }
    }

    companion object {

        /**
         * Created on first access; SYNCHRONIZED mode makes concurrent first calls share one
         * instance.
         */
        private val instanceHolder: Lazy<DynamicExtensionManager> = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            DynamicExtensionManager()
        }

        @JvmStatic
        val instance: DynamicExtensionManager
            get() = instanceHolder.value

        private const val GROUP_STATUS_KEY = "_key_extension_group_status"

        /**
         * Exposes the preference key under which group statuses are stored.
         */
        val statusKey: String
            get() = GROUP_STATUS_KEY
    }
}
