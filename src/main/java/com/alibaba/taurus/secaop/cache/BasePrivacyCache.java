/*
 * Contract for string-keyed caches whose lookup returns a pair: first says whether the key was
 * found, second holds the value or the default.
 */
package com.alibaba.taurus.secaop.cache;

import androidx.core.util.Pair;

public abstract class BasePrivacyCache<T> {

    private PrivacyCacheType cacheType = PrivacyCacheType.MEMORY;

    public BasePrivacyCache(PrivacyCacheType cacheType) {
        this.cacheType = cacheType;
    }

    abstract Pair<Boolean, T> lookup(String key, T defaultValue);

    abstract void put(String key, T value);

    abstract void remove(String key);
}
