/*
 * Looks up drawable resource ids by key from an in-memory map that is filled on the first call.
 * The map is filled by loading the class named in containerClassName through reflection, creating
 * an instance, calling its init method and copying the map that its drawable getter returns; the
 * lock on the method keeps that load to one thread at a time.
 */
package com.alibaba.taurus.extension.dynamic.core.parser

object TaurusResCache {
    private const val containerClassName = "com.alibaba.taurus.android.bundle.model.ResContainer"

    private const val initMethodName = "init"
    private const val drawableMethodName = "getDrawableRes"
    private var initialized = false
    private val resCache = mutableMapOf<String, Int>()

    @Synchronized
    fun getDrawableResId(key: String): Int? {
        if (!initialized) {
            // Set before the load, so if the load fails it is not retried and later lookups return
            // null.
            initialized = true
            try {
                val clazz = Class.forName(containerClassName)
                val resourceContainer = clazz.newInstance()
                val initMethod = clazz.getDeclaredMethod(initMethodName)
                initMethod.invoke(resourceContainer)
                val getMethod = clazz.getDeclaredMethod(drawableMethodName)
                resCache.putAll(getMethod.invoke(resourceContainer) as Map<String, Int>)
            } catch (t: Exception) {
                // Leave the cache empty when the container cannot be loaded
            }
        }
        return resCache[key]
    }
}
