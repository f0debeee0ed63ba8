/*
 * Thread-safe in-memory cache over a HashMap, guarded by locking on the map itself; entries last
 * until removed or the process ends.
 */
package com.alibaba.taurus.secaop.cache;

import androidx.core.util.Pair;

import java.util.HashMap;
import java.util.Map;

public class MemoryCache<T> extends BasePrivacyCache<T> {

    final private Map<String, T> entries = new HashMap<>();

    public MemoryCache() {
        super(PrivacyCacheType.MEMORY);
    }

    @Override
    Pair<Boolean, T> lookup(String key, T defaultValue) {
        synchronized (entries) {
            // containsKey tells a stored null apart from a missing key: after put("k", null),
            // lookup returns (true, null), not the default.
            if (entries.containsKey(key)) {
                T value = entries.get(key);
                return new Pair<>(true, value);
            }
            return new Pair<>(false, defaultValue);
        }
    }

    @Override
    void put(String key, T value) {
        synchronized (entries) {
            entries.put(key, value);
        }
    }

    @Override
    void remove(String key) {
        synchronized (entries) {
            entries.remove(key);
        }
    }
}
