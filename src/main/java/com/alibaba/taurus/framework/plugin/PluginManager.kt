/*
 * Keeps a process-wide registry of plugin objects, grouped in lists under a Class key. The add,
 * remove and get methods all lock the same object monitor.
 */
package com.alibaba.taurus.framework.plugin

object PluginManager {
    @JvmField val instance = this
    private val pluginMap: HashMap<Class<*>, ArrayList<Any>>
    init{
        pluginMap = HashMap()
    }
    @Synchronized
    fun <T> addPlugin(key: Class<T>, plugin: T) {
        val list = pluginMap[key] ?: ArrayList()
        // Duplicates are allowed, so adding the same plugin twice stores it twice.
        list.add(plugin as Any)
        pluginMap[key] = list
    }

    @Synchronized
    fun <T> removePlugin(key: Class<T>, plugin: T) {
        val list = pluginMap[key] ?: ArrayList()
        // Removes one equal occurrence, and an unknown key gets an empty list stored for it.
        list.remove(plugin as Any)
        pluginMap[key] = list
    }

    @Synchronized
    fun <T> getPlugins(key: Class<T>): List<T> {
        val pluginList = pluginMap[key] ?: ArrayList()
        // Returns the stored list itself through an unchecked cast, or a new empty list for an
        // unknown key.
        return pluginList as List<T>
    }
}
