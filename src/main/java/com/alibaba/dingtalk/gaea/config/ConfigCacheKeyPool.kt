/*
 * Reuses ConfigCacheKey objects through a thread-safe pool that holds up to 100 keys, creating a
 * new key when the pool is empty. Callers obtain a key with its fields set and recycle it when
 * done. recycle resets the fields so a pooled key equals a fresh ConfigCacheKey(). Releasing the
 * same key twice makes androidx Pools throw. A key released into a full pool is dropped.
 */
package com.alibaba.dingtalk.gaea.config

import androidx.core.util.Pools

/**
 * ConfigCacheKey对象缓存池
 *
 */
internal object ConfigCacheKeyPool {
    private val pool: Pools.Pool<ConfigCacheKey> = Pools.SynchronizedPool<ConfigCacheKey>(100)

    private fun acquireKey(): ConfigCacheKey  {
        val key = pool.acquire()
        key ?: return ConfigCacheKey()

        return key
    }

    fun obtain(module: String, key: String, defaultValue: Any, orgId: Long? = null): ConfigCacheKey {
        return acquireKey().apply {
            this.module = module
            this.key = key
            this.defaultValue = defaultValue
            this.orgId = orgId
        }
    }

    fun recycle(key: ConfigCacheKey?) {
        if (key == null) return

        key.module = ""
        key.key = ""
        key.defaultValue = ""
        key.orgId = null
        pool.release(key)
    }
}
