/*
 * Serves boolean and string config values, taking them from an optional mock or from the
 * GaeaServiceInterface implementation, and memoises the values of keys flagged constant. Every
 * typed read ends in fetchBooleanWithCache, fetchStringWithCache or one of the two pre-login
 * getters. Each of these checks the constant flag, looks in cacheObjects, and on a miss fetches
 * the value and stores it if the key is constant. cacheObjects and constantFlags are shared by all
 * getters and are cleared together by reset. Listener, update and subscription calls are passed
 * straight to the service implementation.
 */
package com.alibaba.android.dingtalk.config.gaea.multiproc

import com.alibaba.android.dingtalk.config.base.GaeaConfigInterface
import com.alibaba.android.dingtalk.config.base.IGaeaConfigMultiproc
import com.alibaba.android.dingtalk.config.base.constant.GaeaConfigKey
import com.alibaba.dingtalk.gaea.config.ConfigCacheKey
import com.alibaba.dingtalk.gaea.config.ConfigCacheKeyPool
import com.alibaba.dingtalk.gaea.config.ConfigCacheObject
import com.alibaba.dingtalk.gaea.config.ConfigChangeListener
import com.alibaba.dingtalk.gaea.config.ConfigNotifyListener
import com.alibaba.dingtalk.gaea.config.ConfigUpdateResultListener
import com.alibaba.dingtalk.gaea.config.GaeaServiceInterface
import com.alibaba.doraemon.Doraemon
import java.util.concurrent.ConcurrentHashMap

internal class MainGaeaConfigMultiprocImpl : IGaeaConfigMultiproc {

    /**
     * Memoised values of constant keys, keyed by module, key, default value and domain. Two calls
     * that differ only in their default value therefore get separate entries.
     */
    private val cacheObjects = ConcurrentHashMap<ConfigCacheKey, ConfigCacheObject>()
    /**
     * Optional override source, used only for reads without a domain and only while it reports
     * itself enabled for the module and key.
     */
    private var mockConfig: GaeaConfigInterface.MockConfig? = null
    /**
     * Holds a single observer, so each addGetObserver call replaces the previous one rather than
     * adding to it.
     */
    private var configGetObserver: GaeaConfigInterface.ConfigGetObserver? = null
    /**
     * Debug-only record of whether each module, key and domain was first read as constant. It is
     * keyed with an empty default value, so all default values of one key share a flag.
     */
    private val constantFlags = ConcurrentHashMap<ConfigCacheKey, Boolean>()

    /**
     * Does not clear cacheObjects, so constant values cached before the mock changes keep being
     * returned until reset.
     */
    override fun setMockConfig(mock: GaeaConfigInterface.MockConfig?) {
        this.mockConfig = mock
    }

    override fun addGetObserver(observer: GaeaConfigInterface.ConfigGetObserver?) {
        this.configGetObserver = observer
    }

    override fun getBoolean(key: GaeaConfigKey, defaultValue: Boolean): Boolean {
        // Only checked when the key declares defBoolean. For example, defBoolean true with
        // defaultValue false throws, while a null defBoolean skips the check entirely.
        if (key.defBoolean != null && key.defBoolean != defaultValue) {
            throw RuntimeException("$key defBoolean not equals defValue")
        }
        return fetchBooleanWithCache(key.model.value, key.value, defaultValue, null, isConstantKey(key))
    }

    override fun getBoolean(
        module: String,
        key: String,
        defaultValue: Boolean,
        constant: Boolean,
    ): Boolean {
        return fetchBooleanWithCache(module, key, defaultValue, null, constant)
    }

    override fun getBoolean(
        key: GaeaConfigKey,
        domain: Long,
        defaultValue: Boolean,
    ): Boolean {
        return fetchBooleanWithCache(key.model.value, key.value, defaultValue, domain, isConstantKey(key))
    }

    override fun getBoolean(
        module: String,
        key: String,
        domain: Long,
        defaultValue: Boolean,
        constant: Boolean,
    ): Boolean {
        return fetchBooleanWithCache(module, key, defaultValue, domain, constant)
    }

    /**
     * Pre-login reads never notify the get observer, unlike the regular getters.
     */
    override fun getPreLoginBoolean(key: GaeaConfigKey, defaultValue: Boolean): Boolean {
        return getPreLoginBoolean(key.model.value, key.value, defaultValue, isConstantKey(key))
    }

    override fun getPreLoginBoolean(
        module: String,
        key: String,
        defaultValue: Boolean,
        constant: Boolean,
    ): Boolean {
        checkConstantConsistency(module, key, null, constant)
        // Uses the same key shape as the regular getter with no domain. A constant pre-login value
        // and a constant regular value for the same module, key and default therefore share one
        // cache entry.
        if (constant) {
            val reuse = ConfigCacheKeyPool.obtain(module, key, defaultValue, null)
            val cacheObject = cacheObjects[reuse]
            // The lookup key goes back to the pool right after the map read. The key used for
            // storing below is obtained fresh and stays held by the map.
            ConfigCacheKeyPool.recycle(reuse)
            // The type check guards against an entry of the other type under the same key. A
            // mismatch falls through to a fresh fetch.
            if (cacheObject is ConfigCacheObject && cacheObject.valid && cacheObject.value is Boolean) {
                return cacheObject.value as Boolean
            }
        }
        val result = fetchBooleanPreLogin(module, key, defaultValue)
        if (constant) {
            val cacheKey = ConfigCacheKeyPool.obtain(module, key, defaultValue, null)
            val cacheObject = ConfigCacheObject(result, true)
            cacheObjects[cacheKey] = cacheObject
        }
        return result
    }

    override fun getString(key: GaeaConfigKey, defaultValue: String): String {
        return fetchStringWithCache(
            key.model.value,
            key.value,
            defaultValue,
            null,
            isConstantKey(key)
        )
    }

    override fun getString(
        key: GaeaConfigKey,
        domain: Long,
        defaultValue: String,
    ): String {
        return fetchStringWithCache(key.model.value, key.value, defaultValue, domain, isConstantKey(key))
    }

    override fun getString(
        module: String,
        key: String,
        defaultValue: String,
        constant: Boolean,
    ): String {
        return fetchStringWithCache(module, key, defaultValue, null, constant)
    }

    /**
     * Reports only whether a constant value has already been cached for this exact key and
     * default, whatever its valid flag. Any default that is neither String nor Boolean gives false
     * without a lookup.
     */
    override fun hasKey(module: String, key: String, domain: Long?, defaultValue: Any): Boolean {
        if (defaultValue is String || defaultValue is Boolean) {
            val reuse = ConfigCacheKeyPool.obtain(module, key, defaultValue, domain)
            return cacheObjects[reuse] != null
        }
        return false
    }

    override fun getString(
        module: String,
        key: String,
        domain: Long,
        defaultValue: String,
        constant: Boolean,
    ): String {
        return fetchStringWithCache(module, key, defaultValue, domain, constant)
    }

    override fun getPreLoginString(key: GaeaConfigKey, defaultValue: String): String {
        return getPreLoginString(key.model.value, key.value, defaultValue, isConstantKey(key))
    }

    override fun getPreLoginString(
        module: String,
        key: String,
        defaultValue: String,
        constant: Boolean,
    ): String {
        checkConstantConsistency(module, key, null, constant)
        if (constant) {
            val reuse = ConfigCacheKeyPool.obtain(module, key, defaultValue, null)
            val cacheObject = cacheObjects[reuse]
            ConfigCacheKeyPool.recycle(reuse)
            if (cacheObject is ConfigCacheObject && cacheObject.valid && cacheObject.value is String) {
                return cacheObject.value as String
            }
        }
        val result = fetchStringPreLogin(module, key, defaultValue)
        if (constant) {
            val cacheKey = ConfigCacheKeyPool.obtain(module, key, defaultValue, null)
            val cacheObject = ConfigCacheObject(result, true)
            cacheObjects[cacheKey] = cacheObject
        }
        return result
    }

    private fun fetchStringWithCache(
        module: String,
        key: String,
        defaultValue: String,
        domain: Long?,
        constant: Boolean,
    ): String {
        // Runs before the cache lookup, so in debug mode a call whose constant flag conflicts with
        // an earlier one throws even when a cached value exists.
        checkConstantConsistency(module, key, domain, constant)
        if (constant) {
            val reuse = ConfigCacheKeyPool.obtain(module, key, defaultValue, domain)
            val cacheObject = cacheObjects[reuse]
            ConfigCacheKeyPool.recycle(reuse)
            if (cacheObject is ConfigCacheObject && cacheObject.valid && cacheObject.value is String) {
                return cacheObject.value as String
            }
        }
        // The observer is told only on a cache miss, before the fetch. Repeated reads of a cached
        // constant key are therefore reported once, until reset.
        val observer = configGetObserver
        if (observer != null && observer.isEnabled()) {
            observer.onValueGet(module, key, defaultValue, constant, domain)
        }
        // For a non-constant key this runs on every call, and nothing is written to cacheObjects.
        val result = fetchStringFromMockOrService(module, key, defaultValue, domain)
        // The stored object is marked valid, which is what lets the lookup above return it on the
        // next call.
        if (constant) {
            val cacheKey = ConfigCacheKeyPool.obtain(module, key, defaultValue, domain)
            val cacheObject = ConfigCacheObject(result, true)
            cacheObjects[cacheKey] = cacheObject
        }
        return result
    }

    private fun fetchBooleanWithCache(
        module: String,
        key: String,
        defaultValue: Boolean,
        domain: Long?,
        constant: Boolean,
    ): Boolean {
        checkConstantConsistency(module, key, domain, constant)
        if (constant) {
            val reuse = ConfigCacheKeyPool.obtain(module, key, defaultValue, domain)
            val cacheObject = cacheObjects[reuse]
            ConfigCacheKeyPool.recycle(reuse)
            if (cacheObject is ConfigCacheObject && cacheObject.valid && cacheObject.value is Boolean) {
                return cacheObject.value as Boolean
            }
        }
        val observer = configGetObserver
        if (observer != null && observer.isEnabled()) {
            observer.onValueGet(module, key, defaultValue, constant, domain)
        }
        val result = fetchBooleanFromMockOrService(module, key, defaultValue, domain)
        if (constant) {
            val cacheKey = ConfigCacheKeyPool.obtain(module, key, defaultValue, domain)
            val cacheObject = ConfigCacheObject(result, true)
            cacheObjects[cacheKey] = cacheObject
        }
        return result
    }

    private fun fetchStringFromMockOrService(
        module: String,
        key: String,
        defaultValue: String,
        domain: Long?
    ): String {
        // Domain-scoped reads skip the mock entirely and always go to the service.
        if (domain == null) {
            var mock = mockConfig
            // The mock overrides a value only when it is enabled and its boolean for the same
            // module and key is true. Otherwise it is dropped and the service answers.
            if (mock != null && !(mock.isEnabled() && mock.getBoolean(module, key))) {
                mock = null
            }
            if (mock != null) {
                // A null string from the mock becomes an empty string, not the caller's default.
                return mock.getString(module, key, defaultValue) ?: ""
            }
        }
        return if (domain == null) {
            GaeaServiceInterface.getInterfaceImpl().getString(module, key, defaultValue)
        } else {
            GaeaServiceInterface.getInterfaceImpl().getString(module, key, domain, defaultValue)
        }
    }

    private fun fetchStringPreLogin(
        module: String,
        key: String,
        defaultValue: String
    ): String {
        // Same mock gate as the domain-less regular read, but a disabled or unflagged mock falls
        // back to the service's pre-login lookup.
        var mock = mockConfig
        if (mock != null && !(mock.isEnabled() && mock.getBoolean(module, key))) {
            mock = null
        }
        if (mock != null) {
            return mock.getString(module, key, defaultValue) ?: ""
        }
        return GaeaServiceInterface.getInterfaceImpl().getPreLoginString(module, key, defaultValue)
    }

    private fun fetchBooleanFromMockOrService(
        module: String,
        key: String,
        defaultValue: Boolean,
        domain: Long?
    ): Boolean {
        if (domain == null) {
            var mock = mockConfig
            // Same gate as the string path: the mock's boolean for module and key decides whether
            // the mock answers at all, and then its three-argument getBoolean supplies the value.
            if (mock != null && !(mock.isEnabled() && mock.getBoolean(module, key))) {
                mock = null
            }
            if (mock != null) {
                return mock.getBoolean(module, key, defaultValue)
            }
        }

        return if (domain == null) {
            GaeaServiceInterface.getInterfaceImpl().getBoolean(module, key, defaultValue)
        } else {
            GaeaServiceInterface.getInterfaceImpl().getBoolean(module, key, domain, defaultValue)
        }
    }

    private fun fetchBooleanPreLogin(
        module: String,
        key: String,
        defaultValue: Boolean
    ): Boolean {
        var mock = mockConfig
        if (mock != null && !(mock.isEnabled() && mock.getBoolean(module, key))) {
            mock = null
        }
        if (mock != null) {
            return mock.getBoolean(module, key, defaultValue)
        }
        return GaeaServiceInterface.getInterfaceImpl().getPreLoginBoolean(module, key, defaultValue)
    }

    private fun isConstantKey(key: GaeaConfigKey): Boolean {
        return key.isConstant()
    }

    /**
     * Clearing both maps makes every constant key fetch again on its next read. It also lets a key
     * be re-registered with a different constant flag without throwing.
     */
    override fun reset() {
        cacheObjects.clear()
        constantFlags.clear()
    }

    /**
     * 保证isConstant不乱传参
     */
    private fun checkConstantConsistency(
        module: String?,
        key: String?,
        domain: Long?,
        isConstant: Boolean,
    ) {
        // Outside debug mode no consistency check is made and constantFlags stays empty.
        if ((Doraemon.getRunningMode() == Doraemon.MODE_DEBUG)) {
            // Blank module or key names are not tracked, so they can never trigger the mismatch
            // error.
            if (module.isNullOrBlank() || key.isNullOrBlank()) {
                return
            }
            val cacheKey = ConfigCacheKeyPool.obtain(module, key, "", domain)
            val oldIsConstant = constantFlags[cacheKey]
            // The first read of a module, key and domain records its flag and keeps the obtained
            // key in the map. Later reads compare against it.
            if (oldIsConstant == null) {
                constantFlags[cacheKey] = isConstant
                return
            } else {
                // For example, reading module "m", key "k" with constant true and then with
                // constant false, even with another default, throws here. Domain 5 and no domain
                // are tracked as different entries.
                if (oldIsConstant != isConstant) {
                    val errorMsg =
                        if (domain == null) "module:$module,key:$cacheKey  isConstant:$isConstant not equal before"
                        else "module:$module,key:$cacheKey, orgId$domain  isConstant:$isConstant not equal before"
                    throw RuntimeException(errorMsg)
                } else {
                    // A matching flag needs no new entry, so the probe key is returned to the
                    // pool.
                    ConfigCacheKeyPool.recycle(cacheKey)
                    return
                }
            }
        }

    }

    override fun addConfigChangeListener(
        key: GaeaConfigKey?,
        listener: ConfigChangeListener?
    ) {
        // A null key forwards null module and key names to the service.
        GaeaServiceInterface.getInterfaceImpl().addConfigChangeListener(key?.model?.value, key?.value, listener)
    }

    override fun removeConfigChangeListener(
        key: GaeaConfigKey?,
        listener: ConfigChangeListener?
    ) {
        GaeaServiceInterface.getInterfaceImpl().removeConfigChangeListener(key?.model?.value, key?.value, listener)
    }

    override fun addConfigChangeListener(
        module: String,
        key: String,
        listener: ConfigChangeListener?
    ) {
        GaeaServiceInterface.getInterfaceImpl().addConfigChangeListener(module, key, listener)
    }

    override fun removeConfigChangeListener(
        module: String,
        key: String,
        listener: ConfigChangeListener?
    ) {
        GaeaServiceInterface.getInterfaceImpl().removeConfigChangeListener(module, key, listener)
    }

    override fun updateConfig(
        module: String?,
        key: String?,
        value: Boolean?,
        listener: ConfigUpdateResultListener?
    ) {
        GaeaServiceInterface.getInterfaceImpl().updateBoolean(module, key, value, listener)
    }

    override fun updateConfig(
        module: String?,
        key: String?,
        value: String?,
        listener: ConfigUpdateResultListener?
    ) {
        GaeaServiceInterface.getInterfaceImpl().updateString(module, key, value, listener)
    }

    override fun registerNotifyListener(
        module: String,
        key: String,
        listener: ConfigNotifyListener?,
    ): Long {
        // Returns the service's subscription id for the listener.
        return GaeaServiceInterface.getInterfaceImpl().subscribe(module, key, listener)
    }

    override fun registerNotifyListener(
        key: GaeaConfigKey,
        listener: ConfigNotifyListener?
    ): Long {
        return registerNotifyListener(key.model.value, key.value, listener)
    }

    override fun setPollInterval(key: Long) {
        // Forwards the given value to the service's unSubscribe.
        GaeaServiceInterface.getInterfaceImpl().unSubscribe(key)
    }
}
