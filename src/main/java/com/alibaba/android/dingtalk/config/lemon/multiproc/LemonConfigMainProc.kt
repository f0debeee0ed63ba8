/*
 * Serves lemon reads in the main process. When the key is constant, each call first checks a
 * per-key cache; otherwise it asks LemonConfigImpl, stores the result for constant keys and
 * reports it to EarlyConfigTrack. Cache hits return before tracking, so only lookups that reach
 * LemonConfigImpl are tracked. clearCache empties the cache so the next reads fetch again.
 */
package com.alibaba.android.dingtalk.config.lemon.multiproc

import com.alibaba.android.dingtalk.config.base.constant.ConfigKey
import com.alibaba.android.dingtalk.config.base.track.EarlyConfigTrack
import com.alibaba.android.dingtalk.config.lemon.core.ILemonConfig
import com.alibaba.android.dingtalk.config.lemon.core.LemonConfigImpl
import java.util.concurrent.ConcurrentHashMap

internal class LemonConfigMainProc : ILemonConfig {

    /**
     * Keyed only by ConfigKey, so a cached constant value is returned for every orgId and every
     * default.
     */
    private val cache = ConcurrentHashMap<ConfigKey, Any>()

    override fun getLemonStringValue(configKey: ConfigKey, orgId: Long, defValue: String): String {
        val cacheable = isCacheable(configKey)
        if (cacheable) {
            val obj = cache[configKey]
            // Because of the type check, a value cached by the other getter for the same key is
            // not returned here; the fresh lookup then overwrites it.
            if (obj is String) {
                return obj
            }
        }
        val value = LemonConfigImpl.getLemonStringValue(configKey, orgId, defValue)
        if (cacheable) {
            cache[configKey] = value
        }

        EarlyConfigTrack.trackLemon(
            configKey.model.value,
            configKey.value,
            value,
            defValue,
            orgId,
        )

        return value
    }


    override fun getLemonBooleanValue(
        configKey: ConfigKey,
        orgId: Long,
        defValue: Boolean
    ): Boolean {
        val cacheable = isCacheable(configKey)
        if (cacheable) {
            val obj = cache[configKey]
            if (obj is Boolean) {
                return obj
            }
        }
        val value = LemonConfigImpl.getLemonBooleanValue(configKey, orgId, defValue)
        if (cacheable) {
            cache[configKey] = value
        }

        EarlyConfigTrack.trackLemon(
            configKey.model.value,
            configKey.value,
            value,
            defValue,
            orgId,
        )

        return value
    }


    private fun isCacheable(key: ConfigKey): Boolean {
        return key.isConstant
    }

    fun clearCache() {
        cache.clear()
    }

}
